// Stand-in for the framework's status value: a value with its status, as a point's out and a proxy's read/write value.
package javax.baja.status;

import javax.baja.sys.BStruct;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public abstract class BStatusValue extends BStruct
{
  public static final Property status = newProperty(0, BStatus.ok, null);

  public BStatus getStatus() { return (BStatus) get(status); }
  public void setStatus(BStatus v) { set(status, v, null); }

  /** The value of the subclass's own value property. */
  public BValue getValueValue() { return get("value"); }

  public String toString(Context cx) { return getValueValue() + " " + getStatus(); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BStatusValue.class);
}
