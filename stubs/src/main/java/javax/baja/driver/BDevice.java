// Stand-in for the framework's device: status, ping health and the config states, under a network.
package javax.baja.driver;

import javax.baja.status.BStatus;
import javax.baja.sys.Action;
import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.IFuture;

public abstract class BDevice extends BComponent
{
  public static final Property status = newProperty(Flags.READONLY | Flags.TRANSIENT, BStatus.ok, null);
  public static final Property enabled = newProperty(0, true, null);
  public static final Property faultCause = newProperty(Flags.READONLY | Flags.TRANSIENT, "", null);
  public static final Property health = newProperty(Flags.READONLY, new BPingHealth(), null);
  public static final Action ping = newAction(0, null);
  public static final Action upload = newAction(0, null);
  public static final Action download = newAction(0, null);

  public BStatus getStatus() { return (BStatus) get(status); }
  public boolean getEnabled() { return getBoolean(enabled); }
  public void setEnabled(boolean v) { setBoolean(enabled, v, null); }
  public String getFaultCause() { return getString(faultCause); }
  public BPingHealth getHealth() { return (BPingHealth) get(health); }

  public abstract Type getNetworkType();

  public BDeviceNetwork getNetwork()
  {
    for (BComplex p = getParent(); p != null; p = p.getParent())
      if (p instanceof BDeviceNetwork) return (BDeviceNetwork) p;
    return null;
  }

  public void ping() { invoke(ping, null, null); }
  public void doPing() {}
  /**
   * In this stub, postPing runs doPing at once on the calling thread and returns null. The
   * framework's device instead queues the ping to run asynchronously.
   */
  public IFuture postPing() { doPing(); return null; }
  public void doUpload(Context cx) {}
  public void doDownload(Context cx) {}

  public void pingOk() { getHealth().pingOk(); updateStatus(); }
  public void pingFail(String cause) { getHealth().pingFail(cause); updateStatus(); }

  public void configOk() { config.set(null, false); updateStatus(); }
  public void configFail(String cause) { config.set(cause, false); updateStatus(); }
  public void configFatal(String cause) { config.set(cause, true); updateStatus(); }

  public boolean isDisabled() { return !getEnabled(); }
  public boolean isDown() { return getHealth().isDown(); }
  public boolean isFatalFault() { return config.isFatal(); }

  /** Recomputes status and faultCause from enabled, ping health and the config state. */
  public void updateStatus() { config.update(this, status, faultCause, isDisabled(), isDown()); }

  public void changed(Property p, Context cx)
  {
    super.changed(p, cx);
    if (p == enabled) updateStatus();
  }

  private final ConfigState config = new ConfigState();

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BDevice.class);
}
