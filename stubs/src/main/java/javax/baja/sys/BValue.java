// Stand-in for the framework's value: something a property can hold.
package javax.baja.sys;

public abstract class BValue extends BObject
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BValue.class);

  public BValue newCopy() { return newCopy(false); }
  public abstract BValue newCopy(boolean exact);
}
