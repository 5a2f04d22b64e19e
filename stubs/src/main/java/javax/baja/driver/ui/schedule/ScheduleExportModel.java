// Stand-in for the framework's schedule export model: lists the schedule exports.
package javax.baja.driver.ui.schedule;

import javax.baja.driver.schedule.BScheduleExport;
import javax.baja.sys.Type;
import javax.baja.workbench.mgr.MgrModel;

public abstract class ScheduleExportModel extends MgrModel
{
  public ScheduleExportModel(BScheduleExportManager manager) { super(manager); }
  protected Type[] getIncludeTypes() { return new Type[] { BScheduleExport.TYPE }; }
}
