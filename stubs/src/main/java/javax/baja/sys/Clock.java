// Stand-in for the framework's clock: a millisecond tick count that only moves forward.
package javax.baja.sys;

public final class Clock
{
  public static long ticks() { return System.nanoTime() / 1000000L; }
  public static long millis() { return System.currentTimeMillis(); }
  private Clock() {}
}
