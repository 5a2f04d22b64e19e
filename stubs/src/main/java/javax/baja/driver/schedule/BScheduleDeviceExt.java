// Stand-in for the framework's schedule extension of a device: the container of its schedule exports.
package javax.baja.driver.schedule;

import javax.baja.driver.BDevice;
import javax.baja.driver.BDeviceExt;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public abstract class BScheduleDeviceExt extends BDeviceExt
{
  public abstract BScheduleExport makeExport(String name);
  public abstract BScheduleImportExt makeImportExt();

  /** A schedule extension fits any device. */
  public Type getDeviceType() { return BDevice.TYPE; }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BScheduleDeviceExt.class);
}
