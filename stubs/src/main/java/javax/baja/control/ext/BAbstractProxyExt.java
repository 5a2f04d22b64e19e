// Stand-in for the framework's proxy extension base: the part of a control point that ties it to
// a driver (or to none). The point calls these hooks when it starts, is subscribed and writes.
package javax.baja.control.ext;

import javax.baja.control.BControlPoint;
import javax.baja.status.BStatusValue;
import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public abstract class BAbstractProxyExt extends BComponent
{
  public BControlPoint getParentPoint()
  {
    BComplex p = getParent();
    return p instanceof BControlPoint ? (BControlPoint) p : null;
  }

  /** The point has taken this extension as its proxy. */
  public abstract void attach(BControlPoint point);
  public abstract void pointSubscribed();
  public abstract void pointUnsubscribed();
  /** A writable point's active value changed to the given value. */
  public abstract void write(BStatusValue value);

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BAbstractProxyExt.class);
}
