// Stand-in for the framework's schedule export: a descriptor under a device's schedule extension
// that copies a station schedule into the device when its execute action runs. execute goes
// through post, then postExecute (the subclass's queue), then doExecute, which reports back
// through executeInProgress, executeOk and executeFail.
package javax.baja.driver.schedule;

import javax.baja.control.trigger.BManualTriggerMode;
import javax.baja.control.trigger.BTimeTrigger;
import javax.baja.driver.BDevice;
import javax.baja.driver.BDeviceNetwork;
import javax.baja.driver.util.BDescriptorState;
import javax.baja.status.BStatus;
import javax.baja.sys.*;
import javax.baja.util.IFuture;

public abstract class BScheduleExport extends BComponent
{
  public static final Property status = newProperty(Flags.READONLY | Flags.TRANSIENT, BStatus.ok, null);
  public static final Property enabled = newProperty(0, true, null);
  public static final Property state = newProperty(Flags.READONLY | Flags.TRANSIENT, BDescriptorState.idle, null);
  public static final Property executionTime = newProperty(0, new BTimeTrigger(BManualTriggerMode.make()), null);
  public static final Property lastAttempt = newProperty(Flags.READONLY, BAbsTime.DEFAULT, null);
  public static final Property lastSuccess = newProperty(Flags.READONLY, BAbsTime.DEFAULT, null);
  public static final Property lastFailure = newProperty(Flags.READONLY, BAbsTime.DEFAULT, null);
  public static final Property faultCause = newProperty(Flags.READONLY | Flags.TRANSIENT, "", null);
  public static final Property supervisorId = newProperty(Flags.READONLY, "", null);
  public static final Property subordinateVersion = newProperty(Flags.READONLY, "", null);
  public static final Action execute = newAction(Flags.ASYNC, null);

  public void setExecutionTime(BTimeTrigger v) { set(executionTime, v, null); }
  public String getFaultCause() { return getString(faultCause); }
  public void setFaultCause(String v) { setString(faultCause, v, null); }
  public void setState(BDescriptorState v) { set(state, v, null); }

  public BDevice getDevice()
  {
    for (BComplex p = getParent(); p != null; p = p.getParent())
      if (p instanceof BDevice) return (BDevice) p;
    return null;
  }

  public BDeviceNetwork getNetwork()
  {
    BDevice d = getDevice();
    return d == null ? null : d.getNetwork();
  }

  /** An execute is queued through postExecute and is pending until it runs. */
  public IFuture post(Action action, BValue arg, Context cx)
  {
    if (action != execute) return super.post(action, arg, cx);
    setState(BDescriptorState.pending);
    set(lastAttempt, BAbsTime.make());
    return postExecute(action, arg, cx);
  }

  /** Queues the execute action; it must come back to doInvoke, which calls doExecute. */
  protected abstract IFuture postExecute(Action action, BValue arg, Context cx);

  public void executeInProgress() { setState(BDescriptorState.inProgress); }

  public void executeOk()
  {
    set(lastSuccess, BAbsTime.make());
    setFaultCause("");
    setState(BDescriptorState.idle);
    updateStatus();
  }

  public void executeFail(String cause)
  {
    set(lastFailure, BAbsTime.make());
    setFaultCause(cause);
    setState(BDescriptorState.idle);
    updateStatus();
  }

  /** Status from enabled, the device being down and the fault cause of the last execution. */
  public void updateStatus()
  {
    BDevice d = getDevice();
    int bits = 0;
    if (!getBoolean(enabled)) bits |= BStatus.DISABLED;
    if (d != null && d.isDown()) bits |= BStatus.DOWN;
    if (!getFaultCause().isEmpty()) bits |= BStatus.FAULT;
    set(status, BStatus.make(bits));
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BScheduleExport.class);
}
