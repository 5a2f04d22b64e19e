// Stand-in for the framework's weekly schedule: one day schedule per weekday, named after the day.
package javax.baja.schedule;

import javax.baja.sys.BWeekday;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BWeeklySchedule extends BAbstractSchedule
{
  public static final Property sunday = newProperty(0, new BDaySchedule(), null);
  public static final Property monday = newProperty(0, new BDaySchedule(), null);
  public static final Property tuesday = newProperty(0, new BDaySchedule(), null);
  public static final Property wednesday = newProperty(0, new BDaySchedule(), null);
  public static final Property thursday = newProperty(0, new BDaySchedule(), null);
  public static final Property friday = newProperty(0, new BDaySchedule(), null);
  public static final Property saturday = newProperty(0, new BDaySchedule(), null);

  public BDaySchedule get(BWeekday day) { return (BDaySchedule) get(day.getTag()); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BWeeklySchedule.class);
}
