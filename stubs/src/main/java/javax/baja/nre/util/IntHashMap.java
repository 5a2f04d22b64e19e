// Stand-in for the framework's int-keyed map.
package javax.baja.nre.util;

import java.util.HashMap;

public class IntHashMap
{
  public Object get(int key) { return map.get(key); }
  public Object put(int key, Object value) { return map.put(key, value); }
  public Object remove(int key) { return map.remove(key); }
  public int size() { return map.size(); }

  private final HashMap<Integer, Object> map = new HashMap<>();
}
