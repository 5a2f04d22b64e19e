// Stand-in for the framework's platform serial service, found with Sys.getService(BISerialService.TYPE).
package javax.baja.serial;

import javax.baja.sys.BIService;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public interface BISerialService extends BIService
{
  Type TYPE = Sys.loadType(BISerialService.class);

  /** The shortest receive timeout, in ms, that the platform's ports support. */
  int getMinTimeout();
}
