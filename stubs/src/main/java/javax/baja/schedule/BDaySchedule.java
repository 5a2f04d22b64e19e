// Stand-in for the framework's day schedule: the on/off periods of one day, as child time schedules.
package javax.baja.schedule;

import java.util.Arrays;
import java.util.Comparator;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BDaySchedule extends BAbstractSchedule
{
  /** The child time schedules, earliest start first. */
  public BTimeSchedule[] getTimesInOrder()
  {
    BTimeSchedule[] times = getChildren(BTimeSchedule.class);
    Arrays.sort(times, Comparator.comparing(BTimeSchedule::getStart));
    return times;
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BDaySchedule.class);
}
