/*
 * Builds a station with one UDP network, one device and one numeric point on S1(V), and checks the
 * licence service the started station holds, how a point is refused at the none count, what the
 * network does once that service is removed, and two default slot values. The fields are new for
 * each test and the station is stopped after each one; start() must run before anything that needs
 * the service.
 */
package com.welnodor.iq.license;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.welnodor.iq.BIqDevice;
import com.welnodor.iq.BIqUdpNetwork;
import com.welnodor.iq.point.BIqNumericProxyExt;
import com.welnodor.iq.policy.BIqTuningPolicy;
import com.welnodor.iq.policy.BIqTuningPolicyMap;
import java.lang.reflect.Field;
import java.util.Map;
import javax.baja.control.BNumericPoint;
import com.welnodor.iq.job.BIqLearnDeviceOption;
import com.welnodor.iq.job.BIqLearnDevicesJob;
import javax.baja.job.BJob;
import javax.baja.naming.BOrd;
import javax.baja.sys.BValue;
import javax.baja.sys.Subscriber;
import javax.baja.sys.Sys;
import javax.baja.util.Lexicon;
import org.junit.After;
import org.junit.Test;
import stubhost.BStation;

/** The licence, and the slot rules the module rests on. */
public class LicenseTest
{
  BStation station = new BStation();
  BIqUdpNetwork net = new BIqUdpNetwork();
  BIqNumericProxyExt proxy = new BIqNumericProxyExt();
  BNumericPoint point = new BNumericPoint();

  void start()
  {
    BIqDevice dev = new BIqDevice();
    net.add("dev", dev);
    proxy.setAddress("S1(V)");
    point.setProxyExt(proxy);
    dev.getPoints().add("temp", point);
    station.getDrivers().add("IqUdpNetwork", net);
    station.start();
  }

  @After
  public void tearDown() { station.stop(); }

  @Test
  public void licenceServiceIsAddedAndRefusesPoints() throws Exception
  {
    start();
    BValue service = station.getServices().get("IqLicenseService");
    assertTrue(service instanceof BIqLicenseService);
    assertSame(service, Sys.getService(BIqLicenseService.TYPE));
    // With the count at none, subscribing the point below is refused.
    assertEquals(BIqLicenseCount.none, ((BIqLicenseService) service).getLicenseCount());
    // keys is private, so it is read through reflection to check that the network put itself there
    // when the station started.
    Field keys = BIqLicenseService.class.getDeclaredField("keys");
    keys.setAccessible(true);
    assertTrue(((Map<?, ?>) keys.get(service)).containsKey(net));

    // Subscribing the point makes its proxy register with the service, which fails it with the
    // lexicon's license.exceeded text.
    new Subscriber().subscribe(point);
    assertTrue(proxy.getStatus().isFault());
    assertEquals(Lexicon.make("isoftIq").get("license.exceeded"), proxy.getFaultCause());
  }

  @Test
  public void missingServiceMakesNetworkConfigFatal()
  {
    start();
    // With the service removed, the network's registerProxyExt returns true and puts both the
    // network, as a fatal fault, and the proxy in fault with the same cause.
    station.getServices().remove("IqLicenseService");
    assertTrue(net.registerProxyExt(proxy));
    assertTrue(net.isFatalFault());
    assertEquals("Missing License service", net.getFaultCause());
    assertEquals("Missing License service", proxy.getFaultCause());
  }

  @Test
  public void slotRules()
  {
    // Read before the station starts: the default tuning policy has both write on start and write
    // on up off.
    BIqTuningPolicy policy = (BIqTuningPolicy) ((BIqTuningPolicyMap) net.getTuningPolicies()).getDefaultPolicy();
    assertEquals(false, policy.getWriteOnStart());
    assertEquals(false, policy.getWriteOnUp());

    start();
    // No sim is started in this test, so the job is only checked for its type and then canceled.
    BOrd ord = net.submitDeviceDiscoveryJob(new BIqLearnDeviceOption());
    BJob job = (BJob) ord.get();
    assertTrue(job instanceof BIqLearnDevicesJob);
    job.cancel();
  }
}
