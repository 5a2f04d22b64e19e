// Stand-in for the framework's manager view: it loads a container (loadValue calls
// doLoadValue), holds the model, controller, learn and state the subclass makes, restores the
// state kept for its type or ord when it is opened and saves it when it is left.
package javax.baja.workbench.mgr;

import javax.baja.sys.BComponentEvent;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.workbench.BWbEditor;

public abstract class BAbstractManager extends BWbEditor
{
  protected abstract MgrModel makeModel();
  protected MgrController makeController() { return new MgrController(this); }
  protected abstract MgrLearn makeLearn();
  protected MgrState makeState() { return new MgrState(); }

  public synchronized MgrModel getModel() { if (model == null) model = makeModel(); return model; }
  public synchronized MgrController getController() { if (controller == null) controller = makeController(); return controller; }
  public synchronized MgrLearn getLearn() { if (learn == null) learn = makeLearn(); return learn; }

  public void doLoadValue(BObject value, Context cx)
  {
    getModel().getColumns();
    getLearn().getColumns();
    MgrState.restore(this);
  }

  /** The view is left: its state is kept for the next view of its type or ord. */
  public void deactivated()
  {
    MgrState.save(this);
    getLearn().releaseJob();
  }

  /** Events of the components this view subscribes (its learn job). */
  public void handleComponentEvent(BComponentEvent event) {}

  public void enterBusy() { busy++; }
  public void exitBusy() { busy--; }
  public boolean isBusy() { return busy > 0; }

  private MgrModel model;
  private MgrController controller;
  private MgrLearn learn;
  private volatile int busy;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BAbstractManager.class);
}
