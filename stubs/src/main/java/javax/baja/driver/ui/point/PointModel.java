// Stand-in for the framework's point model: lists the control points and point folders; new
// points are the numeric, boolean, enum and string points and writables.
package javax.baja.driver.ui.point;

import javax.baja.control.*;
import javax.baja.driver.point.BPointFolder;
import javax.baja.sys.Type;
import javax.baja.workbench.mgr.MgrModel;
import javax.baja.workbench.mgr.MgrTypeInfo;

public abstract class PointModel extends MgrModel
{
  public PointModel(BPointManager manager) { super(manager); }
  protected Type[] getIncludeTypes() { return new Type[] { BControlPoint.TYPE, BPointFolder.TYPE }; }

  public MgrTypeInfo[] getNewTypes()
  {
    Type[] types = { BNumericWritable.TYPE, BNumericPoint.TYPE, BBooleanWritable.TYPE, BBooleanPoint.TYPE,
      BEnumWritable.TYPE, BEnumPoint.TYPE, BStringWritable.TYPE, BStringPoint.TYPE };
    MgrTypeInfo[] out = new MgrTypeInfo[types.length];
    for (int i = 0; i < types.length; i++) out[i] = MgrTypeInfo.make(types[i]);
    return out;
  }
}
