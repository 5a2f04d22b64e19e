// Stand-in for the framework's Workbench editor: loads a value (loadValue calls doLoadValue)
// and knows when it has been modified.
package javax.baja.workbench;

import javax.baja.sys.Action;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Sys;
import javax.baja.sys.Topic;
import javax.baja.sys.Type;
import javax.baja.ui.BWidget;

/**
 * loadValue stores the value and clears modified before doLoadValue runs; only doSetModified sets
 * it again.
 */
public abstract class BWbEditor extends BWidget
{
  public static final Action setModified = newAction(Flags.HIDDEN, null);
  public static final Topic actionPerformed = newTopic(0, null);

  public final void loadValue(BObject value, Context cx) throws Exception
  {
    this.value = value;
    modified = false;
    doLoadValue(value, cx);
  }

  protected void doLoadValue(BObject value, Context cx) throws Exception {}

  public BObject getCurrentValue() { return value; }
  public boolean isModified() { return modified; }
  public void doSetModified() { modified = true; }

  protected BObject value;
  private boolean modified;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BWbEditor.class);
}
