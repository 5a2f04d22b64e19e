// Stand-in for the framework's point device extension: the container of a device's control points.
package javax.baja.driver.point;

import java.util.ArrayList;
import java.util.List;
import javax.baja.control.BControlPoint;
import javax.baja.driver.BDeviceExt;
import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public abstract class BPointDeviceExt extends BDeviceExt implements BIPointFolder
{
  public BPointDeviceExt getDeviceExt() { return this; }

  /** Every control point under this extension, point folders included. */
  public BControlPoint[] getPoints()
  {
    List<BControlPoint> out = new ArrayList<>();
    collect(this, out);
    return out.toArray(new BControlPoint[0]);
  }

  private static void collect(BComponent c, List<BControlPoint> out)
  {
    for (BComponent kid : c.getChildren(BComponent.class))
    {
      if (kid instanceof BControlPoint) out.add((BControlPoint) kid);
      else if (kid instanceof BPointFolder) collect(kid, out);
    }
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BPointDeviceExt.class);
}
