// Stand-in for the framework's schedule export controller: the export manager's commands.
package javax.baja.driver.ui.schedule;

import javax.baja.workbench.mgr.MgrController;

public class ScheduleExportController extends MgrController
{
  public ScheduleExportController(BScheduleExportManager manager) { super(manager); }
}
