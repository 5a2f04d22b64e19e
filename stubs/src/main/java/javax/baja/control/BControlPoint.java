// Stand-in for the framework's control point: an out value and a proxy extension. Subscribing the
// point subscribes its proxy; a writable's fallback (set by its set action) is written through the proxy.
package javax.baja.control;

import javax.baja.control.ext.BAbstractProxyExt;
import javax.baja.control.ext.BNullProxyExt;
import javax.baja.status.BStatus;
import javax.baja.status.BStatusValue;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public abstract class BControlPoint extends BComponent
{
  public static final Property facets = newProperty(0, BFacets.DEFAULT, null);
  public static final Property proxyExt = newProperty(0, new BNullProxyExt(), null);
  /** Each kind of point overrides this with its own status value type. */
  public static final Property out = newProperty(Flags.READONLY | Flags.TRANSIENT | Flags.SUMMARY, (BValue) null, null);

  public BAbstractProxyExt getProxyExt() { return (BAbstractProxyExt) get(proxyExt); }
  public void setProxyExt(BAbstractProxyExt v) { set(proxyExt, v, null); v.attach(this); }
  public BStatusValue getOut() { return (BStatusValue) get(out); }
  public void setOut(BStatusValue v) { set(out, v.newCopy(), null); }

  public void started() throws Exception { getProxyExt().attach(this); }
  public String toString(Context cx) { return getOut().toString(cx); }
  public void subscribed() { getProxyExt().pointSubscribed(); }
  public void unsubscribed() { getProxyExt().pointUnsubscribed(); }

  /** A writable's fallback, once set to a value, is written through the proxy. */
  public void changed(Property p, Context cx)
  {
    super.changed(p, cx);
    if (!p.getName().equals("fallback")) return;
    BStatusValue v = (BStatusValue) get(p);
    if (!v.getStatus().isNull()) getProxyExt().write((BStatusValue) v.newCopy());
  }

  protected static BStatusValue nullValue(BStatusValue v) { v.setStatus(BStatus.nullStatus); return v; }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BControlPoint.class);
}
