// Stand-in for the framework's complex value: named property and action slots, each
// instance holding its own copy of every default. A slot's name is its static field's
// name, and a subclass field of the same name overrides the inherited slot in place.
package javax.baja.sys;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class BComplex extends BValue
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BComplex.class);

////////////////////////////////////////////////////////////////
// Slot declaration
////////////////////////////////////////////////////////////////

  protected static Property newProperty(int flags, BValue def, BFacets facets) { return new Property(flags, def, facets, caller()); }
  protected static Property newProperty(int flags, BValue def) { return new Property(flags, def, null, caller()); }
  protected static Property newProperty(int flags, boolean def, BFacets facets) { return new Property(flags, BBoolean.make(def), facets, caller()); }
  protected static Property newProperty(int flags, int def, BFacets facets) { return new Property(flags, BInteger.make(def), facets, caller()); }
  protected static Property newProperty(int flags, long def, BFacets facets) { return new Property(flags, BLong.make(def), facets, caller()); }
  protected static Property newProperty(int flags, float def, BFacets facets) { return new Property(flags, BFloat.make(def), facets, caller()); }
  protected static Property newProperty(int flags, double def, BFacets facets) { return new Property(flags, BDouble.make(def), facets, caller()); }
  protected static Property newProperty(int flags, String def, BFacets facets) { return new Property(flags, BString.make(def), facets, caller()); }
  protected static Action newAction(int flags, BValue paramDefault, BFacets facets) { return new Action(flags, paramDefault, facets, caller()); }
  protected static Action newAction(int flags, BFacets facets) { return new Action(flags, null, facets, caller()); }
  protected static Topic newTopic(int flags, BFacets facets) { return new Topic(flags, facets, caller()); }

  private static Class<?> caller()
  {
    return StackWalker.getInstance(StackWalker.Option.RETAIN_CLASS_REFERENCE)
      .walk(s -> s.map(StackWalker.StackFrame::getDeclaringClass)
        .filter(c -> c != BComplex.class).findFirst().get());
  }

  /** The frozen slots of a class: its superclasses' first, a same-named field replacing in place. */
  static Slot[] frozenSlots(Class<?> cls)
  {
    Slot[] cached = TABLES.get(cls);
    if (cached != null) return cached;
    List<Class<?>> chain = new ArrayList<>();
    for (Class<?> c = cls; c != null && BComplex.class.isAssignableFrom(c); c = c.getSuperclass())
      chain.add(0, c);
    List<Slot> slots = new ArrayList<>();
    boolean complete = true;
    for (Class<?> c : chain)
    {
      for (Field f : c.getDeclaredFields())
      {
        if (!Modifier.isStatic(f.getModifiers()) || !Slot.class.isAssignableFrom(f.getType())) continue;
        Slot s;
        try { f.setAccessible(true); s = (Slot) f.get(null); }
        catch (Exception e) { throw new IllegalStateException(e); }
        if (s == null) { complete = false; continue; }
        if (s.name == null) s.name = f.getName();
        int i = indexOf(slots, f.getName());
        if (i >= 0) slots.set(i, s); else slots.add(s);
      }
    }
    Slot[] table = slots.toArray(new Slot[0]);
    if (complete) TABLES.put(cls, table);
    return table;
  }

  private static int indexOf(List<Slot> slots, String name)
  {
    for (int i = 0; i < slots.size(); i++)
      if (slots.get(i).name.equals(name)) return i;
    return -1;
  }

////////////////////////////////////////////////////////////////
// Instance slots
////////////////////////////////////////////////////////////////

  static final class Entry
  {
    Entry(Slot slot, String name, BValue value, int flags) { this.slot = slot; this.name = name; this.value = value; this.flags = flags; }
    Slot slot;
    String name;
    BValue value;
    int flags;
  }

  synchronized List<Entry> entries()
  {
    if (entries == null)
    {
      List<Entry> list = new ArrayList<>();
      for (Slot s : frozenSlots(getClass()))
      {
        BValue v = null;
        if (s instanceof Property)
        {
          BValue def = ((Property) s).def;
          v = def == null ? null : def.newCopy(true);
        }
        list.add(new Entry(s, s.name, v, s.flags));
        if (v instanceof BComplex) ((BComplex) v).setParent(this, (Property) s);
      }
      entries = list;
    }
    return entries;
  }

  Entry entry(String name)
  {
    for (Entry e : entries())
      if (e.name.equals(name)) return e;
    return null;
  }

  Entry entry(Slot slot)
  {
    Entry e = entry(slot.getName());
    if (e == null) throw new IllegalArgumentException("No slot " + slot.getName() + " on " + getClass().getName());
    return e;
  }

  void setParent(BComplex parent, Property prop)
  {
    this.parent = parent;
    this.propInParent = prop;
  }

  public BComplex getParent() { return parent; }
  public Property getPropertyInParent() { return propInParent; }
  public String getName() { return propInParent == null ? null : propInParent.getName(); }

  public Slot getSlot(String name) { Entry e = entry(name); return e == null ? null : e.slot; }
  public Property getProperty(String name) { Slot s = getSlot(name); return s instanceof Property ? (Property) s : null; }
  public Action getAction(String name) { Slot s = getSlot(name); return s instanceof Action ? (Action) s : null; }
  public int getSlotCount() { return entries().size(); }

  public Slot[] getSlots()
  {
    List<Slot> out = new ArrayList<>();
    for (Entry e : new ArrayList<>(entries())) out.add(e.slot);
    return out.toArray(new Slot[0]);
  }

  public Property[] getProperties()
  {
    List<Property> out = new ArrayList<>();
    for (Entry e : new ArrayList<>(entries())) if (e.slot instanceof Property) out.add((Property) e.slot);
    return out.toArray(new Property[0]);
  }

  public Action[] getActions()
  {
    List<Action> out = new ArrayList<>();
    for (Entry e : new ArrayList<>(entries())) if (e.slot instanceof Action) out.add((Action) e.slot);
    return out.toArray(new Action[0]);
  }

  @SuppressWarnings("unchecked")
  public <T> T[] getChildren(Class<T> cls)
  {
    List<T> out = new ArrayList<>();
    for (Entry e : new ArrayList<>(entries()))
      if (cls.isInstance(e.value)) out.add((T) e.value);
    return out.toArray((T[]) Array.newInstance(cls, out.size()));
  }

  public int getFlags(Slot slot) { return entry(slot).flags; }
  public void setFlags(Slot slot, int flags) { setFlags(slot, flags, null); }
  /**
   * Flags change silently in this stub; a running framework component also calls flagsChanged and
   * fires a flags-changed event.
   */
  public void setFlags(Slot slot, int flags, Context cx) { entry(slot).flags = flags; }

////////////////////////////////////////////////////////////////
// Get and set
////////////////////////////////////////////////////////////////

  public BValue get(Property prop) { return entry(prop).value; }
  public BValue get(String name) { Entry e = entry(name); return e == null ? null : e.value; }

  public void set(Property prop, BValue value) { set(prop, value, null); }

  public void set(Property prop, BValue value, Context cx)
  {
    Entry e = entry(prop);
    BValue old = e.value;
    if (old instanceof BComplex && old != value) ((BComplex) old).setParent(null, null);
    e.value = value;
    if (value instanceof BComplex) ((BComplex) value).setParent(this, (Property) e.slot);
    if (old != value) replaced(old, value);
    propertyChanged((Property) e.slot, cx);
  }

  /** Called when a property's value was replaced by another; a running component starts the new one. */
  void replaced(BValue old, BValue value) {}

  /** Called after a property of this complex was set; a struct passes it on to its parent. */
  void propertyChanged(Property prop, Context cx)
  {
    if (parent != null) parent.propertyChanged(propInParent, cx);
  }

  public int getInt(Property p) { return ((BInteger) get(p)).getInt(); }
  public void setInt(Property p, int v, Context cx) { set(p, BInteger.make(v), cx); }
  public long getLong(Property p) { return ((BLong) get(p)).getLong(); }
  public void setLong(Property p, long v, Context cx) { set(p, BLong.make(v), cx); }
  public float getFloat(Property p) { return ((BFloat) get(p)).getFloat(); }
  public void setFloat(Property p, float v, Context cx) { set(p, BFloat.make(v), cx); }
  public double getDouble(Property p) { return ((BDouble) get(p)).getDouble(); }
  public void setDouble(Property p, double v, Context cx) { set(p, BDouble.make(v), cx); }
  public boolean getBoolean(Property p) { return ((BBoolean) get(p)).getBoolean(); }
  public void setBoolean(Property p, boolean v, Context cx) { set(p, BBoolean.make(v), cx); }
  public String getString(Property p) { return ((BString) get(p)).getString(); }
  public void setString(Property p, String v, Context cx) { set(p, BString.make(v), cx); }

////////////////////////////////////////////////////////////////
// Copy
////////////////////////////////////////////////////////////////

  public BValue newCopy(boolean exact)
  {
    BComplex copy;
    try
    {
      java.lang.reflect.Constructor<?> c = getClass().getDeclaredConstructor();
      c.setAccessible(true);
      copy = (BComplex) c.newInstance();
    }
    catch (Exception e) { throw new IllegalStateException("Cannot copy " + getClass().getName(), e); }
    for (Entry e : new ArrayList<>(entries()))
    {
      BValue v = e.value == null ? null : e.value.newCopy(exact);
      Entry ce = copy.entry(e.name);
      if (ce == null)
      {
        ce = new Entry(e.slot, e.name, v, e.flags);
        copy.entries().add(ce);
      }
      else
      {
        ce.value = v;
        ce.flags = e.flags;
      }
      if (v instanceof BComplex) ((BComplex) v).setParent(copy, (Property) ce.slot);
    }
    return copy;
  }

  public String toString(Context cx) { return getType().toString(); }

  private List<Entry> entries;
  private BComplex parent;
  private Property propInParent;
  private static final Map<Class<?>, Slot[]> TABLES = new ConcurrentHashMap<>();
}
