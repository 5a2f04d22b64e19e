// Stand-in for the framework's job: a component with a state and a progress, run by the job service.
package javax.baja.job;

import javax.baja.sys.Action;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BComponent;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public abstract class BJob extends BComponent
{
  public static final Property jobState = newProperty(Flags.READONLY | Flags.TRANSIENT, BJobState.unknown, null);
  public static final Property progress = newProperty(Flags.READONLY | Flags.TRANSIENT, 0, null);
  public static final Property startTime = newProperty(Flags.READONLY | Flags.TRANSIENT, BAbsTime.DEFAULT, null);
  public static final Property endTime = newProperty(Flags.READONLY | Flags.TRANSIENT, BAbsTime.DEFAULT, null);
  public static final Property failureCause = newProperty(Flags.READONLY | Flags.TRANSIENT, "", null);
  public static final Action cancel = newAction(0, null);

  public BJobState getJobState() { return (BJobState) get(jobState); }
  public int getProgress() { return getInt(progress); }
  public String getFailureCause() { return getString(failureCause); }

  public void progress(int percent) { setInt(progress, percent, null); }

  /** True until the job ends or is canceled. */
  public boolean isAlive()
  {
    BJobState s = getJobState();
    return s == BJobState.unknown || s == BJobState.running;
  }

  public void cancel() { invoke(cancel, null, null); }
  public void doCancel() { if (isAlive()) set(jobState, BJobState.canceling); }

  void begin() { set(startTime, BAbsTime.make()); set(jobState, BJobState.running); }

  void end(Throwable failure)
  {
    set(endTime, BAbsTime.make());
    if (failure != null) setString(failureCause, failure.toString(), null);
    BJobState s = getJobState();
    set(jobState, s == BJobState.canceling ? BJobState.canceled : failure != null ? BJobState.failed : BJobState.success);
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BJob.class);
}
