/*
 * Counts the subscribed IQ proxy points against the point count the host licence grants for
 * this module. Points past that count are failed with the lexicon's licence text.
 */
package com.welnodor.iq.license;

import com.welnodor.iq.BIqAbstractNetwork;
import com.welnodor.iq.point.BIqProxyExt;

import java.util.HashMap;
import java.util.HashSet;

import javax.baja.license.Feature;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BAbstractService;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

@NiagaraType
@NiagaraProperty(name = "licenseCount", type = "BIqLicenseCount", defaultValue = "BIqLicenseCount.none", flags = Flags.READONLY)
public class BIqLicenseService
  extends BAbstractService
{
  /*+ ------------ BEGIN DDK GENERATED CODE ------------ +*/

  //region Property "licenseCount"

  /**
   * Slot for the {@code licenseCount} property.
   * @see #getLicenseCount
   * @see #setLicenseCount
   */
  public static final Property licenseCount = newProperty(Flags.READONLY, BIqLicenseCount.none, null);

  /**
   * Get the {@code licenseCount} property.
   * @see #licenseCount
   */
  public BIqLicenseCount getLicenseCount() { return (BIqLicenseCount)get(licenseCount); }

  /**
   * Set the {@code licenseCount} property.
   * @see #licenseCount
   */
  public void setLicenseCount(BIqLicenseCount v) { set(licenseCount, v, null); }

  //endregion Property "licenseCount"

  //region Type

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BIqLicenseService.class);

  //endregion Type

  /*+ ------------ END DDK GENERATED CODE -------------- +*/

  @Override
  public Type[] getServiceTypes()
  {
    return new Type[] { TYPE };
  }

  /**
   * Reads the licensed point count from the host licence; a refused feature, or a missing or
   * unknown count, gives none.
   */
  @Override
  public void serviceStarted()
    throws Exception
  {
    super.serviceStarted();

    BIqLicenseCount count = BIqLicenseCount.none;
    try
    {
      Feature feature = Sys.getLicenseManager().checkFeature("welnodor", "isoftIq");
      BIqLicenseCount licensed = BIqLicenseCount.make(Integer.parseInt(feature.get("count")));
      if (licensed != null)
      {
        count = licensed;
      }
    }
    catch (Exception e)
    {
      // includes FeatureNotLicensedException
    }
    setLicenseCount(count);
  }

  public synchronized void subscribeNetwork(BIqAbstractNetwork network)
  {
    keys.put(network, new LicenseKey(network));
  }

  public synchronized void unsubscribeNetwork(BIqAbstractNetwork network)
  {
    keys.remove(network);
  }

  /**
   * Returns false when the point is within the licensed count (it may then be polled), and true
   * when it is past the count, after failing it with the licence text.
   */
  public boolean registerProxyExt(BIqProxyExt proxyExt)
  {
    synchronized (this)
    {
      if (proxies.contains(proxyExt))
      {
        return false;
      }
      if (proxies.size() < getLicenseCount().getOrdinal())
      {
        proxies.add(proxyExt);
        return false;
      }
    }
    proxyExt.readFail(getLexicon().getText("license.exceeded"));
    return true;
  }

  public synchronized void unregisterProxyExt(BIqProxyExt proxyExt)
  {
    proxies.remove(proxyExt);
  }

  private HashMap<BIqAbstractNetwork, LicenseKey> keys = new HashMap<BIqAbstractNetwork, LicenseKey>();
  private HashSet<BIqProxyExt> proxies = new HashSet<BIqProxyExt>();
}
