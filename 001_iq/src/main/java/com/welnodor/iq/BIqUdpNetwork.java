package com.welnodor.iq;

import com.welnodor.iq.udpcomm.IqUdpComm;
import com.welnodor.iq.udpcomm.IqUdpCommReceiver;
import com.welnodor.iq.udpcomm.IqUdpCommTransmitter;
import com.tridium.basicdriver.comm.Comm;

import java.net.InetAddress;

import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BRelTime;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

@NiagaraType 
@NiagaraProperties(
{
  // The placeholder "###.###.###.###" means no address is configured; getInetAddr returns null for
  // it.
  @NiagaraProperty(
    name = "ipAddress",
    type = "String",
    defaultValue = "###.###.###.###"
  ),
  @NiagaraProperty(
    name = "port",
    type = "int",
    defaultValue = "20020"
  )
})

public class BIqUdpNetwork 
  extends BIqAbstractNetwork
{
  // The defaults match the serial network: upload and download are hidden, the response timeout is
  // 2000 ms, and no writes happen on start or up.
  public BIqUdpNetwork()
  {
    setFlags(upload, Flags.HIDDEN);
    setFlags(download, Flags.HIDDEN);
    setResponseTimeout(BRelTime.make(2000L));
    getTuningPolicies().getDefaultPolicy().setWriteOnStart(false);
    getTuningPolicies().getDefaultPolicy().setWriteOnUp(false);
  }  
    
  /**
   * Resolve the configured IP address; null if unset or unresolvable.
   */
  public InetAddress getInetAddr()
  {
    // Returns null for the placeholder, for blank or whitespace-only input, and for any lookup
    // failure, so callers must check for null.
    String str;
    InetAddress addr;
    try
    {
      str = getIpAddress().trim();
      // The placeholder check ignores case, and surrounding whitespace is trimmed first.
      if ( str.equalsIgnoreCase("###.###.###.###") || str.length() == 0 )
        addr = null;
      else
        addr = InetAddress.getByName(str);
    }
    catch(Exception e) { addr = null; }
    return addr;
  }
  
  public void changed(Property prop, Context cx)
  {
    super.changed(prop, cx);
    if ( !isRunning() )
      return;
  }
  
  // The UDP comm gets its own receiver and transmitter; the serial one uses the base transmitter.
  protected Comm makeComm() 
  { 
    return new IqUdpComm(this, new IqUdpCommReceiver(), new IqUdpCommTransmitter()); 
  }

  /*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

  ////////////////////////////////////////////////////////////////
  // Properties
  ////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the <code>ipAddress</code> property.
   * @see com.welnodor.iq.BIqUdpNetwork#getIpAddress
   * @see com.welnodor.iq.BIqUdpNetwork#setIpAddress
   */
  public static final Property ipAddress = newProperty(0, "###.###.###.###", null);
  
  /**
   * Get the <code>ipAddress</code> property.
   * @see com.welnodor.iq.BIqUdpNetwork#ipAddress
   */
  public String getIpAddress() { return getString(ipAddress); }
  
  /**
   * Set the <code>ipAddress</code> property.
   * @see com.welnodor.iq.BIqUdpNetwork#ipAddress
   */
  public void setIpAddress(String v) { setString(ipAddress, v, null); }
  
  /**
   * Slot for the <code>port</code> property.
   * @see com.welnodor.iq.BIqUdpNetwork#getPort
   * @see com.welnodor.iq.BIqUdpNetwork#setPort
   */
  public static final Property port = newProperty(0, 20020, null);
  
  /**
   * Get the <code>port</code> property.
   * @see com.welnodor.iq.BIqUdpNetwork#port
   */
  public int getPort() { return getInt(port); }
  
  /**
   * Set the <code>port</code> property.
   * @see com.welnodor.iq.BIqUdpNetwork#port
   */
  public void setPort(int v) { setInt(port, v, null); }

  ////////////////////////////////////////////////////////////////
  // Type
  ////////////////////////////////////////////////////////////////
  
  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BIqUdpNetwork.class);

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/
}
