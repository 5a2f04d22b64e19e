/*
 * Checks, with no station or network, how each proxy kind turns controller text into its point's
 * out value, and how IqUtil.pointWriteFormat builds the bytes of a write. Each case feeds text
 * straight into the proxy and reads the out value back as a string.
 */
package com.welnodor.iq.point;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.welnodor.iq.util.IqUtil;
import javax.baja.control.BBooleanPoint;
import javax.baja.control.BControlPoint;
import javax.baja.control.BEnumPoint;
import javax.baja.control.BNumericPoint;
import javax.baja.control.BStringPoint;
import javax.baja.status.BStatusBoolean;
import javax.baja.status.BStatusEnum;
import javax.baja.status.BStatusNumeric;
import javax.baja.status.BStatusString;
import javax.baja.sys.BDynamicEnum;
import org.junit.Test;

/** The decoding and write-format rules that polling, force read and write rest on. */
public class PointRulesTest
{
  private static BControlPoint point(BControlPoint p, BIqProxyExt proxy)
  {
    p.setProxyExt(proxy);
    return p;
  }

  /** Reads text into the point through its proxy, as a poll or force read does, and returns the out value. */
  private static String read(BControlPoint p, String text)
  {
    ((BIqProxyExt) p.getProxyExt()).setOutValues(text);
    return p.getOut().getValueValue().toString();
  }

  @Test
  public void decoding()
  {
    BControlPoint b = point(new BBooleanPoint(), new BIqBooleanProxyExt());
    for (String s : new String[] { "I", "1", "Inverter", "TRUE" })
    {
      // Reset to false before each case, so a true result comes from s and not from the previous
      // read.
      read(b, "O");
      read(b, s);
      assertTrue(s, ((BStatusBoolean) b.getOut()).getValue());
    }
    // Letter case matters here: "TRUE" and "Inverter" read true above, while "true" and "Off" read
    // false.
    for (String s : new String[] { "O", "0", "true", "Off" })
      assertEquals(s, "false", read(b, s));

    BControlPoint n = point(new BNumericPoint(), new BIqNumericProxyExt());
    assertEquals(21.5, Double.parseDouble(read(n, "21.5")), 0);
    // Both "inv" and "nul" give 0.0; "nul" is read after 21.5 to show that it replaces the old
    // value, and the status stays ok.
    assertEquals(0.0, Double.parseDouble(read(n, "inv")), 0);
    read(n, "21.5");
    assertEquals(0.0, Double.parseDouble(read(n, "nul")), 0);
    assertTrue(n.getOut().getStatus().isOk());
    // Unparsable text puts the point in fault, with a cause that names NumberFormatException.
    read(n, "abc");
    assertTrue(n.getOut().getStatus().isFault());
    assertTrue(((BIqProxyExt) n.getProxyExt()).getFaultCause().contains("NumberFormatException"));

    BControlPoint e = point(new BEnumPoint(), new BIqEnumProxyExt());
    read(e, "3");
    assertEquals(3, ((BStatusEnum) e.getOut()).getValue().getOrdinal());
    // "inv" gives ordinal 0 for an enum point too.
    read(e, "inv");
    assertEquals(0, ((BStatusEnum) e.getOut()).getValue().getOrdinal());

    BControlPoint s = point(new BStringPoint(), new BIqStringProxyExt());
    assertEquals("Zone temp", read(s, "Zone temp"));
  }

  @Test
  public void writeFormat()
  {
    assertEquals("W1(S=I)", new String(IqUtil.pointWriteFormat("W1", "S", new BStatusBoolean(true))));
    assertEquals("W1(S=O)", new String(IqUtil.pointWriteFormat("W1", "S", new BStatusBoolean(false))));
    assertEquals("K1(V=22.5)", new String(IqUtil.pointWriteFormat("K1", "V", new BStatusNumeric(22.5))));
    assertEquals("F2(Y=3)", new String(IqUtil.pointWriteFormat("F2", "Y", new BStatusEnum(BDynamicEnum.make(3)))));
    assertEquals("S1($=\"Hall\")", new String(IqUtil.pointWriteFormat("S1", "$", new BStatusString("Hall"))));
  }
}
