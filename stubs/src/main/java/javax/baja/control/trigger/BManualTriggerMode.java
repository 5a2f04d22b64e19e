// Stand-in for the framework's manual trigger mode: the trigger fires only when invoked by hand.
package javax.baja.control.trigger;

import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BManualTriggerMode extends BSimple
{
  public static BManualTriggerMode make() { return INSTANCE; }
  private static final BManualTriggerMode INSTANCE = new BManualTriggerMode();
  private BManualTriggerMode() {}

  public String toString() { return "manual"; }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BManualTriggerMode.class);
}
