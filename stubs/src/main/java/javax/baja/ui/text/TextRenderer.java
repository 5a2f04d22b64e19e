// Stand-in for the framework's text renderer: how a text field shows its text.
package javax.baja.ui.text;

public class TextRenderer
{
  public String render(String text) { return text; }
}
