// Stand-in for the framework's time of day.
package javax.baja.sys;

public final class BTime extends BSimple implements Comparable<BTime>
{
  public static final BTime MIDNIGHT = new BTime(0, 0, 0, 0);
  public static final BTime DEFAULT = MIDNIGHT;
  public static BTime make(int hour, int min, int sec) { return new BTime(hour, min, sec, 0); }
  public static BTime make(int hour, int min, int sec, int ms) { return new BTime(hour, min, sec, ms); }
  private BTime(int h, int m, int s, int ms) { this.ms = ((h * 60 + m) * 60 + s) * 1000 + ms; }

  public int getHour() { return ms / 3600000; }
  public int getMinute() { return ms / 60000 % 60; }
  public int getSecond() { return ms / 1000 % 60; }
  public int compareTo(BTime o) { return Integer.compare(ms, o.ms); }
  public boolean equals(Object o) { return o instanceof BTime && ((BTime) o).ms == ms; }
  public int hashCode() { return ms; }
  public String toString() { return String.format("%02d:%02d", getHour(), getMinute()); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BTime.class);
  private final int ms;
}
