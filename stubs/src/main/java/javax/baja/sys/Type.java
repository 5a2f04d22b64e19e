// Stand-in for the framework's type: a class registered under "module:Name", with the
// agents that module-include.xml puts on it.
package javax.baja.sys;

import java.util.ArrayList;
import java.util.List;

public final class Type
{
  Type(Class<?> cls, String module, String name)
  {
    this.cls = cls;
    this.module = module;
    this.name = name;
  }

  public String getModuleName() { return module; }
  public String getTypeName() { return name; }
  public String getTypeSpec() { return module + ":" + name; }

  public Type getSuperType()
  {
    Class<?> sup = cls.getSuperclass();
    return sup == null || !BObject.class.isAssignableFrom(sup) ? null : Sys.typeOf(sup);
  }

  public boolean is(Type t) { return t != null && t.cls.isAssignableFrom(cls); }

  public BObject getInstance()
  {
    try
    {
      java.lang.reflect.Constructor<?> c = cls.getDeclaredConstructor();
      c.setAccessible(true);
      return (BObject) c.newInstance();
    }
    catch (Exception e) { throw new IllegalStateException("Cannot make " + getTypeSpec(), e); }
  }

  /** The agent types registered on this type or any of its supertypes, nearest first. */
  public Type[] getAgents()
  {
    List<Type> out = new ArrayList<>();
    for (Type t = this; t != null; t = t.getSuperType())
      for (String spec : ModuleIndex.agentsOn(t.getTypeSpec()))
        out.add(Sys.getType(spec));
    return out.toArray(new Type[0]);
  }

  public String toString() { return getTypeSpec(); }

  private final Class<?> cls;
  private final String module;
  private final String name;
}
