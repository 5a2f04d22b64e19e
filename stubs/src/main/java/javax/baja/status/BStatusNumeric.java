// Stand-in for the framework's numeric status value.
package javax.baja.status;

import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Unlike the framework's class, this stub has no constructor taking a value and a BStatus.
 */
public class BStatusNumeric extends BStatusValue
{
  public static final Property value = newProperty(0, 0d, null);

  public BStatusNumeric() {}
  public BStatusNumeric(double v) { setValue(v); }

  public double getValue() { return getDouble(value); }
  public void setValue(double v) { setDouble(value, v, null); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BStatusNumeric.class);
}
