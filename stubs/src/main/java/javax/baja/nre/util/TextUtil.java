// Stand-in for the framework's text helpers.
package javax.baja.nre.util;

import java.util.ArrayList;
import java.util.List;

public final class TextUtil
{
  /** Splits at every separator, keeping empty parts. */
  public static String[] split(String s, char sep)
  {
    List<String> parts = new ArrayList<>();
    int start = 0;
    for (int i = 0; i <= s.length(); i++)
    {
      if (i == s.length() || s.charAt(i) == sep)
      {
        parts.add(s.substring(start, i));
        start = i + 1;
      }
    }
    return parts.toArray(new String[0]);
  }

  public static String padZeros(String s, int width)
  {
    StringBuilder sb = new StringBuilder(s);
    while (sb.length() < width) sb.insert(0, '0');
    return sb.toString();
  }

  private TextUtil() {}
}
