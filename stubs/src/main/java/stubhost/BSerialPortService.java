// Stand-in for the host platform's serial service: its ports are the stand-in serial lines
// (stubhost.SerialLine) that BSerialHelper.open finds by name.
package stubhost;

import javax.baja.serial.BISerialService;
import javax.baja.sys.BAbstractService;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BSerialPortService extends BAbstractService implements BISerialService
{
  /** A stand-in line's read returns -1 after any timeout; 20 ms keeps the receiver's polling light. */
  public int getMinTimeout() { return 20; }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BSerialPortService.class);
}
