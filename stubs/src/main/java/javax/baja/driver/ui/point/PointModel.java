// Stand-in for the framework's point model: lists the control points and point folders.
package javax.baja.driver.ui.point;

import javax.baja.control.BControlPoint;
import javax.baja.driver.point.BPointFolder;
import javax.baja.sys.Type;
import javax.baja.workbench.mgr.MgrModel;

public abstract class PointModel extends MgrModel
{
  public PointModel(BPointManager manager) { super(manager); }
  protected Type[] getIncludeTypes() { return new Type[] { BControlPoint.TYPE, BPointFolder.TYPE }; }
}
