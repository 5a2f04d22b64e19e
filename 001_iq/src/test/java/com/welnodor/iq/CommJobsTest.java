/*
 * Runs one UDP and one serial IQ network side by side in a single started station, both talking to
 * the same simulated controller, and checks link, ping, discovery jobs, upload, fetch and
 * multi-part replies on each. The class setup builds the station once, and each per-network test
 * loops over nets() so the same assertions run for both transports. Each network holds a device at
 * OS 11 that answers and one at OS 99 that stays silent. A test that changes a shared setting,
 * such as the response timeout, puts it back in a finally block because later tests reuse the same
 * networks.
 */
package com.welnodor.iq;

import static org.junit.Assert.*;

import com.welnodor.iq.comm.IqComm;
import com.welnodor.iq.job.BIqLearnDeviceEntry;
import com.welnodor.iq.job.BIqLearnDeviceOption;
import com.welnodor.iq.job.BIqLearnPointEntry;
import com.welnodor.iq.job.BIqLearnPointsOption;
import com.welnodor.iq.job.BIqLearnScheduleEntry;
import com.welnodor.iq.job.BIqLearnDevicesJob;
import com.welnodor.iq.job.BIqLearnSchedulesJob;
import com.welnodor.iq.messages.IqLearnPointRequest;
import com.welnodor.iq.messages.IqLearnPointResponse;
import com.welnodor.iq.messages.IqUploadRequest;
import com.welnodor.iq.messages.IqUploadResponse;
import com.welnodor.iq.udpcomm.IqUdpComm;
import iqsim.IqControllerSim;
import java.util.ArrayList;
import java.util.List;
import javax.baja.job.BJob;
import javax.baja.job.BJobState;
import javax.baja.naming.BOrd;
import javax.baja.serial.BSerialDataBits;
import javax.baja.serial.BSerialParity;
import javax.baja.sys.BComponent;
import javax.baja.sys.BRelTime;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import stubhost.BSerialPortService;
import stubhost.BStation;

/** Links, pings, discovery, upload and fetch over both IQ networks, to the controller stand-in. */
public class CommJobsTest
{
  /**
   * Shared by all tests: built once in start() and torn down once in stop(), so a test must leave
   * network settings as it found them.
   */
  static IqControllerSim sim;
  static BStation station;
  static BIqUdpNetwork udp;
  static BIqNetwork serial;

  @BeforeClass
  public static void start() throws Exception
  {
    // The name passed here is the same port name the serial network selects below, so the serial
    // side reaches this sim; getUdpPort() gives the UDP side its port.
    sim = IqControllerSim.start(null, 0, "IQSIM1");
    station = new BStation();
    station.getServices().add("SerialService", new BSerialPortService());
    udp = new BIqUdpNetwork();
    udp.setIpAddress("127.0.0.1");
    udp.setPort(sim.getUdpPort());
    serial = new BIqNetwork();
    serial.getSerialPortConfig().setPortName("IQSIM1");
    // Only the serial network is given a delay between messages, 20 ms.
    serial.setInterMessageDelay(BRelTime.make(20));
    for (BIqAbstractNetwork n : nets())
    {
      // A 500 ms timeout with zero retries means one send per request, so a silent device fails
      // after one try and the sim's request count moves by exactly one per send.
      n.setResponseTimeout(BRelTime.make(500));
      n.setRetryCount(0);
      // OS 11 answers and OS 99 never does; devicePing and scheduleDiscovery rely on this pair.
      n.add("dev", device(11));
      n.add("silent", device(99));
    }
    station.getDrivers().add("IqUdpNetwork", udp);
    station.getDrivers().add("IqNetwork", serial);
    // Starting the station starts both networks, so their comms are up before any test runs;
    // checkLink asserts this.
    station.start();
  }

  @AfterClass
  public static void stop()
  {
    // Stops in the reverse of the start order: station first, then the sim.
    station.stop();
    sim.stop();
  }

  /**
   * Both networks, UDP first; per-network tests loop over this array.
   */
  static BIqAbstractNetwork[] nets() { return new BIqAbstractNetwork[] { udp, serial }; }

  /**
   * A device at LAN 1 with the given OS address; the answering and silent devices differ only in
   * this number.
   */
  static BIqDevice device(int os)
  {
    BIqDevice d = new BIqDevice();
    d.setLan(1);
    d.setOs(os);
    return d;
  }

  static BIqDevice dev(BIqAbstractNetwork n) { return (BIqDevice) n.get("dev"); }

  /** Both controllers answer over the link, each reply matched to its own request. */
  static void checkLink(BIqAbstractNetwork n)
  {
    assertTrue(n.getComm().isCommStarted());
    for (int os = 11; os <= 12; os++)
    {
      // Sent by LAN 1 and OS number rather than through a device component; OS 12 has no device on
      // these networks but still answers.
      IqUploadResponse r = (IqUploadResponse) n.sendSync(new IqUploadRequest(0, 1, os));
      assertTrue(r.readOk());
      // A reply from the other request would carry the wrong OS and fail here.
      assertEquals(os, r.getOs());
    }
  }

  static BJob await(BOrd ord) throws InterruptedException { return await(ord, BJobState.success); }

  static BJob await(BOrd ord, BJobState state) throws InterruptedException
  {
    // Resolves the ord to the job, then checks every 50 ms, up to 600 times (about 30 s), until it
    // is no longer alive; the state is asserted even if the wait runs out, so a hung job fails on
    // the state check.
    BJob job = (BJob) ord.get();
    for (int i = 0; i < 600 && job.isAlive(); i++) Thread.sleep(50);
    assertEquals(state, job.getJobState());
    return job;
  }

  /**
   * Joins the item of each learned point entry under c, in child order, with single spaces, e.g.
   * "S1(V) S2(V)"; no entries give an empty string.
   */
  static String items(BComponent c)
  {
    List<String> out = new ArrayList<>();
    for (BIqLearnPointEntry e : c.getChildren(BIqLearnPointEntry.class)) out.add(e.getItem());
    return String.join(" ", out);
  }

  @Test
  public void udpLink()
  {
    assertTrue(udp.getComm() instanceof IqUdpComm);
    checkLink(udp);
  }

  @Test
  public void serialLink()
  {
    assertTrue(serial.getComm() instanceof IqComm);
    // The test never sets data bits or parity, so 7 data bits and odd parity are what the
    // network's port config comes up with.
    assertEquals(BSerialDataBits.dataBits7, serial.getSerialPortConfig().getDataBits());
    assertEquals(BSerialParity.odd, serial.getSerialPortConfig().getParity());
    // The logger name is the network's slot name, an underscore, then the selected port name.
    assertEquals("IqNetwork_IQSIM1", serial.logger.getName());
    checkLink(serial);
  }

  /** Port none fails the config with its text; a port change reopens the port, and the logger follows. */
  @Test
  public void serialPortNoneAndChange() throws Exception
  {
    // A second sim on its own port name, for a network of its own, so the port changes below leave
    // the shared serial network alone.
    IqControllerSim sim2 = IqControllerSim.start(null, -1, "IQSIM2");
    BIqNetwork net = new BIqNetwork();
    net.add("dev", device(12));
    // Added to the already running station with no port chosen, so it is in fault at once.
    station.getDrivers().add("serial2", net);
    try
    {
      assertTrue(net.getStatus().isFault());
      assertEquals("No port selected for serial communication.", net.getFaultCause());
      // Selecting a port clears the fault and renames the logger to the new port.
      net.getSerialPortConfig().setPortName("IQSIM2");
      assertTrue(net.getStatus().isOk());
      assertEquals("serial2_IQSIM2", net.logger.getName());
      dev(net).ping();
      assertTrue(dev(net).getStatus().isOk());
      // Back to none: the fault returns, the comm is stopped, and a network ping then fails with
      // the not-started text.
      net.getSerialPortConfig().setPortName("none");
      assertEquals("No port selected for serial communication.", net.getFaultCause());
      assertFalse(net.getComm().isCommStarted());
      net.ping();
      assertTrue(net.getHealth().getLastFailCause().endsWith("Communication handler service not started."));
    }
    finally
    {
      // Removed in finally so a failed assertion does not leave a faulted network in the shared
      // station.
      station.getDrivers().remove("serial2");
      sim2.stop();
    }
  }

  @Test
  public void networkPing()
  {
    for (BIqAbstractNetwork n : nets())
    {
      // Counting requests around the ping shows that a network ping sends exactly one request.
      int before = sim.getRequestCount();
      n.ping();
      assertEquals(before + 1, sim.getRequestCount());
      assertTrue(n.getStatus().isOk());
    }
  }

  @Test
  public void deviceDiscovery() throws Exception
  {
    BIqLearnDeviceOption option = new BIqLearnDeviceOption();
    option.setDiscoverLan(1);
    List<BOrd> ords = new ArrayList<>();
    for (BIqAbstractNetwork n : nets())
    {
      // Discovery asks every OS from 1 to 119 and waits out the timeout at each of the 117 silent
      // ones: at 500 ms that is about 58 s, past the 30 s await limit, at 80 ms about 9.4 s.
      n.setResponseTimeout(BRelTime.make(80));
      // Both jobs are submitted before either is awaited, so they run at the same time.
      ords.add(n.submitDeviceDiscoveryJob(option));
    }
    try
    {
      for (BOrd ord : ords)
      {
        List<String> found = new ArrayList<>();
        for (BIqLearnDeviceEntry e : ((BIqLearnDevicesJob) await(ord)).getLearnedDevices().getChildren(BIqLearnDeviceEntry.class))
          found.add(e.getLan() + "/" + e.getOs() + "/" + e.getIdentifier() + "/" + e.getVersion());
        // Only OS 11 and 12 answer on LAN 1, and entries come in address order because the job
        // walks OS upward.
        assertEquals("[1/11/AHU1 Plant/3.52, 1/12/Boiler House/3.40]", found.toString());
      }
    }
    finally
    {
      // Restores the shared timeout whether or not the assertions passed.
      for (BIqAbstractNetwork n : nets()) n.setResponseTimeout(BRelTime.make(500));
    }
  }

  /** Ok with dateTime from the controller's clock; a silent address gives "no response". */
  @Test
  public void devicePing()
  {
    for (BIqAbstractNetwork n : nets())
    {
      BIqDevice d = dev(n), silent = (BIqDevice) n.get("silent");
      d.ping();
      silent.ping();
      assertTrue(d.getStatus().isOk());
      // The controller's clock counts as matching when within 120000 ms (two minutes) of the local
      // clock.
      assertTrue(Math.abs(d.getDateTime().getMillis() - System.currentTimeMillis()) < 120000);
      assertTrue(silent.getStatus().isDown());
      // The silent device is marked down, and its health keeps the no-response text as the last
      // fail cause.
      assertEquals("No response from the device", silent.getHealth().getLastFailCause());
    }
  }

  @Test
  public void uploadInfo() throws Exception
  {
    for (BIqAbstractNetwork n : nets())
    {
      BIqDevice d = dev(n);
      // uploadInfo returns before the values arrive; the loop waits up to 100 × 50 ms for version
      // to leave its "?" value.
      d.uploadInfo();
      for (int i = 0; i < 100 && d.getVersion().equals("?"); i++) Thread.sleep(50);
      assertEquals("AHU1 Plant", d.getIdentifier());
      assertEquals("3.52", d.getVersion());
    }
  }

  /** Only the selected kinds are asked for; each entry carries name, item, type, description and value. */
  @Test
  public void pointDiscovery() throws Exception
  {
    BIqLearnPointsOption option = new BIqLearnPointsOption();
    // With these three kinds turned off, the learned list holds only S1 to S12 and D1 to D5, 17
    // entries in all.
    option.setDigitalInput(false);
    option.setKnob(false);
    option.setSwitches(false);
    List<BOrd> ords = new ArrayList<>();
    for (BIqAbstractNetwork n : nets()) ords.add(dev(n).submitPointDiscoveryJob(option));
    for (BOrd ord : ords)
    {
      BJob job = await(ord);
      assertEquals("S1(V) S2(V) S3(V) S4(V) S5(V) S6(V) S7(V) S8(V) S9(V) S10(V) S11(V) S12(V) D1(V) D2(V) D3(V) D4(V) D5(V)", items(job));
      // Index 14 is D3: the twelve S entries fill 0 to 11, then D1, D2 and D3 take 12, 13 and 14.
      BIqLearnPointEntry s1 = job.getChildren(BIqLearnPointEntry.class)[0], d3 = job.getChildren(BIqLearnPointEntry.class)[14];
      assertEquals("Zone temp|Zone temp|1|21.5", s1.getPointName() + "|" + s1.getDescription() + "|" + s1.getDataType() + "|" + s1.getRawValue());
      // D3's data type is 0, while S1's, checked above, is 1.
      assertEquals(0, d3.getDataType());
    }
  }

  /** A point without the output property of its kind is learned by its label. */
  @Test
  public void pointOutputFallsBackToLabel()
  {
    IqLearnPointResponse res = new IqLearnPointResponse();
    res.decodeIqPoint("I7($=\"Spare\",C=0,V=1)");
    assertEquals(1, res.getPropOutput(0, "I7"));
  }

  @Test
  public void fetch()
  {
    for (BIqAbstractNetwork n : nets())
    {
      // fetch asks for every property of S1; the children come back as label, V, U, H, L in that
      // order, and the first one's raw value is the label text.
      BIqLearnPointEntry res = dev(n).fetch(new BIqLearnPointEntry("S1", "V", 1, "Zone temp", "21.5"));
      assertEquals("S1($) S1(V) S1(U) S1(H) S1(L)", items(res));
      assertEquals("Zone temp", res.getChildren(BIqLearnPointEntry.class)[0].getRawValue());
    }
  }

  /** Zone learning skips Z0 and the day schedules that repeat a zone; a silent device fails the job. */
  @Test
  public void scheduleDiscovery() throws Exception
  {
    List<BOrd> ords = new ArrayList<>();
    // Both jobs are started before either is awaited.
    for (BIqAbstractNetwork n : nets()) ords.add(dev(n).submitScheduleDiscoveryJob());
    for (BOrd ord : ords)
    {
      List<String> zones = new ArrayList<>();
      for (BIqLearnScheduleEntry e : ((BIqLearnSchedulesJob) await(ord)).getLearnedSchedules().getChildren(BIqLearnScheduleEntry.class))
        zones.add(e.getAddress() + "=" + e.getPointName());
      assertEquals("[Z1=Office hours, Z2=Weekend cleaning, Z3=Night setback]", zones.toString());
    }
    // Run only on the UDP network's silent device; awaited for the failed state, and its cause
    // ends with the device's no-response text.
    BJob failed = await(((BIqDevice) udp.get("silent")).submitScheduleDiscoveryJob(), BJobState.failed);
    assertTrue(failed.getFailureCause().endsWith("No response from the device"));
  }

  /** A long answer comes in several parts and is joined into one response. */
  @Test
  public void multiPartAnswerJoined()
  {
    for (BIqAbstractNetwork n : nets())
    {
      // Asks for all S points in one request; the answer comes in several parts and sendSync
      // returns once they are joined.
      IqLearnPointRequest req = new IqLearnPointRequest(dev(n), 0, "S(*)".getBytes());
      IqLearnPointResponse res = (IqLearnPointResponse) n.sendSync(req);
      assertTrue(req.hasLongDataResponse());
      // 12 points, with S12 last at index 11.
      assertEquals(12, res.getPointCount());
      assertEquals("S12", res.getId(11));
    }
  }
}
