// Stand-in for the framework's device manager: the manager view of a network or device folder.
package javax.baja.driver.ui.device;

import javax.baja.driver.BDeviceNetwork;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.workbench.mgr.BAbstractManager;

public abstract class BDeviceManager extends BAbstractManager
{
  /** The network of the network or device folder this view shows. */
  public abstract BDeviceNetwork getNetwork();

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BDeviceManager.class);
}
