// Stand-in for the framework's enum range: the ordinals and tags an enum may take.
package javax.baja.sys;

import java.util.LinkedHashMap;
import java.util.Map;

public final class BEnumRange extends BSimple
{
  public static final BEnumRange DEFAULT = new BEnumRange(new LinkedHashMap<>(), new LinkedHashMap<>());

  public static BEnumRange make(int[] ordinals, String[] tags)
  {
    Map<Integer, String> m = new LinkedHashMap<>();
    for (int i = 0; i < ordinals.length; i++) m.put(ordinals[i], tags[i]);
    return new BEnumRange(m, new LinkedHashMap<>());
  }

  public static BEnumRange make(String[] tags)
  {
    int[] ords = new int[tags.length];
    for (int i = 0; i < ords.length; i++) ords[i] = i;
    return make(ords, tags);
  }

  BEnumRange(Map<Integer, String> tags, Map<Integer, BEnum> values)
  {
    this.tags = tags;
    this.values = values;
  }

  public String getTag(int ordinal) { String t = tags.get(ordinal); return t != null ? t : String.valueOf(ordinal); }
  public String getDisplayTag(int ordinal, Context cx) { return getTag(ordinal); }

  public BEnum get(int ordinal) { return get(ordinal, true); }

  /** With dynamic false, an ordinal outside the range is refused. */
  public BEnum get(int ordinal, boolean dynamic)
  {
    BEnum e = values.get(ordinal);
    if (e != null) return e;
    if (!dynamic && !tags.containsKey(ordinal)) throw new IllegalArgumentException("Ordinal not in range: " + ordinal);
    return BDynamicEnum.make(ordinal, this);
  }

  public BEnum get(String tag)
  {
    for (Map.Entry<Integer, String> e : tags.entrySet())
      if (e.getValue().equals(tag)) return get(e.getKey(), true);
    throw new IllegalArgumentException("Tag not in range: " + tag);
  }

  public String toString() { return tags.toString(); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BEnumRange.class);

  private final Map<Integer, String> tags;
  private final Map<Integer, BEnum> values;
}
