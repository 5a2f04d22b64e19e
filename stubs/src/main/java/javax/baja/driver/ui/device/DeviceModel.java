// Stand-in for the framework's device model: lists the devices and device folders; a new
// device is of the network's device type.
package javax.baja.driver.ui.device;

import javax.baja.driver.BDevice;
import javax.baja.driver.BDeviceFolder;
import javax.baja.sys.Type;
import javax.baja.workbench.mgr.MgrModel;
import javax.baja.workbench.mgr.MgrTypeInfo;

public abstract class DeviceModel extends MgrModel
{
  public DeviceModel(BDeviceManager manager) { super(manager); }
  protected Type[] getIncludeTypes() { return new Type[] { BDevice.TYPE, BDeviceFolder.TYPE }; }
  public MgrTypeInfo[] getNewTypes() { return MgrTypeInfo.makeArray(((BDeviceManager) getManager()).getNetwork().getDeviceType()); }
}
