// Stand-in for the framework's serial data bits setting.
package javax.baja.serial;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * This stub offers only 8 and 7 data bits, while the framework's setting also has 6 and 5.
 */
public final class BSerialDataBits extends BFrozenEnum
{
  public static final BSerialDataBits dataBits8 = new BSerialDataBits(0);
  public static final BSerialDataBits dataBits7 = new BSerialDataBits(1);

  private BSerialDataBits(int ordinal) { super(ordinal); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BSerialDataBits.class);
}
