// Stand-in for the framework's field editor: the widget a property sheet edits one property
// with; saveValue gives the value to store, or throws CannotSaveException.
package javax.baja.workbench.fieldeditor;

import javax.baja.sys.BObject;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BWidget;
import javax.baja.workbench.BWbEditor;
import javax.baja.workbench.CannotSaveException;

public abstract class BWbFieldEditor extends BWbEditor
{
  public static final Property content = newProperty(0, (BValue) null, null);

  public void setContent(BWidget w) { set(content, w); }
  public BWidget getContent() { return (BWidget) get(content); }

  public void setReadonly(boolean readonly) { doSetReadonly(readonly); }
  protected void doSetReadonly(boolean readonly) {}

  public BObject saveValue(Context cx) throws CannotSaveException, Exception
  {
    BObject v = doSaveValue(value, cx);
    loadValue(v, cx);
    return v;
  }

  protected abstract BObject doSaveValue(BObject value, Context cx) throws CannotSaveException, Exception;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BWbFieldEditor.class);
}
