// Stand-in for the framework's array helper.
package com.tridium.util;

import java.lang.reflect.Array;

public final class ArrayUtil
{
  /** A new array one longer than the given one, with the item at its end. */
  public static Object addOne(Object array, Object item)
  {
    int n = Array.getLength(array);
    Object out = Array.newInstance(array.getClass().getComponentType(), n + 1);
    System.arraycopy(array, 0, out, 0, n);
    Array.set(out, n, item);
    return out;
  }

  private ArrayUtil() {}
}
