// Stand-in for the framework's state of a driver descriptor (such as a schedule export) between executions.
package javax.baja.driver.util;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BDescriptorState extends BFrozenEnum
{
  public static final BDescriptorState idle = new BDescriptorState(0);
  public static final BDescriptorState pending = new BDescriptorState(1);
  public static final BDescriptorState inProgress = new BDescriptorState(2);
  public static final BDescriptorState DEFAULT = idle;

  private BDescriptorState(int ordinal) { super(ordinal); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BDescriptorState.class);
}
