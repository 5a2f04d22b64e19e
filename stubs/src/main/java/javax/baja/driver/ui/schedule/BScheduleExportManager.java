// Stand-in for the framework's schedule export manager: the manager view of a schedule device
// extension.
package javax.baja.driver.ui.schedule;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.workbench.mgr.BAbstractManager;

public abstract class BScheduleExportManager extends BAbstractManager
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BScheduleExportManager.class);
}
