/*
 * Tests the IQ device, point and schedule-export managers and the PIN field editor against an
 * IqControllerSim, through one shared station that start() builds with a UDP network and one
 * device. Every test opens a manager on part of that station and runs Discover through discover(),
 * which types canned answers into the console dialog. It then adds a learned row and checks the
 * component that results. The test removes what it added, so the network holds only ahu again and
 * the other tests see the same station. All console and editor output goes into shown, which is
 * reset before each check.
 */
package com.welnodor.iq.ui;

import static org.junit.Assert.*;

import com.welnodor.iq.BIqDevice;
import com.welnodor.iq.BIqUdpNetwork;
import com.welnodor.iq.job.BIqLearnDeviceEntry;
import com.welnodor.iq.job.BIqLearnPointEntry;
import com.welnodor.iq.job.BIqLearnScheduleEntry;
import com.welnodor.iq.point.BIqNumericProxyExt;
import com.welnodor.iq.schedule.BIq2ScheduleExport;
import iqsim.IqControllerSim;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.StringReader;
import javax.baja.control.BNumericWritable;
import javax.baja.job.BJob;
import javax.baja.security.BPassword;
import javax.baja.sys.BComponent;
import javax.baja.sys.BRelTime;
import javax.baja.ui.BDialog;
import javax.baja.util.Lexicon;
import javax.baja.workbench.mgr.BAbstractManager;
import javax.baja.workbench.mgr.MgrLearn;
import javax.baja.workbench.mgr.MgrTypeInfo;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import stubhost.BStation;
import stubhost.WbCommands;

/** The managers and the PIN editor on a station with a UDP network and the controller stand-in. */
public class IqManagersTest
{
  static IqControllerSim sim;
  static BStation station;
  static BIqUdpNetwork net;
  static BIqDevice ahu;
  /**
   * Holds what dialogs and editors printed; it is reset before each use, so a contains() check
   * sees only the latest run.
   */
  static final ByteArrayOutputStream shown = new ByteArrayOutputStream();
  static final Lexicon lex = Lexicon.make("isoftIq");

  @BeforeClass
  public static void start() throws Exception
  {
    // Port 0 is passed here, and the network takes its port from sim.getUdpPort(), so no fixed
    // port is needed.
    sim = IqControllerSim.start(null, 0, null);
    station = new BStation();
    net = new BIqUdpNetwork();
    net.setIpAddress("127.0.0.1");
    net.setPort(sim.getUdpPort());
    // A short response timeout keeps requests that get no answer from stalling the tests.
    net.setResponseTimeout(BRelTime.make(100));
    ahu = new BIqDevice();
    // deviceManager expects the first discovered device, at LAN 1, OS 11, to match this one.
    ahu.setLan(1);
    ahu.setOs(11);
    net.add("ahu", ahu);
    station.getDrivers().add("net", net);
    station.start();
  }

  @AfterClass
  public static void stop()
  {
    station.stop();
    sim.stop();
  }

  /** Opens a view of the component, as the console does. */
  static <M extends BAbstractManager> M open(M m, BComponent c) throws Exception
  {
    m.loadValue(c, null);
    return m;
  }

  /** Runs Discover, answering its dialog with the lines given, and waits for the learn job. */
  static Object[] discover(BAbstractManager m, String answers) throws Exception
  {
    shown.reset();
    // Each line of answers replies to one console prompt in order, and everything printed is
    // captured in shown.
    BDialog.setConsole(new BufferedReader(new StringReader(answers)), new PrintStream(shown, true));
    BJob before = m.getLearn().getJob();
    m.getController().doDiscover(null);
    MgrLearn learn = m.getLearn();
    // If Discover started no new learn job, for example because the dialog input was rejected,
    // null is returned without waiting.
    if (learn.getJob() == before) return null;
    // Polls every 50 ms and fails the test after 60 s.
    for (long end = System.currentTimeMillis() + 60000; !learn.isJobDone(); Thread.sleep(50))
      assertTrue("learn job ends", System.currentTimeMillis() < end);
    return learn.getRoots();
  }

  @Test
  public void deviceManager() throws Exception
  {
    BIqDeviceManager m = open(new BIqDeviceManager(), net);
    // Answers LAN 1 and confirms the dialog.
    Object[] roots = discover(m, "1\nok\n");
    assertEquals(2, roots.length);
    BIqLearnDeviceEntry boiler = (BIqLearnDeviceEntry) roots[1];
    assertEquals(12, boiler.getOs());
    assertSame("the device on LAN 1, OS 11 exists", ahu, m.getLearn().getExisting(roots[0]));
    assertNull(m.getLearn().getExisting(boiler));

    BIqDevice d = (BIqDevice) m.getController().doAdd(new Object[] { boiler }, null, null)[0];
    assertSame(net, d.getParent());
    // The identifier's space is escaped as $20 in the slot name.
    assertEquals("Boiler$20House", d.getName());
    assertEquals(1, d.getLan());
    assertEquals(12, d.getOs());
    assertEquals("Boiler House", d.getIdentifier());
    assertEquals("3.40", d.getVersion());
    assertSame(d, m.getLearn().getExisting(boiler));

    // A non-number and an out-of-range LAN are both rejected, so no learn job starts and the
    // invalidRange message is printed.
    for (String bad : new String[] { "abc", "127" })
    {
      assertNull(bad, discover(m, bad + "\nok\n"));
      assertTrue(shown.toString().contains(lex.get("deviceManager.discover.invalidRange")));
    }
    // The rejected inputs leave the discover LAN at the 1 from the last valid run.
    assertEquals(1, net.getDiscoverLan().getDiscoverLan());

    // Left and opened again: the learned rows come back.
    m.deactivated();
    // A fresh manager on the same network shows the rows learned before deactivation.
    assertArrayEquals(roots, open(new BIqDeviceManager(), net).getLearn().getRoots());
    // Removed so that the network again holds only ahu for the other tests.
    net.remove(d);
  }

  @Test
  public void pointManager() throws Exception
  {
    BIqPointManager m = open(new BIqPointManager(), ahu.getPoints());
    // Seven yes/no answers, of which only the second is yes, and then the dialog is confirmed.
    Object[] roots = discover(m, "n\ny\nn\nn\nn\nn\nn\nok\n");
    assertTrue(shown.toString().contains(lex.get("pointOption.logic")));
    assertEquals(12, roots.length);
    BIqLearnPointEntry s1 = (BIqLearnPointEntry) roots[0];
    assertEquals("S1(V)", s1.getItem());
    assertEquals("Zone temp", s1.getPointName());

    Object[] kids = m.getLearn().getChildren(s1);
    assertTrue(kids.length > 0);
    // The children of S1(V) are the other items whose names begin with "S1(".
    for (Object k : kids) assertTrue(((BIqLearnPointEntry) k).getItem().startsWith("S1("));

    BComponent p = m.getController().doAdd(new Object[] { s1 }, null, null)[0];
    assertTrue(p instanceof BNumericWritable);
    BIqNumericProxyExt proxy = (BIqNumericProxyExt) ((BNumericWritable) p).getProxyExt();
    assertEquals("S1(V)", proxy.getAddress());
    assertEquals("Zone temp", proxy.getDescription());
    assertSame("a learned point whose item has a point exists", p, m.getLearn().getExisting(s1));
    assertNull(m.getLearn().getExisting(roots[1]));

    m.deactivated();
    assertArrayEquals(roots, open(new BIqPointManager(), ahu.getPoints()).getLearn().getRoots());
    ahu.getPoints().remove(p);
  }

  @Test
  public void pointTypesAndIconsFollowTheDataType() throws Exception
  {
    MgrLearn learn = open(new BIqPointManager(), ahu.getPoints()).getLearn();
    String[] first = { "control:BooleanWritable", "control:NumericWritable", "control:EnumWritable", "control:StringWritable", "control:BooleanWritable" };
    String[] icons = { "booleanPoint", "numericPoint", "enumPoint", "stringPoint", null };
    for (int t = 0; t < 5; t++)
    {
      // Data types 0 to 3 map to boolean, numeric, enum and string; type 4 falls back to the
      // boolean types and has no icon.
      BIqLearnPointEntry e = new BIqLearnPointEntry("X1", t, "x");
      MgrTypeInfo[] types = learn.toTypes(e);
      // Each data type offers 8 types, with the writable type first and its read-only Point type
      // second.
      assertEquals(8, types.length);
      assertEquals(first[t], types[0].toString());
      assertEquals(first[t].replace("Writable", "Point"), types[1].toString());
      // The icon is reduced to its file's base name by removing the path and ".png".
      assertEquals(icons[t], learn.getIcon(e) == null ? null : learn.getIcon(e).toString().replaceAll(".*/|\\.png", ""));
    }
  }

  @Test
  public void scheduleExportManager() throws Exception
  {
    BIqScheduleExportManager m = open(new BIqScheduleExportManager(), ahu.getSchedule());
    assertEquals("isoftIq:Iq2ScheduleExport", m.getModel().getNewTypes()[0].toString());
    // Empty answers: any prompt reads end of input.
    Object[] roots = discover(m, "");
    assertEquals(3, roots.length);
    BIqLearnScheduleEntry z1 = (BIqLearnScheduleEntry) roots[0];
    assertEquals("Z1", z1.getAddress());
    BComponent x = m.getController().doAdd(new Object[] { z1 }, null, null)[0];
    assertTrue(x instanceof BIq2ScheduleExport);
    assertEquals("Z1", ((BIq2ScheduleExport) x).getAddress());
    assertSame(ahu.getSchedule(), x.getParent());
    ahu.getSchedule().remove(x);
  }

  @Test
  public void pinEditor() throws Exception
  {
    PrintStream out = new PrintStream(shown, true);
    // Pairs of typed text and the expected stored value. Up to four digits are kept and leading
    // zeros are dropped. For "12345" and "x" the illegal message appears, and the value stays the
    // empty one set by the case before, so the order of the cases matters.
    String[][] cases = { { "0", "0" }, { "9999", "9999" }, { "0042", "42" }, { "", "" }, { "12345", "" }, { "x", "" } };
    for (String[] c : cases)
    {
      shown.reset();
      assertTrue(WbCommands.setThroughEditor(ahu, BIqDevice.pin, c[0], out));
      assertEquals(c[0], c[1], ahu.getPin().getValue());
      // The editor shows a stored PIN masked.
      if (c[0].equals("9999")) assertTrue("a masked field", shown.toString().contains("[****]"));
      assertEquals(c[0], c[0].equals("12345") || c[0].equals("x"), shown.toString().contains(lex.get("iqPinFE.illegal")));
    }
    // Clears the PIN so that other tests see the device as it was built.
    ahu.setPin(BPassword.make(""));
  }
}
