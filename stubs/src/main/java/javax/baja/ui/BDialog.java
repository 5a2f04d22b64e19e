// Stand-in for the framework's dialog, on the console: prints the title and the content's
// labels and fields, reads each text field and check box from the input, then OK or Cancel.
package javax.baja.ui;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;

public class BDialog
{
  public static final int OK = 1;
  public static final int CANCEL = 2;
  public static final int OK_CANCEL = 3;

  /** Where dialogs read their answers and print (the console sets its own). */
  public static void setConsole(BufferedReader in, PrintStream out) { BDialog.in = in; BDialog.out = out; }

  public static int open(BWidget owner, String title, Object content, int buttons)
  {
    out.println("== " + title + " ==");
    if (!(content instanceof BWidget)) out.println(content);
    else if (!ask((BWidget) content)) return CANCEL;
    if (buttons == OK) { out.println("[OK]"); return OK; }
    String a = prompt("OK or Cancel", "ok");
    return a != null && "ok".startsWith(a.toLowerCase()) ? OK : CANCEL;
  }

  public static void error(BWidget owner, String title, Object message)
  {
    out.println("== " + title + " (error) ==");
    out.println(message);
    out.println("[OK]");
  }

  /** Asks for each field in the widget tree; false when the input has ended. */
  private static boolean ask(BWidget w)
  {
    if (w instanceof BLabel) out.println(((BLabel) w).getText());
    else if (w instanceof BTextField)
    {
      BTextField f = (BTextField) w;
      String a = prompt("", f.getDisplayText());
      if (a == null) return false;
      if (!a.isEmpty()) f.type(a);
    }
    else if (w instanceof BCheckBox)
    {
      BCheckBox c = (BCheckBox) w;
      String a = prompt(c.getText() + " (y/n)", c.isSelected() ? "y" : "n");
      if (a == null) return false;
      if (!a.isEmpty()) c.setSelected(a.toLowerCase().startsWith("y"));
    }
    for (BWidget kid : w.getChildren(BWidget.class))
      if (!ask(kid)) return false;
    return true;
  }

  /** Prints "text [current]: " and reads a line; empty keeps the current value, null is the end. */
  private static String prompt(String text, String current)
  {
    out.print(text + (text.isEmpty() ? "" : " ") + "[" + current + "]: ");
    out.flush();
    String a;
    try { a = in.readLine(); }
    catch (java.io.IOException e) { a = null; }
    if (a == null || System.console() == null) out.println(a == null ? "" : a);
    return a == null ? null : a.trim();
  }

  private static BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
  private static PrintStream out = System.out;
}
