// Stand-in for the framework's device network: a service holding devices, with status,
// ping health and the config-ok/fail/fatal states.
package javax.baja.driver;

import java.util.ArrayList;
import java.util.List;
import javax.baja.status.BStatus;
import javax.baja.sys.Action;
import javax.baja.sys.BComponent;
import javax.baja.sys.BIService;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public abstract class BDeviceNetwork extends BComponent implements BIService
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

  public abstract Type getDeviceType();
  public abstract Type getDeviceFolderType();

  /** Every device under this network, device folders included. */
  public BDevice[] getDevices()
  {
    List<BDevice> out = new ArrayList<>();
    collect(this, out);
    return out.toArray(new BDevice[0]);
  }

  private static void collect(BComponent c, List<BDevice> out)
  {
    for (BComponent kid : c.getChildren(BComponent.class))
    {
      if (kid instanceof BDevice) out.add((BDevice) kid);
      else if (kid instanceof BDeviceFolder) collect(kid, out);
    }
  }

  public Type[] getServiceTypes() { return new Type[] { getType() }; }
  /**
   * In this stub, starting the service starts no ping monitor, so devices are pinged only when
   * ping is invoked. The framework's device network pings them on its monitor's schedule.
   */
  public void serviceStarted() throws Exception {}
  public void serviceStopped() throws Exception {}

  public void ping() { invoke(ping, null, null); }
  public void doPing() throws Exception {}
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
  public static final Type TYPE = Sys.loadType(BDeviceNetwork.class);
}
