// Stand-in for the framework's simple job: run(cx) on a thread of its own once submitted.
package javax.baja.job;

import javax.baja.naming.BOrd;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public abstract class BSimpleJob extends BJob
{
  public abstract void run(Context cx) throws Exception;

  /** Puts the job in the job service and starts it; returns the job's ord. */
  public BOrd submit(Context cx)
  {
    BJobService service = (BJobService) Sys.getService(BJobService.TYPE);
    return service.submit(this, cx);
  }

  void runJob(Context cx)
  {
    Throwable failure = null;
    begin();
    try { run(cx); }
    catch (Throwable t) { failure = t; }
    end(failure);
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BSimpleJob.class);
}
