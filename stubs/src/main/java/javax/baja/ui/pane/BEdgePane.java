// Stand-in for the framework's edge pane: a widget on top over one in the center.
package javax.baja.ui.pane;

import javax.baja.sys.BValue;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BWidget;

public class BEdgePane extends BWidget
{
  public static final Property top = newProperty(0, (BValue) null, null);
  public static final Property center = newProperty(0, (BValue) null, null);

  public void setTop(BWidget w) { set(top, w); }
  public void setCenter(BWidget w) { set(center, w); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BEdgePane.class);
}
