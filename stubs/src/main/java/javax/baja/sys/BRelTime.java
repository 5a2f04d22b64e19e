// Stand-in for the framework's relative time (a duration in milliseconds).
package javax.baja.sys;

public final class BRelTime extends BSimple implements Comparable<BRelTime>
{
  public static final BRelTime DEFAULT = new BRelTime(0);
  public static final BRelTime SECOND = new BRelTime(1000);
  public static BRelTime make(long ms) { return new BRelTime(ms); }
  private BRelTime(long ms) { this.ms = ms; }

  public long getMillis() { return ms; }
  public int getSeconds() { return (int) (ms / 1000); }
  public boolean equals(Object o) { return o instanceof BRelTime && ((BRelTime) o).ms == ms; }
  public int hashCode() { return Long.hashCode(ms); }
  public int compareTo(BRelTime o) { return Long.compare(ms, o.ms); }
  public String toString() { return ms + "ms"; }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BRelTime.class);
  private final long ms;
}
