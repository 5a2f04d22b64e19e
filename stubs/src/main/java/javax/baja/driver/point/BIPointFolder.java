// Stand-in for the framework's point folder interface: a point device extension or a folder under it.
package javax.baja.driver.point;

import javax.baja.driver.BDevice;

public interface BIPointFolder
{
  BPointDeviceExt getDeviceExt();
  BDevice getDevice();
}
