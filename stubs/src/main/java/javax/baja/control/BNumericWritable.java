// Stand-in for the framework's numeric writable: its set action sets the fallback, which the point writes through its proxy.
package javax.baja.control;

import javax.baja.status.BStatusNumeric;
import javax.baja.sys.Action;
import javax.baja.sys.BDouble;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BNumericWritable extends BNumericPoint
{
  public static final Property fallback = newProperty(0, nullValue(new BStatusNumeric()), null);
  public static final Action set = newAction(0, BDouble.DEFAULT, null);

  public void set(BDouble v) { invoke(set, v, null); }
  public void doSet(BDouble v) { set(fallback, new BStatusNumeric(v.getDouble()), null); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BNumericWritable.class);
}
