/*
 * Starts one station holding a weekly schedule and two UDP networks against one shared sim, the
 * second of them disabled, and runs schedule exports through their execute action. execute()
 * builds each export on a device's schedule extension with zone Z1, the given source ord,
 * Wednesday as start day and an event type, then waits for it to return to idle. Results are read
 * slot by slot from the sim with zone(). Each export is added under a new name, so exports made in
 * earlier tests stay in place.
 */
package com.welnodor.iq.schedule;

import static org.junit.Assert.*;

import com.welnodor.iq.BIqDevice;
import com.welnodor.iq.BIqUdpNetwork;
import com.welnodor.iq.enums.BIqTimeZoneEnum;
import iqsim.IqControllerSim;
import javax.baja.driver.schedule.BScheduleExport;
import javax.baja.driver.util.BDescriptorState;
import javax.baja.naming.BOrd;
import javax.baja.schedule.BTimeSchedule;
import javax.baja.schedule.BWeeklySchedule;
import javax.baja.security.BPassword;
import javax.baja.status.BStatus;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BComponent;
import javax.baja.sys.BRelTime;
import javax.baja.sys.BTime;
import javax.baja.sys.BWeekday;
import javax.baja.util.Lexicon;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import stubhost.BStation;

/** An export's execute writes the station's weekly schedule into a controller's zone. */
public class ScheduleExportTest
{
  static IqControllerSim sim;
  static BStation station;
  /**
   * off is built with enabled false, for the test that executes while comm is down.
   */
  static BIqUdpNetwork udp, off;

  @BeforeClass
  public static void start() throws Exception
  {
    sim = IqControllerSim.start(null, 0, null);
    station = new BStation();
    BWeeklySchedule week = new BWeeklySchedule();
    period(week, BWeekday.monday, 18, 0, 20, 0);   // added out of order: written by start time
    period(week, BWeekday.monday, 8, 0, 17, 0);
    period(week, BWeekday.wednesday, 7, 30, 0, 0); // a finish at midnight is the end of the day
    station.add("week", week);
    udp = network(true);
    off = network(false);
    udp.add("ahu", device(11, ""));
    // boiler and wrongPin both address OS 12 with different PINs, so the refused write can be
    // checked against the value the accepted one left.
    udp.add("boiler", device(12, "1234"));
    udp.add("wrongPin", device(12, "1111"));
    off.add("ahu", device(11, ""));
    station.getDrivers().add("IqUdpNetwork", udp);
    station.getDrivers().add("IqUdpOff", off);
    station.start();
  }

  @AfterClass
  public static void stop()
  {
    station.stop();
    sim.stop();
  }

  static void period(BWeeklySchedule week, BWeekday day, int h1, int m1, int h2, int m2)
  {
    // Each period is a BTimeSchedule with a start and a finish, added to that weekday's day
    // schedule under an auto-numbered name.
    BTimeSchedule t = new BTimeSchedule();
    t.set(BTimeSchedule.start, BTime.make(h1, m1, 0));
    t.set(BTimeSchedule.finish, BTime.make(h2, m2, 0));
    week.get(day).add("time?", t);
  }

  static BIqUdpNetwork network(boolean enabled)
  {
    BIqUdpNetwork n = new BIqUdpNetwork();
    n.setIpAddress("127.0.0.1");
    n.setPort(sim.getUdpPort());
    n.setResponseTimeout(BRelTime.make(500));
    n.setRetryCount(0);
    n.setEnabled(enabled);
    return n;
  }

  static BIqDevice device(int os, String pin)
  {
    BIqDevice d = new BIqDevice();
    d.setLan(1);
    d.setOs(os);
    d.setPin(BPassword.make(pin));
    return d;
  }

  /** An export made by the device's schedule extension, pointed at ord, run through execute. */
  static BIq2ScheduleExport execute(BIqUdpNetwork n, String dev, String ord, BIqTimeZoneEnum type) throws Exception
  {
    BIqScheduleDeviceExt ext = ((BIqDevice) n.get(dev)).getSchedule();
    BIq2ScheduleExport x = (BIq2ScheduleExport) ext.makeExport("export");
    x.setAddress("Z1");
    x.setSupervisorOrd(BOrd.make(ord));
    x.setStartDayOfTheWeek(BWeekday.wednesday);
    x.setEventType(type);
    ext.add("export?", x);
    x.invoke(BScheduleExport.execute, null, null);
    // Waits up to 100 × 50 ms for the export to return to idle, then requires it.
    for (int i = 0; i < 100 && x.get(BScheduleExport.state) != BDescriptorState.idle; i++) Thread.sleep(50);
    assertEquals(BDescriptorState.idle, x.get(BScheduleExport.state));
    return x;
  }

  static String zone(int os, int slot)
  {
    // Reads properties E to J of slot "Z1,<slot>" as "E=.. F=.." text; start and finish times come
    // in pairs, and a slot never written reads null for each.
    String[] k = { "E", "F", "G", "H", "I", "J" };
    StringBuilder sb = new StringBuilder();
    for (String p : k) sb.append(p).append('=').append(sim.value(1, os, "Z1," + slot, p)).append(' ');
    return sb.toString().trim();
  }

  static void failed(BIq2ScheduleExport x, String cause)
  {
    assertEquals(cause, x.getFaultCause());
    // lastSuccess stays null because each export is new, so a failed one has never succeeded.
    assertTrue(((BStatus) x.get(BScheduleExport.status)).isFault());
    assertFalse(((BAbsTime) x.get(BScheduleExport.lastFailure)).isNull());
    assertTrue(((BAbsTime) x.get(BScheduleExport.lastSuccess)).isNull());
  }

  @Test
  public void exportWritesTheWeekFromTheStartDay() throws Exception
  {
    // no PIN, first block: slot 1 is Wednesday, slot 6 Monday
    BIq2ScheduleExport x = execute(udp, "ahu", "slot:/week", BIqTimeZoneEnum.defaultEvent);
    assertEquals("", x.getFaultCause());
    assertEquals(BStatus.ok, x.get(BScheduleExport.status));
    assertFalse(((BAbsTime) x.get(BScheduleExport.lastSuccess)).isNull());
    // Wednesday 07:30 to midnight: E holds 07:30, F holds 24:00, and the unused pairs also read
    // 24:00.
    assertEquals("E=07:30 F=24:00 G=24:00 H=24:00 I=24:00 J=24:00", zone(11, 1));
    assertEquals("E=24:00 F=24:00 G=24:00 H=24:00 I=24:00 J=24:00", zone(11, 2));
    // Counting from Wednesday (Wed 1, Thu 2, Fri 3, Sat 4, Sun 5, Mon 6), slot 6 is Monday, with
    // both periods in start order: 08:00 to 17:00, then 18:00 to 20:00.
    assertEquals("E=08:00 F=17:00 G=18:00 H=20:00 I=24:00 J=24:00", zone(11, 6));
    assertEquals("E=24:00 F=24:00 G=24:00 H=24:00 I=24:00 J=24:00", zone(11, 7));
    // defaultEvent writes slots 1 to 7 only, so slot 8 is never written.
    assertNull(sim.value(1, 11, "Z1,8", "E"));
    // with the device's PIN, second block: slots 8..14
    x = execute(udp, "boiler", "slot:/week", BIqTimeZoneEnum.nextSevenDays);
    assertEquals(BStatus.ok, x.get(BScheduleExport.status));
    // nextSevenDays writes slots 8 to 14 instead: Wednesday lands in slot 8, Monday in 13, and
    // slot 1 of OS 12 stays null.
    assertNull(sim.value(1, 12, "Z1,1", "E"));
    assertEquals("E=07:30 F=24:00 G=24:00 H=24:00 I=24:00 J=24:00", zone(12, 8));
    assertEquals("E=08:00 F=17:00 G=18:00 H=20:00 I=24:00 J=24:00", zone(12, 13));
    assertEquals("E=24:00 F=24:00 G=24:00 H=24:00 I=24:00 J=24:00", zone(12, 14));
  }

  @Test
  public void exportFailures() throws Exception
  {
    // An ord that resolves to nothing and one that resolves to a day schedule each fail with their
    // own cause.
    failed(execute(udp, "ahu", "slot:/nothing", BIqTimeZoneEnum.defaultEvent), "Supervisor schedule not attach");
    failed(execute(udp, "ahu", "slot:/week/monday", BIqTimeZoneEnum.defaultEvent), "Wrong Schedule Type: DaySchedule");
    // Taken before the wrong-PIN export so the test can show the refused write left slot 1 of OS
    // 12 unchanged.
    String before = sim.value(1, 12, "Z1,1", "E");
    failed(execute(udp, "wrongPin", "slot:/week", BIqTimeZoneEnum.defaultEvent),
      Lexicon.make("isoftIq").get("device.requiredValidPin"));
    assertEquals(before, sim.value(1, 12, "Z1,1", "E"));
  }

  @Test
  public void executeIsDroppedWhileCommIsDown() throws Exception
  {
    // On the disabled network execute is dropped: there is no attempt time, the status stays ok,
    // and the sim's request count does not move during the 300 ms wait.
    int requests = sim.getRequestCount();
    BIq2ScheduleExport x = execute(off, "ahu", "slot:/week", BIqTimeZoneEnum.defaultEvent);
    Thread.sleep(300);
    assertTrue(((BAbsTime) x.get(BScheduleExport.lastAttempt)).isNull());
    assertEquals(BStatus.ok, x.get(BScheduleExport.status));
    assertEquals(requests, sim.getRequestCount());
  }
}
