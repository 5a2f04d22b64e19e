// Stand-in for the config state (ok, fail or fatal) that a device network or a device keeps,
// and the status that it, enabled and the ping health give together.
package javax.baja.driver;

import javax.baja.status.BStatus;
import javax.baja.sys.BComponent;
import javax.baja.sys.Property;

final class ConfigState
{
  void set(String cause, boolean fatal)
  {
    this.cause = cause;
    this.fatal = fatal;
  }

  boolean isFatal() { return fatal; }

  /** Sets the component's status and faultCause. */
  void update(BComponent c, Property status, Property faultCause, boolean disabled, boolean down)
  {
    int bits = 0;
    if (disabled) bits |= BStatus.DISABLED;
    if (down) bits |= BStatus.DOWN;
    if (cause != null) bits |= BStatus.FAULT;
    c.set(status, BStatus.make(bits));
    c.setString(faultCause, cause == null ? "" : cause, null);
  }

  private volatile String cause;
  private volatile boolean fatal;
}
