// Stand-in for the framework's open serial port: its streams and receive timeout.
package javax.baja.serial;

import java.io.InputStream;
import java.io.OutputStream;

public interface BISerialPort
{
  /** A read with no data returns -1 after ms. */
  void enableReceiveTimeout(int ms);
  /** Reads wait for data. */
  void disableReceiveTimeout();
  InputStream getInputStream();
  OutputStream getOutputStream();
  void close();
}
