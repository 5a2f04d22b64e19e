// Stand-in for the framework's time schedule: one period of a day, from start to finish
// (a finish of 00:00 is the end of the day).
package javax.baja.schedule;

import javax.baja.sys.BTime;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BTimeSchedule extends BAbstractSchedule
{
  public static final Property start = newProperty(0, BTime.MIDNIGHT, null);
  public static final Property finish = newProperty(0, BTime.MIDNIGHT, null);

  public BTime getStart() { return (BTime) get(start); }
  public BTime getFinish() { return (BTime) get(finish); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BTimeSchedule.class);
}
