// Stand-in for the Workbench tool's views on the console: a component's manager view (rows,
// selection, new, discover, learned rows, expand, add) and the property sheet's field editors.
package stubhost;

import java.io.PrintStream;
import java.util.HashMap;
import java.util.Map;
import javax.baja.gx.BImage;
import javax.baja.job.BJob;
import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BValue;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BDialog;
import javax.baja.ui.BTextField;
import javax.baja.ui.BWidget;
import javax.baja.workbench.CannotSaveException;
import javax.baja.workbench.fieldeditor.BWbFieldEditor;
import javax.baja.workbench.mgr.BAbstractManager;
import javax.baja.workbench.mgr.MgrColumn;
import javax.baja.workbench.mgr.MgrEditRow;
import javax.baja.workbench.mgr.MgrLearn;
import javax.baja.workbench.mgr.MgrTypeInfo;

/**
 * Drives a manager view and the property sheet's field editors from console commands. install must
 * run first, since it stores the console and output stream that every command uses, and registers
 * the commands. open resolves a component, makes its chosen agent, loads the component and keeps
 * it as the single open view; most other commands reach it through view(), which throws until a
 * view is open. Rows and learned rows are numbered from 1, and a child of an expanded root is
 * numbered n.m. The expanded map holds those children: expand fills it, and close or the start of
 * a new discovery job clears it. setThroughEditor makes the editor named by the property's
 * field-editor facet, types the text into the first text field found in its content, and saves the
 * value only if the editor reports a change.
 */
public final class WbCommands
{
  public static void install(Console c)
  {
    console = c;
    out = c.out();
    BDialog.setConsole(c.in(), c.out());
    c.register("open", "open <path> [n]: open the component's view (its n-th agent, else the first); the view's state comes back", a -> open(a));
    c.register("close", "close: leave the view, keeping its state", a -> close());
    c.register("rows", "rows: the view's rows ('>' marks the selected ones)", a -> rows());
    c.register("select", "select [n ...]: select the view's rows by number (none: clear)", a -> select(a));
    c.register("new", "new [n [name]]: list the view's new types, or add a new component of type n", a -> newComponent(a));
    c.register("discover", "discover: the view's Discover dialog, then wait for the learn job and list the learned rows", a -> discover());
    c.register("learned", "learned: the learned rows ('*' marks those that exist, with the component)", a -> learned());
    c.register("expand", "expand <n>: a learned row's children, listed as n.1, n.2, ...", a -> expand(Integer.parseInt(a[0])));
    c.register("types", "types <n>: the types a learned row (n or n.m) can be added as", a -> types(a[0]));
    c.register("addlearned", "addlearned <n[,n.m,...]> [t]: add learned rows, as their type number t (else their first type)", a -> addLearned(a));
  }

  /** The property sheet: a property whose facets name a field editor is set through it. */
  public static boolean setThroughEditor(BComplex target, Property prop, String text, PrintStream out)
  {
    try { return edit(target, prop, text, out); }
    catch (Exception e) { throw new IllegalStateException(e); }
  }

  private static boolean edit(BComplex target, Property prop, String text, PrintStream out) throws Exception
  {
    String spec = prop.getFacets().gets(BFacets.FIELD_EDITOR, null);
    if (spec == null) return false;
    BWbFieldEditor fe = (BWbFieldEditor) Sys.getType(spec).getInstance();
    fe.loadValue(target.get(prop), null);
    fe.setReadonly(Flags.isReadonly(target, prop));
    BTextField field = field(fe.getContent());
    if (field == null) return false;
    field.type(text);
    out.println(prop.getName() + " (" + spec + "): [" + field.getDisplayText() + "]");
    if (!fe.isModified()) { out.println("read only, not saved"); return true; }
    try
    {
      target.set(prop, (BValue) fe.saveValue(null));
      out.println("saved: [" + field.getDisplayText() + "]");
    }
    catch (CannotSaveException e) { out.println("Cannot save: " + e.getMessage()); }
    return true;
  }

  private static BTextField field(BWidget w)
  {
    if (w == null || w instanceof BTextField) return (BTextField) w;
    BTextField f = null;
    for (BWidget kid : w.getChildren(BWidget.class)) if (f == null) f = field(kid);
    return f;
  }

////////////////////////////////////////////////////////////////
// View
////////////////////////////////////////////////////////////////

  static void open(String[] a) throws Exception
  {
    BComponent c = (BComponent) console.resolve(a[0]);
    Type[] agents = c.getType().getAgents();
    if (agents.length == 0) { out.println("No view on " + c.getType()); return; }
    for (int i = 0; agents.length > 1 && i < agents.length; i++) out.println("  " + (i + 1) + " " + agents[i]);
    Type agent = agents[a.length > 1 ? Integer.parseInt(a[1]) - 1 : 0];
    close();
    BAbstractManager m = (BAbstractManager) agent.getInstance();
    m.loadValue(c, null);
    view = m;
    out.println(agent + " on " + c.getSlotPathOrd());
    rows();
    if (m.getLearn().getRoots().length > 0) learned();
  }

  static void close()
  {
    if (view == null) return;
    view.deactivated();
    out.println("left " + view.getType() + " on " + ((BComponent) view.getCurrentValue()).getSlotPathOrd());
    view = null;
    expanded.clear();
  }

  static BAbstractManager view()
  {
    if (view == null) throw new IllegalStateException("no view open (open <path>)");
    return view;
  }

  static void rows()
  {
    MgrColumn[] cols = view().getModel().getColumns();
    out.println("     " + header(cols));
    BComponent[] rows = view.getModel().getRows();
    java.util.List<BComponent> sel = java.util.Arrays.asList(view.getModel().getTable().getSelectedComponents());
    for (int i = 0; i < rows.length; i++)
      out.println(String.format("%4d%s %s", i + 1, sel.contains(rows[i]) ? ">" : " ", cells(cols, rows[i])));
  }

  static void select(String[] a)
  {
    int[] rows = new int[a.length];
    for (int i = 0; i < a.length; i++) rows[i] = Integer.parseInt(a[i]) - 1;
    view().getModel().getTable().select(rows);
    rows();
  }

  static void newComponent(String[] a) throws Exception
  {
    MgrTypeInfo[] types = view().getModel().getNewTypes();
    if (a.length == 0)
    {
      if (types.length == 0) out.println("No new types in this view");
      for (int i = 0; i < types.length; i++) out.println("  " + (i + 1) + " " + types[i]);
      return;
    }
    MgrEditRow row = new MgrEditRow(types[Integer.parseInt(a[0]) - 1]);
    if (a.length > 1) row.setDefaultName(a[1]);
    BComponent c = view.getModel().add(row);
    out.println("added " + c.getName() + " (" + c.getType() + ")");
  }

////////////////////////////////////////////////////////////////
// Learn
////////////////////////////////////////////////////////////////

  static void discover() throws Exception
  {
    MgrLearn learn = view().getLearn();
    BJob before = learn.getJob();
    view.getController().doDiscover(null);
    BJob job = learn.getJob();
    if (job == null || job == before) { out.println("No discovery job"); return; }
    expanded.clear();
    out.println("Waiting for " + job.getType() + " ...");
    for (int shown = -10; !learn.isJobDone(); Thread.sleep(100))
      if (job.getProgress() / 10 > shown / 10) out.println("  " + (shown = job.getProgress()) + "%");
    out.println("Job " + job.getJobState() + (job.getFailureCause().isEmpty() ? "" : ": " + job.getFailureCause()));
    learned();
  }

  static void learned() throws Exception
  {
    MgrLearn learn = view().getLearn();
    out.println("            " + header(learn.getColumns()));
    Object[] roots = learn.getRoots();
    for (int i = 0; i < roots.length; i++)
    {
      learnedRow(String.valueOf(i + 1), roots[i]);
      Object[] kids = expanded.get(i + 1);
      for (int j = 0; kids != null && j < kids.length; j++) learnedRow((i + 1) + "." + (j + 1), kids[j]);
    }
    if (roots.length == 0) out.println("  (no learned rows)");
  }

  private static void learnedRow(String n, Object d) throws Exception
  {
    MgrLearn learn = view.getLearn();
    BComponent existing = learn.getExisting(d);
    out.println(String.format("%6s%s %-5s %s%s", n, existing != null ? "*" : " ", icon(learn.getIcon(d)),
      cells(learn.getColumns(), d), existing != null ? "  = " + existing.getName() : ""));
  }

  static void expand(int n) throws Exception
  {
    MgrLearn learn = view().getLearn();
    Object root = learn.getRoots()[n - 1];
    if (!learn.isDepthExpandable(0) || !learn.hasChildren(root)) { out.println("Row " + n + " does not expand"); return; }
    Object[] kids = learn.getChildren(root);
    expanded.put(n, kids == null ? new Object[0] : kids);
    learned();
  }

  static void types(String n) throws Exception
  {
    MgrTypeInfo[] types = view().getLearn().toTypes(discovery(n));
    for (int i = 0; i < types.length; i++) out.println("  " + (i + 1) + " " + types[i]);
  }

  static void addLearned(String[] a) throws Exception
  {
    MgrLearn learn = view().getLearn();
    for (String n : a[0].split(","))
    {
      Object d = discovery(n);
      MgrTypeInfo type = a.length > 1 ? learn.toTypes(d)[Integer.parseInt(a[1]) - 1] : null;
      for (BComponent c : view.getController().doAdd(new Object[] { d }, type, null))
        out.println("added " + c.getName() + " (" + c.getType() + ")");
    }
    rows();
  }

  /** A learned row by its number: n for a root, n.m for a child of an expanded root. */
  private static Object discovery(String n)
  {
    String[] p = n.split("\\.");
    int i = Integer.parseInt(p[0]);
    if (p.length == 1) return view().getLearn().getRoots()[i - 1];
    Object[] kids = expanded.get(i);
    if (kids == null) throw new IllegalArgumentException("row " + i + " is not expanded");
    return kids[Integer.parseInt(p[1]) - 1];
  }

////////////////////////////////////////////////////////////////
// Text
////////////////////////////////////////////////////////////////

  private static String header(MgrColumn[] cols)
  {
    StringBuilder sb = new StringBuilder();
    for (MgrColumn c : cols) if (!c.isUnseen()) sb.append(sb.length() > 0 ? " | " : "").append(c.getDisplayName());
    return sb.toString();
  }

  private static String cells(MgrColumn[] cols, Object row)
  {
    StringBuilder sb = new StringBuilder();
    for (MgrColumn c : cols) if (!c.isUnseen()) sb.append(sb.length() > 0 ? " | " : "").append(c.toDisplayString(row));
    return sb.toString();
  }

  /** An icon by its file's name, e.g. numericPoint. */
  private static String icon(BImage image)
  {
    if (image == null) return "";
    String s = image.toString().split("\\+")[0];
    return s.substring(s.lastIndexOf('/') + 1).replace(".png", "");
  }

  private static Console console;
  private static PrintStream out;
  private static BAbstractManager view;
  private static final Map<Integer, Object[]> expanded = new HashMap<>();
}
