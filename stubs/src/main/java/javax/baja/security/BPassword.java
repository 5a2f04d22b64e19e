// Stand-in for the framework's password value: it holds its text and never prints it.
package javax.baja.security;

import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BPassword extends BSimple
{
  public static final BPassword DEFAULT = new BPassword("");
  public static BPassword make(String value) { return new BPassword(value == null ? "" : value); }
  private BPassword(String value) { this.value = value; }

  public String getValue() { return value; }
  public boolean equals(Object o) { return o instanceof BPassword && ((BPassword) o).value.equals(value); }
  public int hashCode() { return value.hashCode(); }
  public String toString() { return "****"; }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BPassword.class);
  private final String value;
}
