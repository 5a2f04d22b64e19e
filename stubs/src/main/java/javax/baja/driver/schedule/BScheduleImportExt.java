// Stand-in for the framework's schedule import extension (schedules read from a device); nothing here makes one.
package javax.baja.driver.schedule;

import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public abstract class BScheduleImportExt extends BComponent
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BScheduleImportExt.class);
}
