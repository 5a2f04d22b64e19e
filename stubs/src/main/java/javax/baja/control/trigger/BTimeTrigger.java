// Stand-in for the framework's time trigger: when a descriptor executes. Only the manual mode
// exists here, so nothing fires by itself; execution comes from the execute action.
package javax.baja.control.trigger;

import javax.baja.sys.BStruct;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BTimeTrigger extends BStruct
{
  public static final Property triggerMode = newProperty(0, BManualTriggerMode.make(), null);

  private BTimeTrigger() {}
  public BTimeTrigger(BManualTriggerMode mode) { set(triggerMode, mode); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BTimeTrigger.class);
}
