// Stand-in for the framework's null proxy extension: a point tied to no driver; a write becomes its out.
package javax.baja.control.ext;

import javax.baja.control.BControlPoint;
import javax.baja.status.BStatusValue;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BNullProxyExt extends BAbstractProxyExt
{
  public void attach(BControlPoint point) {}
  public void pointSubscribed() {}
  public void pointUnsubscribed() {}
  public void write(BStatusValue value) { getParentPoint().setOut(value); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BNullProxyExt.class);
}
