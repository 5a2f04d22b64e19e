// Stand-in for the framework's base of every schedule component in the station.
package javax.baja.schedule;

import javax.baja.sys.BComponent;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public abstract class BAbstractSchedule extends BComponent
{
  public String getTypeDisplayName(Context cx) { return getType().getTypeName(); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BAbstractSchedule.class);
}
