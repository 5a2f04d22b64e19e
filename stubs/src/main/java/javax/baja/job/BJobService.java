// Stand-in for the framework's job service: holds submitted jobs and runs each on its own thread.
package javax.baja.job;

import javax.baja.naming.BOrd;
import javax.baja.sys.BAbstractService;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BJobService extends BAbstractService
{
  public BOrd submit(BJob job, Context cx)
  {
    add(job.getType().getTypeName() + "?", job);
    BOrd ord = job.getSlotPathOrd();
    if (job instanceof BSimpleJob)
    {
      Thread t = new Thread(() -> ((BSimpleJob) job).runJob(cx), "job:" + job.getName());
      t.setDaemon(true);
      t.start();
    }
    return ord;
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BJobService.class);
}
