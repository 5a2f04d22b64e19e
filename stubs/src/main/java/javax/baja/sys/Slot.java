// Stand-in for the framework's slot: a named property or action of a complex.
package javax.baja.sys;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public abstract class Slot
{
  Slot(int flags, BFacets facets, Class<?> declarer)
  {
    this.flags = flags;
    this.facets = facets == null ? BFacets.NULL : facets;
    this.declarer = declarer;
  }

  /** The name is the name of the static field that holds the slot. */
  public String getName()
  {
    if (name == null && declarer != null)
      nameFields(declarer);
    return name;
  }

  public BFacets getFacets() { return facets; }
  public boolean isFrozen() { return declarer != null; }
  public boolean isProperty() { return false; }
  public boolean isAction() { return false; }
  public String toString() { return getName(); }

  static void nameFields(Class<?> cls)
  {
    for (Field f : cls.getDeclaredFields())
    {
      if (!Modifier.isStatic(f.getModifiers()) || !Slot.class.isAssignableFrom(f.getType()))
        continue;
      try
      {
        f.setAccessible(true);
        Slot s = (Slot) f.get(null);
        if (s != null && s.name == null)
          s.name = f.getName();
      }
      catch (Exception e) { throw new IllegalStateException(e); }
    }
  }

  String name;
  final int flags;
  final BFacets facets;
  final Class<?> declarer;
}
