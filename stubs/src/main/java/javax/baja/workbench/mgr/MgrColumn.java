// Stand-in for the framework's manager column: the header and text of one column of a
// manager's table, and, for property columns, how a new row's cell is stored on a component.
package javax.baja.workbench.mgr;

import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.BValue;
import javax.baja.sys.Property;

public abstract class MgrColumn
{
  /** A column not shown unless asked for. */
  public static final int UNSEEN = 2;

  protected MgrColumn(String name, int flags) { this.name = name; this.flags = flags; }

  public String getDisplayName() { return name; }
  public boolean isUnseen() { return (flags & UNSEEN) != 0; }

  /** The text of this column for a row: a component or a discovery. */
  public abstract String toDisplayString(Object row);

  /** Stores a new row's cell on the component; only property columns can. */
  public void save(BComponent component, BValue value) { throw new UnsupportedOperationException(name); }

  static String text(BValue v) { return v == null ? "" : v.toString(null); }

  private final String name;
  private final int flags;

  public static class Name extends MgrColumn
  {
    public Name() { super("Name", 0); }
    public String toDisplayString(Object row) { return ((BComplex) row).getName(); }
  }

  public static class Type extends MgrColumn
  {
    public Type() { super("Type", 0); }
    public String toDisplayString(Object row) { return ((BComplex) row).getType().getTypeSpec(); }
  }

  public static class Path extends MgrColumn
  {
    public Path(int flags) { super("Path", flags); }
    public String toDisplayString(Object row) { return ((BComponent) row).getSlotPathOrd().toString(); }
  }

  public static class ToString extends MgrColumn
  {
    public ToString(String name, int flags) { super(name, flags); }
    public String toDisplayString(Object row) { return ((BComplex) row).toString(null); }
  }

  /** A property of the row; blank on rows without it. */
  public static class Prop extends PropPath
  {
    public Prop(Property prop) { this(prop, 0); }
    public Prop(Property prop, int flags) { super(new Property[] { prop }, flags); }
  }

  /** A property reached through the row's properties, e.g. proxyExt then address. */
  public static class PropPath extends MgrColumn
  {
    public PropPath(Property[] path) { this(path, 0); }
    public PropPath(Property[] path, int flags) { super(path[path.length - 1].getName(), flags); this.path = path; }

    public String toDisplayString(Object row) { return text(get(row, path.length)); }

    public void save(BComponent component, BValue value)
    {
      BComplex c = (BComplex) get(component, path.length - 1);
      c.set(c.getProperty(path[path.length - 1].getName()), value);
    }

    private BValue get(Object row, int depth)
    {
      BValue v = (BValue) row;
      for (int i = 0; i < depth; i++) v = v instanceof BComplex ? ((BComplex) v).get(path[i].getName()) : null;
      return v;
    }

    private final Property[] path;
  }
}
