// Stand-in for the framework's number value.
package javax.baja.sys;

public abstract class BNumber extends BSimple
{
  public abstract double getDouble();
  public int getInt() { return (int) getDouble(); }
  public boolean equals(Object o) { return o != null && o.getClass() == getClass() && ((BNumber) o).getDouble() == getDouble(); }
  public int hashCode() { return Double.hashCode(getDouble()); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BNumber.class);
}
