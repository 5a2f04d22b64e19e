// Stand-in for the framework's int value.
package javax.baja.sys;

public final class BInteger extends BNumber
{
  public static final BInteger DEFAULT = new BInteger(0);
  public static BInteger make(int v) { return new BInteger(v); }
  private BInteger(int v) { this.v = v; }

  public int getInt() { return v; }
  public static final BInteger MAX_VALUE = new BInteger(Integer.MAX_VALUE);
  public double getDouble() { return v; }
  public String toString() { return String.valueOf(v); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BInteger.class);
  private final int v;
}
