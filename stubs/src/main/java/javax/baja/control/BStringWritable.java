// Stand-in for the framework's string writable: its set action sets the fallback, which the point writes through its proxy.
package javax.baja.control;

import javax.baja.status.BStatusString;
import javax.baja.sys.Action;
import javax.baja.sys.BString;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BStringWritable extends BStringPoint
{
  public static final Property fallback = newProperty(0, nullValue(new BStatusString()), null);
  public static final Action set = newAction(0, BString.DEFAULT, null);

  public void set(BString v) { invoke(set, v, null); }
  public void doSet(BString v) { set(fallback, new BStatusString(v.getString()), null); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BStringWritable.class);
}
