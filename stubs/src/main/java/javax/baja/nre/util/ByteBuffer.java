// Stand-in for the framework's growable byte buffer.
package javax.baja.nre.util;

import java.util.Arrays;

public class ByteBuffer
{
  public void write(int b)
  {
    if (len == buf.length) buf = Arrays.copyOf(buf, len * 2);
    buf[len++] = (byte) b;
  }

  /** A copy of the bytes written so far. */
  public byte[] getBytes() { return Arrays.copyOf(buf, len); }
  public int getLength() { return len; }
  public void reset() { len = 0; }

  private byte[] buf = new byte[256];
  private int len;
}
