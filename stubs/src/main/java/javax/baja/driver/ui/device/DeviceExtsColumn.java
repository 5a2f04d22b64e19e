// Stand-in for the framework's device extensions column: the extensions of each device of the
// prototype's type.
package javax.baja.driver.ui.device;

import javax.baja.driver.BDevice;
import javax.baja.driver.BDeviceExt;
import javax.baja.sys.BComponent;
import javax.baja.workbench.mgr.MgrColumn;

public class DeviceExtsColumn extends MgrColumn
{
  public DeviceExtsColumn(BDevice prototype) { super("Exts", 0); this.prototype = prototype; }

  public String toDisplayString(Object row)
  {
    if (!((BComponent) row).getType().is(prototype.getType())) return "";
    StringBuilder sb = new StringBuilder();
    for (BDeviceExt e : ((BComponent) row).getChildren(BDeviceExt.class)) sb.append(sb.length() > 0 ? " " : "").append(e.getName());
    return sb.toString();
  }

  private final BDevice prototype;
}
