// Stand-in for the framework's manager model: the columns, and the rows, which are the
// components of the manager's container that the model includes; new components are made here.
package javax.baja.workbench.mgr;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import javax.baja.sys.BComponent;
import javax.baja.sys.BValue;
import javax.baja.sys.Type;

public abstract class MgrModel
{
  protected MgrModel(BAbstractManager manager) { this.manager = manager; }

  protected abstract MgrColumn[] makeColumns();

  public synchronized MgrColumn[] getColumns()
  {
    if (columns == null) columns = makeColumns();
    return columns;
  }

  /** The types of child component this model lists. */
  protected Type[] getIncludeTypes() { return new Type[] { BComponent.TYPE }; }

  public BAbstractManager getManager() { return manager; }

  public BComponent getContainer() { return (BComponent) manager.getCurrentValue(); }

  /** The container's child components of the included types, in slot order. */
  public BComponent[] getRows()
  {
    List<BComponent> out = new ArrayList<>();
    for (BComponent c : getContainer().getChildren(BComponent.class))
      for (Type t : getIncludeTypes())
        if (c.getType().is(t)) { out.add(c); break; }
    return out.toArray(new BComponent[0]);
  }

  public BMgrTable getTable() { return table; }

  public MgrTypeInfo[] getNewTypes() { return new MgrTypeInfo[0]; }

  public BComponent newInstance(MgrTypeInfo type) throws Exception { return type.newInstance(); }

  /** Makes the row's component, stores its cells and adds it to the container under its name. */
  public BComponent add(MgrEditRow row) throws Exception
  {
    BComponent c = newInstance(row.getType());
    for (Map.Entry<MgrColumn, BValue> e : row.getCells().entrySet()) e.getKey().save(c, e.getValue());
    String name = row.getName() == null ? row.getType().getType().getTypeName() : row.getName();
    getContainer().add(name + "?", c);
    return c;
  }

  private final BAbstractManager manager;
  private final BMgrTable table = new BMgrTable(this);
  private MgrColumn[] columns;
}
