// Stand-in for the framework's label widget: a line of text.
package javax.baja.ui;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BLabel extends BWidget
{
  public BLabel(String text) { this.text = text; }
  public String getText() { return text; }

  private final String text;
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BLabel.class);
}
