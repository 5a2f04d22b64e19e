// Stand-in for the framework's text field: text shown through its renderer; typing into it
// fires textModified.
package javax.baja.ui;

import javax.baja.sys.Sys;
import javax.baja.sys.Topic;
import javax.baja.sys.Type;
import javax.baja.ui.text.TextRenderer;

public class BTextField extends BWidget
{
  public static final Topic textModified = newTopic(0, null);
  public static final Topic actionPerformed = newTopic(0, null);

  public BTextField(String text, int columns) { this.text = text; }

  public String getText() { return text; }
  public void setText(String text) { this.text = text; }
  public void setRenderer(TextRenderer renderer) { this.renderer = renderer; }
  public void setEditable(boolean editable) { this.editable = editable; }

  /** The text as the field shows it. */
  public String getDisplayText() { return renderer == null ? text : renderer.render(text); }

  /** What a user does: types the text (when the field is editable), then presses Enter. */
  public void type(String s)
  {
    if (!editable) return;
    text = s;
    fire(textModified, null, null);
    fire(actionPerformed, null, null);
  }

  private volatile String text;
  private TextRenderer renderer;
  private boolean editable = true;
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BTextField.class);
}
