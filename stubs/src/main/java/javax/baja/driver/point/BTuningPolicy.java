// Stand-in for the framework's tuning policy: a named set of point-tuning settings in a network's policy map.
package javax.baja.driver.point;

import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BTuningPolicy extends BComponent
{
  public static final Property writeOnStart = newProperty(0, true, null);
  public static final Property writeOnUp = newProperty(0, true, null);

  public boolean getWriteOnStart() { return getBoolean(writeOnStart); }
  public void setWriteOnStart(boolean v) { setBoolean(writeOnStart, v, null); }
  public boolean getWriteOnUp() { return getBoolean(writeOnUp); }
  public void setWriteOnUp(boolean v) { setBoolean(writeOnUp, v, null); }

  /** Whether this policy may be placed under the given parent; the map checks it on add. */
  public boolean isParentLegal(BComponent parent) { return parent instanceof BTuningPolicyMap; }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BTuningPolicy.class);
}
