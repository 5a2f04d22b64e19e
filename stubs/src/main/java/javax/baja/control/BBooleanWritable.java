// Stand-in for the framework's boolean writable: its set action sets the fallback, which the point writes through its proxy.
package javax.baja.control;

import javax.baja.status.BStatusBoolean;
import javax.baja.sys.Action;
import javax.baja.sys.BBoolean;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BBooleanWritable extends BBooleanPoint
{
  public static final Property fallback = newProperty(0, nullValue(new BStatusBoolean()), null);
  public static final Action set = newAction(0, BBoolean.FALSE, null);

  public void set(BBoolean v) { invoke(set, v, null); }
  public void doSet(BBoolean v) { set(fallback, new BStatusBoolean(v.getBoolean()), null); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBooleanWritable.class);
}
