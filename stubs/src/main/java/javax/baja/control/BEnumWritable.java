// Stand-in for the framework's enum writable: its set action sets the fallback, which the point writes through its proxy.
package javax.baja.control;

import javax.baja.status.BStatusEnum;
import javax.baja.sys.Action;
import javax.baja.sys.BDynamicEnum;
import javax.baja.sys.BEnum;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BEnumWritable extends BEnumPoint
{
  public static final Property fallback = newProperty(0, nullValue(new BStatusEnum()), null);
  public static final Action set = newAction(0, BDynamicEnum.DEFAULT, null);

  public void set(BEnum v) { invoke(set, v, null); }
  public void doSet(BEnum v) { set(fallback, new BStatusEnum(v), null); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BEnumWritable.class);
}
