// Stand-in for the framework's manager controller: the commands of a manager, here Discover
// and the learn table's Add.
package javax.baja.workbench.mgr;

import javax.baja.sys.BComponent;
import javax.baja.sys.Context;
import javax.baja.ui.CommandArtifact;

public class MgrController
{
  public MgrController(BAbstractManager manager) { this.manager = manager; }

  public BAbstractManager getManager() { return manager; }

  /** The Discover command; a manager that discovers overrides it and sets the learn job. */
  public CommandArtifact doDiscover(Context cx) throws Exception { return null; }

  /**
   * The Add command on learned rows: each becomes an edit row of the chosen type (the first of
   * its types when none is chosen) filled by the learn's toRow, which the model adds.
   */
  public BComponent[] doAdd(Object[] discoveries, MgrTypeInfo type, Context cx) throws Exception
  {
    MgrLearn learn = manager.getLearn();
    BComponent[] out = new BComponent[discoveries.length];
    for (int i = 0; i < discoveries.length; i++)
    {
      MgrEditRow row = new MgrEditRow(type != null ? type : learn.toTypes(discoveries[i])[0]);
      learn.toRow(discoveries[i], row);
      out[i] = manager.getModel().add(row);
    }
    return out;
  }

  private final BAbstractManager manager;
}
