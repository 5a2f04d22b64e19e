// Stand-in for the framework's ping health of a network or device.
package javax.baja.driver;

import javax.baja.sys.BAbsTime;
import javax.baja.sys.BStruct;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BPingHealth extends BStruct
{
  public static final Property down = newProperty(Flags.READONLY, false, null);
  public static final Property lastOkTime = newProperty(Flags.READONLY, BAbsTime.DEFAULT, null);
  public static final Property lastFailTime = newProperty(Flags.READONLY, BAbsTime.DEFAULT, null);
  public static final Property lastFailCause = newProperty(Flags.READONLY, "", null);

  public boolean isDown() { return getBoolean(down); }
  public String getLastFailCause() { return getString(lastFailCause); }

  public String toString(Context cx) { return isDown() ? "down: " + getLastFailCause() : "ok"; }

  public void pingOk()
  {
    setBoolean(down, false, null);
    set(lastOkTime, BAbsTime.make());
  }

  public void pingFail(String cause)
  {
    setBoolean(down, true, null);
    set(lastFailTime, BAbsTime.make());
    setString(lastFailCause, cause == null ? "" : cause, null);
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BPingHealth.class);
}
