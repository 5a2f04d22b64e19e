// Stand-in for the framework's byte-array helpers: a hex dump for logs.
package javax.baja.nre.util;

import java.io.PrintWriter;

public final class ByteArrayUtil
{
  public static void hexDump(PrintWriter out, byte[] buf, int off, int len)
  {
    for (int i = 0; i < len; i += 16)
    {
      StringBuilder hex = new StringBuilder(), text = new StringBuilder();
      for (int j = i; j < Math.min(i + 16, len); j++)
      {
        int b = buf[off + j] & 0xff;
        hex.append(String.format("%02x ", b));
        text.append(b >= 32 && b < 127 ? (char) b : '.');
      }
      out.println(String.format("%04x: %-48s %s", i, hex, text));
    }
    out.flush();
  }

  private ByteArrayUtil() {}
}
