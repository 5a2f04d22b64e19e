// Stand-in for the framework's property slot: a default value copied into each instance.
package javax.baja.sys;

public class Property extends Slot
{
  Property(int flags, BValue def, BFacets facets, Class<?> declarer)
  {
    super(flags, facets, declarer);
    this.def = def;
  }

  Property(String name, int flags, BValue def, BFacets facets)
  {
    this(flags, def, facets, null);
    this.name = name;
  }

  public BValue getDefaultValue() { return def; }
  public Type getType() { return def == null ? null : def.getType(); }
  public boolean isProperty() { return true; }

  final BValue def;
}
