// Stand-in for the framework's learn support: the learn table's roots and their children, the
// learn job (whose events go to the manager; jobComplete when it ends), and how a discovery
// maps to types, an edit row and an existing component.
package javax.baja.workbench.mgr;

import javax.baja.gx.BImage;
import javax.baja.job.BJob;
import javax.baja.naming.BOrd;
import javax.baja.sys.BComponent;
import javax.baja.sys.BComponentEvent;
import javax.baja.sys.Subscriber;

public abstract class MgrLearn
{
  protected MgrLearn(BAbstractManager manager) { this.manager = manager; }

  public BAbstractManager getManager() { return manager; }
  protected abstract MgrColumn[] makeColumns();

  public synchronized MgrColumn[] getColumns()
  {
    if (columns == null) columns = makeColumns();
    return columns;
  }

////////////////////////////////////////////////////////////////
// Roots and children
////////////////////////////////////////////////////////////////

  public void updateRoots(Object[] roots) { this.roots = roots == null ? new Object[0] : roots.clone(); }
  public Object[] getRoots() { return roots.clone(); }

  public boolean isDepthExpandable(int depth) { return false; }
  public boolean hasChildren(Object discovery) { return false; }
  public Object[] getChildren(Object discovery) { return new Object[0]; }

  public BImage getIcon(Object discovery) { return null; }
  public MgrTypeInfo[] toTypes(Object discovery) throws Exception { return new MgrTypeInfo[0]; }
  public void toRow(Object discovery, MgrEditRow row) throws Exception {}
  public boolean isExisting(Object discovery, BComponent component) { return false; }

  /**
   * The model's row that the discovery already exists as, or null. Only rows of one of the
   * discovery's types are asked.
   */
  public BComponent getExisting(Object discovery) throws Exception
  {
    MgrTypeInfo[] types = toTypes(discovery);
    for (BComponent c : manager.getModel().getRows())
      for (MgrTypeInfo t : types)
        if (c.getType().is(t.getType()) && isExisting(discovery, c)) return c;
    return null;
  }

////////////////////////////////////////////////////////////////
// Job
////////////////////////////////////////////////////////////////

  public BJob getJob() { return job; }

  /** Resolves the job, forwards its events to the manager and calls jobComplete when it ends. */
  public void setJob(BOrd ord)
  {
    releaseJob();
    job = ord == null || ord.isNull() ? null : (BJob) ord.get();
    done = false;
    if (job == null) return;
    subscriber.subscribe(job);
    checkComplete(job);
  }

  public void jobComplete(BJob job) {}

  /** True once the current job has ended and jobComplete has run. */
  public boolean isJobDone() { return done; }

  void releaseJob() { subscriber.unsubscribeAll(); }

  private synchronized void checkComplete(BJob j)
  {
    if (j != job || done || !j.getJobState().isComplete()) return;
    try { jobComplete(j); }
    finally { done = true; }
  }

  private final Subscriber subscriber = new Subscriber()
  {
    public void event(BComponentEvent e)
    {
      manager.handleComponentEvent(e);
      checkComplete((BJob) e.getSourceComponent());
    }
  };

  private final BAbstractManager manager;
  private volatile Object[] roots = new Object[0];
  private volatile BJob job;
  private volatile boolean done;
  private MgrColumn[] columns;
}
