// Stand-in for the framework's serial parity setting.
package javax.baja.serial;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * This stub offers only none and odd parity, while the framework's setting also has even, mark and
 * space.
 */
public final class BSerialParity extends BFrozenEnum
{
  public static final BSerialParity none = new BSerialParity(0);
  public static final BSerialParity odd = new BSerialParity(1);

  private BSerialParity(int ordinal) { super(ordinal); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BSerialParity.class);
}
