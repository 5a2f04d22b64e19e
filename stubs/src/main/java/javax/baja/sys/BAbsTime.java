// Stand-in for the framework's absolute time, in the local time zone.
package javax.baja.sys;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;

public final class BAbsTime extends BSimple
{
  public static final BAbsTime DEFAULT = new BAbsTime(0);
  public static BAbsTime make() { return new BAbsTime(System.currentTimeMillis()); }
  public static BAbsTime make(long millis) { return new BAbsTime(millis); }
  public static BAbsTime now() { return make(); }

  public static BAbsTime make(int year, BMonth month, int day, int hour, int min)
  {
    LocalDateTime t = LocalDateTime.of(year, month.getOrdinal() + 1, day, hour, min);
    return new BAbsTime(t.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
  }

  private BAbsTime(long millis) { this.millis = millis; }

  /**
   * The fields are always read in the JVM's default time zone; the framework's BAbsTime carries
   * its own time zone.
   */
  private LocalDateTime local() { return LocalDateTime.ofInstant(Instant.ofEpochMilli(millis), ZoneId.systemDefault()); }
  public long getMillis() { return millis; }
  public int getYear() { return local().getYear(); }
  public int getHour() { return local().getHour(); }
  public int getMinute() { return local().getMinute(); }
  public boolean isNull() { return millis == 0; }
  public boolean equals(Object o) { return o instanceof BAbsTime && ((BAbsTime) o).millis == millis; }
  public int hashCode() { return Long.hashCode(millis); }
  public String toString() { return millis == 0 ? "null" : local().toString(); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BAbsTime.class);
  private final long millis;
}
