// Stand-in for the framework's driver proxy extension: the read and write state of a proxy point
// (readValue, writeValue, status, faultCause), its tuning policy by name from the network's
// tuningPolicies map, and readSubscribed/readUnsubscribed when its point is (un)subscribed.
// The point's out follows readValue, with this extension's fault, stale and disabled bits.
package javax.baja.driver.point;

import javax.baja.control.BControlPoint;
import javax.baja.control.ext.BAbstractProxyExt;
import javax.baja.driver.BDevice;
import javax.baja.driver.BDeviceNetwork;
import javax.baja.status.BStatus;
import javax.baja.status.BStatusValue;
import javax.baja.sys.BComplex;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public abstract class BProxyExt extends BAbstractProxyExt
{
  public static final Property status = newProperty(Flags.READONLY | Flags.TRANSIENT, BStatus.ok, null);
  public static final Property faultCause = newProperty(Flags.READONLY | Flags.TRANSIENT, "", null);
  public static final Property enabled = newProperty(0, true, null);
  /** The stand-in converts no units: device values pass through as they are. */
  public static final Property conversion = newProperty(Flags.READONLY, "default", null);
  public static final Property tuningPolicyName = newProperty(0, "defaultPolicy", null);
  public static final Property readValue = newProperty(Flags.READONLY | Flags.TRANSIENT, (BValue) null, null);
  public static final Property writeValue = newProperty(Flags.READONLY | Flags.TRANSIENT, (BValue) null, null);

  public BStatus getStatus() { return (BStatus) get(status); }
  public String getFaultCause() { return getString(faultCause); }
  public boolean getEnabled() { return getBoolean(enabled); }
  public String getTuningPolicyName() { return getString(tuningPolicyName); }
  public BStatusValue getReadValue() { return (BStatusValue) get(readValue); }
  public BStatusValue getWriteValue() { return (BStatusValue) get(writeValue); }

  public abstract Type getDeviceExtType();
  public abstract void readSubscribed(Context cx) throws Exception;
  public abstract void readUnsubscribed(Context cx) throws Exception;

  public BPointDeviceExt getDeviceExt()
  {
    for (BComplex p = getParent(); p != null; p = p.getParent())
      if (p instanceof BPointDeviceExt) return (BPointDeviceExt) p;
    return null;
  }

  public BDevice getDevice()
  {
    for (BComplex p = getParent(); p != null; p = p.getParent())
      if (p instanceof BDevice) return (BDevice) p;
    return null;
  }

  public BDeviceNetwork getNetwork() { BDevice d = getDevice(); return d == null ? null : d.getNetwork(); }

  /** The policy named by tuningPolicyName in the network's tuningPolicies, else its default policy. */
  public BTuningPolicy getTuningPolicy()
  {
    BDeviceNetwork n = getNetwork();
    BValue map = n == null ? null : n.get("tuningPolicies");
    return map instanceof BTuningPolicyMap ? ((BTuningPolicyMap) map).getPolicy(getTuningPolicyName()) : null;
  }

  /** True when this extension is stopped or disabled, or its device or network is disabled, down or fatally faulted. */
  public boolean isUnoperational()
  {
    BDevice d = getDevice();
    BDeviceNetwork n = getNetwork();
    return !isRunning() || !getEnabled() || d == null || n == null || d.isDisabled() || d.isDown() || d.isFatalFault()
      || n.isDisabled() || n.isDown() || n.isFatalFault();
  }

////////////////////////////////////////////////////////////////
// Point hooks
////////////////////////////////////////////////////////////////

  /** Gives readValue and writeValue the point's status value type, not yet read. */
  public void attach(BControlPoint point)
  {
    BStatusValue out = point.getOut();
    if (getReadValue() != null && getReadValue().getClass() == out.getClass()) return;
    BStatusValue v = (BStatusValue) out.newCopy();
    v.setStatus(BStatus.nullStatus);
    set(readValue, v, null);
    set(writeValue, v.newCopy(), null);
  }

  public void pointSubscribed()
  {
    try { readSubscribed(null); }
    catch (Exception e) { e.printStackTrace(); }
  }

  public void pointUnsubscribed()
  {
    try { readUnsubscribed(null); }
    catch (Exception e) { e.printStackTrace(); }
  }

////////////////////////////////////////////////////////////////
// Read and write state
////////////////////////////////////////////////////////////////

  public synchronized void readOk(BStatusValue value)
  {
    BStatusValue v = (BStatusValue) value.newCopy();
    v.setStatus(BStatus.ok);
    readFault = null;
    stale = false;
    set(readValue, v, null);
    update();
  }

  public synchronized void readFail(String cause)
  {
    readFault = cause;
    writeLast = false;
    if (getReadValue() != null)
    {
      BStatusValue v = (BStatusValue) getReadValue().newCopy();
      v.setStatus(BStatus.make(v.getStatus(), BStatus.FAULT, true));
      set(readValue, v, null);
    }
    update();
  }

  /** Forgets the last read and its fault, so the point reads afresh. */
  public synchronized void readReset()
  {
    readFault = null;
    if (getReadValue() != null)
    {
      BStatusValue v = (BStatusValue) getReadValue().newCopy();
      v.setStatus(BStatus.nullStatus);
      set(readValue, v, null);
    }
    update();
  }

  public synchronized void writeOk(BStatusValue value)
  {
    writeFault = null;
    set(writeValue, value.newCopy(), null);
    update();
  }

  public synchronized void writeFail(String cause)
  {
    writeFault = cause;
    writeLast = true;
    update();
  }

  public synchronized void setStale(boolean stale, Context cx)
  {
    this.stale = stale;
    update();
  }

  public void changed(Property p, Context cx)
  {
    super.changed(p, cx);
    if (p == enabled) update();
  }

  /** Recomputes status, faultCause (the latest fault still standing) and the point's out from readValue. */
  private synchronized void update()
  {
    int bits = (getEnabled() ? 0 : BStatus.DISABLED) | (readFault != null || writeFault != null ? BStatus.FAULT : 0)
      | (stale ? BStatus.STALE : 0);
    set(status, BStatus.make(bits), null);
    setString(faultCause, writeFault != null && (writeLast || readFault == null) ? writeFault : readFault != null ? readFault : "", null);
    BControlPoint point = getParentPoint();
    if (point == null || getReadValue() == null) return;
    BStatusValue out = (BStatusValue) getReadValue().newCopy();
    out.setStatus(BStatus.make(out.getStatus().getBits() | bits));
    point.setOut(out);
  }

  private String readFault;
  private String writeFault;
  private boolean stale;
  private boolean writeLast;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BProxyExt.class);
}
