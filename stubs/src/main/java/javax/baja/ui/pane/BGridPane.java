// Stand-in for the framework's grid pane: holds the widgets added to it (the console shows
// them one per line, so the column count is not kept).
package javax.baja.ui.pane;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BWidget;

public class BGridPane extends BWidget
{
  public BGridPane(int columnCount) {}

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BGridPane.class);
}
