/*
 * Runs a UDP network against a new simulated controller for each test, with three devices: OS 11
 * and 12, which answer, and OS 99, which stays silent. Points are added through point(), and each
 * test starts the station only after its points exist. Polled values arrive on another thread, so
 * they are checked through await(). Request counts from the sim, taken before and after an action,
 * show how many messages that action sent. tearDown unsubscribes first, then stops the station,
 * then the sim.
 */
package com.welnodor.iq.point;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.welnodor.iq.BIqDevice;
import com.welnodor.iq.BIqUdpNetwork;
import com.welnodor.iq.policy.BIqTuningPolicy;
import com.welnodor.iq.policy.BIqTuningPolicyMap;
import iqsim.IqControllerSim;
import java.util.function.BooleanSupplier;
import javax.baja.control.BBooleanPoint;
import javax.baja.control.BBooleanWritable;
import javax.baja.control.BControlPoint;
import javax.baja.control.BEnumPoint;
import javax.baja.control.BNumericPoint;
import javax.baja.control.BNumericWritable;
import javax.baja.control.BStringPoint;
import javax.baja.control.BStringWritable;
import javax.baja.driver.point.BTuningPolicyMap;
import javax.baja.driver.util.BPollFrequency;
import javax.baja.security.BPassword;
import javax.baja.status.BStatusNumeric;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BDouble;
import javax.baja.sys.BRelTime;
import javax.baja.sys.BString;
import javax.baja.sys.Subscriber;
import javax.baja.util.Lexicon;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import stubhost.BStation;

/** Polling (behind the licence), force read, write and tuning on a started station. */
public class PointJobsTest
{
  IqControllerSim sim;
  BStation station = new BStation();
  BIqUdpNetwork net = new BIqUdpNetwork();
  /**
   * pinDev at OS 12 is the device the write test gives a PIN to.
   */
  BIqDevice dev = device(11), pinDev = device(12), silent = device(99);
  Subscriber subscriber = new Subscriber();
  /**
   * Fault texts are compared against this lexicon's entries, not literal strings.
   */
  Lexicon lex = Lexicon.make(BIqDevice.class);

  @Before
  public void setUp() throws Exception
  {
    sim = IqControllerSim.start(null, 0, null);
    net.setIpAddress("127.0.0.1");
    net.setPort(sim.getUdpPort());
    // A 300 ms timeout with no retries gives one request per attempt, so the sim's request counts
    // are exact.
    net.setResponseTimeout(BRelTime.make(300));
    net.setRetryCount(0);
    net.add("dev", dev);
    net.add("pinDev", pinDev);
    net.add("silent", silent);
    // Added but not started; each test starts the station after adding its points.
    station.getDrivers().add("IqUdpNetwork", net);
  }

  @After
  public void tearDown()
  {
    subscriber.unsubscribeAll();
    station.stop();
    sim.stop();
  }

  static BIqDevice device(int os)
  {
    BIqDevice d = new BIqDevice();
    d.setLan(1);
    d.setOs(os);
    return d;
  }

  /**
   * Sets the proxy's address, attaches the proxy, and adds the point under an auto-numbered name
   * ("p?"), returning the same typed point.
   */
  static <T extends BControlPoint> T point(BIqDevice d, T p, BIqProxyExt proxy, String address)
  {
    proxy.setAddress(address);
    p.setProxyExt(proxy);
    d.getPoints().add("p?", p);
    return p;
  }

  static BIqProxyExt proxy(BControlPoint p) { return (BIqProxyExt) p.getProxyExt(); }

  static void await(String what, BooleanSupplier cond) throws InterruptedException
  {
    // Checks every 20 ms, up to 300 times (about 6 s), then asserts with the message, so a timeout
    // names what was awaited.
    for (int i = 0; i < 300 && !cond.getAsBoolean(); i++) Thread.sleep(20);
    assertTrue(what, cond.getAsBoolean());
  }

  static String out(BControlPoint p) { return p.getOut().getValueValue().toString(); }
  static double num(BControlPoint p) { return ((BStatusNumeric) p.getOut()).getValue(); }

  /**
   * Points of all four kinds get their values, 5 (maxReadValues) to a request: 8 points, 2 requests. A quoted value
   * keeps its comma.
   */
  @Test
  public void poll() throws Exception
  {
    // With maxReadValues 5, the 8 polled points need two requests: 5 in the first and 3 in the
    // second.
    net.getPollScheduler().setNormalRate(BRelTime.make(500));
    dev.setMaxReadValues(5);
    BControlPoint[] pts = {
      point(dev, new BNumericPoint(), new BIqNumericProxyExt(), "S1(V)"),
      point(dev, new BBooleanPoint(), new BIqBooleanProxyExt(), "I3(S)"),
      point(dev, new BEnumPoint(), new BIqEnumProxyExt(), "F2(Y)"),
      point(dev, new BStringPoint(), new BIqStringProxyExt(), "S1($)"),
      point(dev, new BNumericWritable(), new BIqNumericProxyExt(), "K4(V)"),
      point(dev, new BBooleanWritable(), new BIqBooleanProxyExt(), "W2(S)"),
      point(dev, new BBooleanPoint(), new BIqBooleanProxyExt(), "D3(V)"),
      point(dev, new BStringPoint(), new BIqStringProxyExt(), "S12($)") };
    // A second point on S12($) that is written, not polled; it is not in pts, so it adds nothing
    // to the poll count.
    BStringWritable label = point(dev, new BStringWritable(), new BIqStringProxyExt(), "S12($)");
    station.start();
    subscriber.subscribe(label);
    // The written text holds a comma; the last polled point reads the same item back and must keep
    // it whole.
    label.set(BString.make("Room 2, north"));
    // Counting starts after the write, so only poll requests are counted; each point is put into
    // the device's poll group directly.
    int before = sim.getRequestCount();
    for (BControlPoint p : pts) dev.subcribeToPollGroup(proxy(p));
    await("all read", () -> { for (BControlPoint p : pts) if (!p.getOut().getStatus().isOk()) return false; return true; });
    assertEquals(2, sim.getRequestCount() - before);
    // Expected out values in pts order: booleans as true or false, the enum as its ordinal, K4 as
    // 75.0.
    String[] want = { "21.5", "true", "2", "Zone temp", "75.0", "false", "true", "Room 2, north" };
    for (int i = 0; i < pts.length; i++) assertEquals(want[i], out(pts[i]));
  }

  /** A silent device is polled 100 times without an answer, then pinged once, which marks it down. */
  @Test
  public void silentDevicePinged() throws Exception
  {
    // A 10 ms timeout and a 1 ms poll rate run the silent device through its unanswered polls
    // quickly.
    net.setResponseTimeout(BRelTime.make(10));
    net.getPollScheduler().setNormalRate(BRelTime.make(1));
    BControlPoint p = point(silent, new BNumericPoint(), new BIqNumericProxyExt(), "S1(V)");
    station.start();
    int before = sim.getRequestCount();
    silent.subcribeToPollGroup(proxy(p));
    // isDown turns true after the ping that follows the unanswered polls.
    await("pinged down", silent::isDown);
    // 101 is 100 polls plus 1 ping; the 100 ms pause means any poll sent after the device went
    // down would have raised the count.
    Thread.sleep(100);
    assertEquals(101, sim.getRequestCount() - before);
    assertEquals(lex.getText("device.noResponse"), silent.getHealth().getLastFailCause());
  }

  /** forceRead gives the value, "point does not exist" for an unknown point, "no response" from a silent device. */
  @Test
  public void forceRead() throws Exception
  {
    BControlPoint ok = point(dev, new BNumericPoint(), new BIqNumericProxyExt(), "S3(V)");
    BControlPoint unknown = point(dev, new BNumericPoint(), new BIqNumericProxyExt(), "S99(V)");
    BControlPoint mute = point(silent, new BNumericPoint(), new BIqNumericProxyExt(), "S1(V)");
    station.start();
    // Each force read is checked right after the call, with no wait.
    for (BControlPoint p : new BControlPoint[] { ok, unknown, mute }) proxy(p).forceRead();
    // The sim holds 22.1 for S3.
    assertEquals(22.1, num(ok), 1e-5);
    assertTrue(ok.getOut().getStatus().isOk());
    assertEquals(lex.getText("device.pointNotExist"), proxy(unknown).getFaultCause());
    assertTrue(unknown.getOut().getStatus().isFault());
    assertEquals(lex.getText("device.noResponse"), proxy(mute).getFaultCause());
  }

  /** A set is written, and after the ACK read back; a wrong PIN gets a NAK, the right one is accepted. */
  @Test
  public void write() throws Exception
  {
    // k is on the answering device with no PIN; w is on pinDev, whose PIN is changed below.
    BNumericWritable k = point(dev, new BNumericWritable(), new BIqNumericProxyExt(), "K1(V)");
    BBooleanWritable w = point(pinDev, new BBooleanWritable(), new BIqBooleanProxyExt(), "W2(S)");
    station.start();
    subscriber.subscribe(k);
    subscriber.subscribe(w);
    // The write reaches the sim within set(): the stored value is checked straight after, along
    // with the write value and the read-back out.
    k.set(BDouble.make(22.5));
    assertEquals("22.5", sim.value(1, 11, "K1", "V"));
    assertEquals(22.5, ((BStatusNumeric) proxy(k).getWriteValue()).getValue(), 0);
    assertEquals("22.5", out(k));
    assertTrue(k.getOut().getStatus().isOk());

    // A PIN the sim refuses: the proxy gets the lexicon's PIN text and the sim's value stays O.
    pinDev.setPin(BPassword.make("9999"));
    w.set(BBoolean.TRUE);
    assertEquals(lex.getText("device.requiredValidPin"), proxy(w).getFaultCause());
    assertEquals("O", sim.value(1, 12, "W2", "S"));
    // With a PIN the sim accepts, W2 S becomes I, the point reads true, and the fault cause is
    // cleared to an empty string.
    pinDev.setPin(BPassword.make("1234"));
    w.set(BBoolean.TRUE);
    assertEquals("I", sim.value(1, 12, "W2", "S"));
    assertEquals("true", out(w));
    assertEquals("", proxy(w).getFaultCause());
  }

  /**
   * A foreign policy map is replaced at steady state. On the IQ map, changing the policy's pollFrequency takes a
   * polled point out of its old group, and its resubscription is refused by the licence.
   */
  @Test
  public void tuning() throws Exception
  {
    // A second network given a plain BTuningPolicyMap; after the station starts it holds a
    // BIqTuningPolicyMap.
    BIqUdpNetwork other = new BIqUdpNetwork();
    other.setTuningPolicies(new BTuningPolicyMap());
    station.getDrivers().add("other", other);
    // Normal and fast rates are both 20 ms, so the point would be polled at either frequency.
    net.getPollScheduler().setNormalRate(BRelTime.make(20));
    net.getPollScheduler().setFastRate(BRelTime.make(20));
    BNumericPoint p = point(dev, new BNumericPoint(), new BIqNumericProxyExt(), "S2(V)");
    station.start();
    assertTrue(other.getTuningPolicies() instanceof BIqTuningPolicyMap);
    String licence = Lexicon.make(BIqProxyExt.class).getText("license.exceeded");
    // Subscribing goes through the licence, which at the none count refuses the point.
    subscriber.subscribe(p);
    assertEquals(licence, proxy(p).getFaultCause());
    // Putting the proxy into the poll group directly gets it polled anyway; S2 reads 18.2.
    dev.subcribeToPollGroup(proxy(p));
    await("polled", () -> p.getOut().getStatus().isOk());
    assertEquals(18.2, num(p), 1e-5);

    ((BIqTuningPolicy) net.getTuningPolicies().getDefaultPolicy()).setPollFrequency(BPollFrequency.fast);
    assertEquals(licence, proxy(p).getFaultCause());
    assertFalse(p.getOut().getStatus().isOk());
    // No request reaches the sim in 200 ms although both rates are 20 ms, so the point is no
    // longer in any poll group.
    int before = sim.getRequestCount();
    Thread.sleep(200);
    assertEquals(before, sim.getRequestCount());
  }
}
