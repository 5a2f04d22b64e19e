// Stand-in for the framework's facets: an immutable map of names to values.
package javax.baja.sys;

import java.util.LinkedHashMap;
import java.util.Map;

public final class BFacets extends BSimple
{
  public static final String SHOW_MILLISECONDS = "showMilliseconds";
  public static final String MIN = "min";
  public static final String MAX = "max";
  public static final String FIELD_EDITOR = "fieldEditor";

  public static final BFacets NULL = new BFacets(new LinkedHashMap<>());
  public static final BFacets DEFAULT = NULL;

  public static BFacets make(String k, BObject v) { return make(new String[] { k }, new BObject[] { v }); }
  public static BFacets make(String k, String v) { return make(k, BString.make(v)); }
  public static BFacets make(String k1, BObject v1, String k2, BObject v2) { return make(new String[] { k1, k2 }, new BObject[] { v1, v2 }); }
  public static BFacets make(String k1, BObject v1, String k2, BObject v2, String k3, BObject v3) { return make(new String[] { k1, k2, k3 }, new BObject[] { v1, v2, v3 }); }

  public static BFacets make(String[] keys, BObject[] values)
  {
    Map<String, BObject> m = new LinkedHashMap<>();
    for (int i = 0; i < keys.length; i++) m.put(keys[i], values[i]);
    return new BFacets(m);
  }

  public static BFacets makeInt(int min, int max) { return make(MIN, BInteger.make(min), MAX, BInteger.make(max)); }

  private BFacets(Map<String, BObject> m) { this.m = m; }

  public BObject get(String key) { return m.get(key); }
  public String gets(String key, String def) { BObject v = m.get(key); return v == null ? def : v.toString(); }
  public String[] list() { return m.keySet().toArray(new String[0]); }
  public boolean isNull() { return m.isEmpty(); }
  public String toString() { return m.toString(); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BFacets.class);
  private final Map<String, BObject> m;
}
