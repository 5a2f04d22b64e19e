// Stand-in for the framework's slot-path names: letters, digits and '_', starting with a
// letter; anything else is escaped as $xx.
package javax.baja.naming;

public final class SlotPath
{
  public static boolean isValidName(String s)
  {
    if (s == null || s.isEmpty() || !Character.isLetter(s.charAt(0)) || s.charAt(0) > 127) return false;
    for (char c : s.toCharArray())
      if (c > 127 || !(Character.isLetterOrDigit(c) || c == '_')) return false;
    return true;
  }

  public static String escape(String s)
  {
    if (s == null || s.isEmpty()) return s;
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < s.length(); i++)
    {
      char c = s.charAt(i);
      boolean ok = c < 128 && (Character.isLetter(c) || (i > 0 && (Character.isDigit(c) || c == '_')));
      if (ok) sb.append(c);
      else for (byte b : String.valueOf(c).getBytes(java.nio.charset.StandardCharsets.UTF_8)) sb.append(String.format("$%02x", b & 0xff));
    }
    return sb.toString();
  }

  public static String unescape(String s)
  {
    if (s == null || s.indexOf('$') < 0) return s;
    java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
    for (int i = 0; i < s.length(); i++)
    {
      char c = s.charAt(i);
      if (c == '$' && i + 2 < s.length()) { out.write(Integer.parseInt(s.substring(i + 1, i + 3), 16)); i += 2; }
      else out.write(c);
    }
    return new String(out.toByteArray(), java.nio.charset.StandardCharsets.UTF_8);
  }

  private SlotPath() {}
}
