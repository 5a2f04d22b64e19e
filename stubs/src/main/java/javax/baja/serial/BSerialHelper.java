// Stand-in for the framework's serial port settings: the port name ("none" for no port), data
// bits and parity. A port change tells the parent to reopen its port; open() opens the
// stand-in serial line registered under the port name (stubhost.SerialLine).
package javax.baja.serial;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import javax.baja.sys.BComponent;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import stubhost.SerialLine;

public class BSerialHelper extends BComponent
{
  public static final Property portName = newProperty(0, "none", null);
  public static final Property dataBits = newProperty(0, BSerialDataBits.dataBits8, null);
  public static final Property parity = newProperty(0, BSerialParity.none, null);

  public String getPortName() { return getString(portName); }
  public void setPortName(String v) { setString(portName, v, null); }
  public BSerialDataBits getDataBits() { return (BSerialDataBits) get(dataBits); }
  public void setDataBits(BSerialDataBits v) { set(dataBits, v, null); }
  public BSerialParity getParity() { return (BSerialParity) get(parity); }
  public void setParity(BSerialParity v) { set(parity, v, null); }

  public void setSerialHelperParent(BISerialHelperParent p) { helperParent = p; }

  public void changed(Property p, Context cx)
  {
    if (p == portName && helperParent != null) helperParent.reopenPort();
  }

  /** Opens the port for an owner; fails when no line is registered under the port name. */
  public BISerialPort open(String owner) throws IOException
  {
    SerialLine line = SerialLine.lookup(getPortName());
    if (line == null) throw new IOException("No serial port " + getPortName() + " for " + owner);
    SerialLine.End end = line.host();
    return new BISerialPort()
    {
      public void enableReceiveTimeout(int ms) { end.setReceiveTimeout(ms); }
      public void disableReceiveTimeout() { end.setReceiveTimeout(0); }
      public InputStream getInputStream() { return end.getInputStream(); }
      public OutputStream getOutputStream() { return end.getOutputStream(); }
      public void close() {}
    };
  }

  private volatile BISerialHelperParent helperParent;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BSerialHelper.class);
}
