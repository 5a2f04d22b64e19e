// Stand-in for the Workbench tool's user interface: a console that reads typed commands to
// show components, set properties, invoke actions, add components and subscribe points.
package stubhost;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import javax.baja.naming.BOrd;
import javax.baja.security.BPassword;
import javax.baja.sys.*;

/**
 * Reads input lines, splits each on whitespace and runs the command registered under the first
 * word with the remaining words as arguments; paths are resolved from the root by slot names.
 */
public class Console
{
  public interface Command
  {
    void run(String[] args) throws Exception;
  }

  public Console(BComponent root, InputStream in, PrintStream out)
  {
    this.root = root;
    this.in = new BufferedReader(new InputStreamReader(in));
    this.out = out;
    register("show", "show <path>: a component's properties, actions and children", a -> show(resolve(a[0])));
    register("set", "set <path> <property> <value>: set a property", a -> set(resolve(a[0]), a[1], join(a, 2)));
    register("invoke", "invoke <path> <action> [arg]: invoke an action (arg: a value, k=v,... or @<path>)", a -> invoke(a));
    register("add", "add <path> <name> <type>: add a new component of a type, e.g. schedule:WeeklySchedule", a ->
      out.println("added " + ((BComponent) resolve(a[0])).add(a[1], (BValue) Sys.getType(a[2]).getInstance()).getName()));
    register("remove", "remove <path>: remove a component", a -> { BComplex c = resolve(a[0]); ((BComponent) c.getParent()).remove(c); });
    register("subscribe", "subscribe <path>: subscribe a component, as a view showing it does", a -> subscriber.subscribe((BComponent) resolve(a[0])));
    register("unsubscribe", "unsubscribe <path>: unsubscribe it", a -> subscriber.unsubscribe((BComponent) resolve(a[0])));
    register("wait", "wait <seconds>", a -> Thread.sleep((long) (Double.parseDouble(a[0]) * 1000)));
    register("help", "help: list the commands", a -> commands.values().forEach(c -> out.println("  " + c.usage)));
    WbCommands.install(this);
  }

  public void register(String name, String usage, Command cmd) { commands.put(name, new Entry(usage, cmd)); }
  public PrintStream out() { return out; }
  public BufferedReader in() { return in; }

  /** The complex at a slot path from the station root, such as /Drivers/IqUdpNetwork/points. */
  public BComplex resolve(String path)
  {
    BComplex c = root;
    for (String name : path.split("/"))
    {
      if (name.isEmpty()) continue;
      BValue v = c.get(name);
      if (!(v instanceof BComplex)) throw new IllegalArgumentException("No component at " + path);
      c = (BComplex) v;
    }
    return c;
  }

  /** Reads and runs commands until quit or the end of input. */
  public void run() throws Exception
  {
    out.println("Type help for the commands.");
    while (true)
    {
      out.print("> ");
      out.flush();
      String line = in.readLine();
      if (line == null || line.trim().equals("quit")) break;
      line = line.trim();
      if (line.isEmpty() || line.startsWith("#")) continue;
      // A command that indexes past its arguments throws ArrayIndexOutOfBoundsException, which is
      // reported as its usage line rather than as an error.
      String[] words = line.split("\\s+");
      Entry e = commands.get(words[0]);
      if (e == null) { out.println("Unknown command: " + words[0]); continue; }
      try { e.cmd.run(Arrays.copyOfRange(words, 1, words.length)); }
      catch (ArrayIndexOutOfBoundsException x) { out.println("Usage: " + e.usage); }
      catch (Exception x) { out.println("Error: " + x); }
    }
  }

  void show(BComplex c)
  {
    out.println(c.getType() + (c.getName() == null ? "" : " " + c.getName()));
    for (Property s : c.getProperties())
    {
      BValue v = c.get(s);
      if (v instanceof BComponent) out.println("  " + s.getName() + " (" + v.getType() + ") " + simples((BComponent) v));
      else if (v instanceof BComplex) out.println("  " + s.getName() + " " + struct((BComplex) v));
      else out.println("  " + s.getName() + " = " + v);
    }
    StringBuilder actions = new StringBuilder();
    for (Action a : c.getActions()) actions.append(' ').append(a.getName());
    if (actions.length() > 0) out.println("  actions:" + actions);
  }

  private static String simples(BComponent c)
  {
    StringBuilder sb = new StringBuilder("{");
    for (Property p : c.getProperties())
      if (c.get(p) instanceof BSimple) sb.append(sb.length() > 1 ? ", " : "").append(p.getName()).append('=').append(c.get(p));
    return sb.append('}').toString();
  }

  private static String struct(BComplex c)
  {
    StringBuilder sb = new StringBuilder("{");
    for (Property p : c.getProperties())
      sb.append(sb.length() > 1 ? ", " : "").append(p.getName()).append('=').append(c.get(p) instanceof BComplex ? struct((BComplex) c.get(p)) : c.get(p));
    return sb.append('}').toString();
  }

  void set(BComplex c, String name, String text)
  {
    Property p = c.getProperty(name);
    if (p == null) throw new IllegalArgumentException("No property " + name);
    if (Flags.isReadonly(c, p)) { out.println(name + " is read only, not set"); return; }
    if (WbCommands.setThroughEditor(c, p, text, out)) return;
    c.set(p, parse(c.get(p), text));
    out.println(name + " = " + c.get(p));
  }

  void invoke(String[] a) throws Exception
  {
    BComponent c = (BComponent) resolve(a[0]);
    Action action = c.getAction(a[1]);
    if (action == null) throw new IllegalArgumentException("No action " + a[1]);
    String text = join(a, 2);
    BValue arg = action.getParameterDefault() == null ? null : text.isEmpty() ? action.getParameterDefault().newCopy() : parse(action.getParameterDefault(), text);
    BValue result = c.invoke(action, arg, null);
    if (result instanceof BComplex) show((BComplex) result);
    else if (result != null) out.println("result: " + result);
  }

  /** Parses text as a value of the template's type; a complex takes name=value pairs, or a copy of the one at @path. */
  BValue parse(BValue template, String text)
  {
    if (text.startsWith("@")) return resolve(text.substring(1)).newCopy();
    if (template instanceof BComplex)
    {
      BComplex copy = (BComplex) template.newCopy();
      // Splits only on commas followed by a name and '=', so "a=1,2, b=3" gives "a=1,2" and "b=3";
      // a pair without '=' sets the property named value.
      for (String pair : text.split(",(?=\\s*\\w+=)"))
      {
        int eq = pair.indexOf('=');
        String name = eq < 0 ? "value" : pair.substring(0, eq).trim();
        Property p = copy.getProperty(name);
        if (p == null) throw new IllegalArgumentException("No property " + name);
        if (Flags.isReadonly(copy, p)) throw new IllegalArgumentException(name + " is read only");
        copy.set(p, parse(copy.get(p), pair.substring(eq + 1).trim()));
      }
      return copy;
    }
    if (template instanceof BString) return BString.make(text);
    if (template instanceof BInteger) return BInteger.make(Integer.parseInt(text));
    if (template instanceof BLong) return BLong.make(Long.parseLong(text));
    if (template instanceof BFloat) return BFloat.make(Float.parseFloat(text));
    if (template instanceof BDouble) return BDouble.make(Double.parseDouble(text));
    if (template instanceof BBoolean) return BBoolean.make(Boolean.parseBoolean(text));
    // Digits pick an enum value by ordinal from its range; any other text picks it by tag.
    if (template instanceof BEnum) return text.matches("\\d+") ? ((BEnum) template).getRange().get(Integer.parseInt(text)) : ((BEnum) template).getRange().get(text);
    if (template instanceof BRelTime) return BRelTime.make(Long.parseLong(text));
    if (template instanceof BTime)
    {
      String[] hm = text.split(":");
      return BTime.make(Integer.parseInt(hm[0]), Integer.parseInt(hm[1]), 0);
    }
    if (template instanceof BOrd) return BOrd.make(text);
    if (template instanceof BPassword) return BPassword.make(text);
    throw new IllegalArgumentException("Cannot enter a " + template.getType() + " here");
  }

  private static String join(String[] a, int from)
  {
    // Math.min keeps the start in range, so missing trailing words give an empty string instead of
    // an exception.
    return String.join(" ", Arrays.copyOfRange(a, Math.min(from, a.length), a.length));
  }

  private static final class Entry
  {
    Entry(String usage, Command cmd) { this.usage = usage; this.cmd = cmd; }
    final String usage;
    final Command cmd;
  }

  private final BComponent root;
  private final BufferedReader in;
  private final PrintStream out;
  private final Subscriber subscriber = new Subscriber();
  private final Map<String, Entry> commands = new LinkedHashMap<>();
}
