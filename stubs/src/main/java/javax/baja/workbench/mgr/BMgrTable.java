// Stand-in for the framework's manager table: the model's rows and which of them are selected.
package javax.baja.workbench.mgr;

import java.util.ArrayList;
import java.util.List;
import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BWidget;

public class BMgrTable extends BWidget
{
  BMgrTable(MgrModel model) { this.model = model; }

  /** Selects the given rows (0-based) in place of the selection. */
  public void select(int... rows)
  {
    BComponent[] all = model.getRows();
    List<BComponent> sel = new ArrayList<>();
    for (int r : rows) sel.add(all[r]);
    selection = sel;
  }

  /** The selected components that are still rows of the model. */
  public BComponent[] getSelectedComponents()
  {
    List<BComponent> out = new ArrayList<>();
    for (BComponent c : model.getRows()) if (selection.contains(c)) out.add(c);
    return out.toArray(new BComponent[0]);
  }

  private final MgrModel model;
  private List<BComponent> selection = new ArrayList<>();
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BMgrTable.class);
}
