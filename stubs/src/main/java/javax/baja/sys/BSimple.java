// Stand-in for the framework's immutable simple value: a copy is the value itself.
package javax.baja.sys;

public abstract class BSimple extends BValue
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BSimple.class);

  public BValue newCopy(boolean exact) { return this; }
}
