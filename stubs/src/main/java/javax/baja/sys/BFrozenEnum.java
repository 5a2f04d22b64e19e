// Stand-in for the framework's fixed enum: its tags are the names of the class's static
// fields that hold its values, the first name of each value winning.
package javax.baja.sys;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class BFrozenEnum extends BEnum
{
  protected BFrozenEnum(int ordinal) { this.ordinal = ordinal; }

  public int getOrdinal() { return ordinal; }

  public BEnumRange getRange()
  {
    BEnumRange r = ranges.get(getClass());
    if (r == null)
    {
      Map<Integer, String> tags = new LinkedHashMap<>();
      Map<Integer, BEnum> values = new LinkedHashMap<>();
      for (Field f : getClass().getDeclaredFields())
      {
        if (!Modifier.isStatic(f.getModifiers()) || f.getType() != getClass()) continue;
        try
        {
          f.setAccessible(true);
          BFrozenEnum e = (BFrozenEnum) f.get(null);
          if (e != null && !tags.containsKey(e.ordinal))
          {
            tags.put(e.ordinal, f.getName());
            values.put(e.ordinal, e);
          }
        }
        catch (IllegalAccessException x) { throw new IllegalStateException(x); }
      }
      r = new BEnumRange(tags, values);
      ranges.put(getClass(), r);
    }
    return r;
  }

  public boolean equals(Object o) { return o != null && o.getClass() == getClass() && ((BFrozenEnum) o).ordinal == ordinal; }
  public int hashCode() { return ordinal; }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BFrozenEnum.class);

  private final int ordinal;
  private static final Map<Class<?>, BEnumRange> ranges = new java.util.concurrent.ConcurrentHashMap<>();
}
