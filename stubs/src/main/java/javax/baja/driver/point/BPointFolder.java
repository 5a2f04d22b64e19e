// Stand-in for the framework's point folder: a folder of control points under a point device extension.
package javax.baja.driver.point;

import javax.baja.driver.BDevice;
import javax.baja.driver.BDeviceNetwork;
import javax.baja.sys.BComplex;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BFolder;

public class BPointFolder extends BFolder implements BIPointFolder
{
  public BPointDeviceExt getDeviceExt()
  {
    for (BComplex p = getParent(); p != null; p = p.getParent())
      if (p instanceof BPointDeviceExt) return (BPointDeviceExt) p;
    return null;
  }

  public BDevice getDevice() { BPointDeviceExt e = getDeviceExt(); return e == null ? null : e.getDevice(); }
  public BDeviceNetwork getNetwork() { BDevice d = getDevice(); return d == null ? null : d.getNetwork(); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BPointFolder.class);
}
