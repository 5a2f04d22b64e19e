// Stand-in for the framework's check box: a labelled on/off choice.
package javax.baja.ui;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BCheckBox extends BWidget
{
  public BCheckBox(String text, boolean selected) { this.text = text; this.selected = selected; }

  public String getText() { return text; }
  public boolean isSelected() { return selected; }
  public void setSelected(boolean selected) { this.selected = selected; }

  private final String text;
  private boolean selected;
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BCheckBox.class);
}
