package com.welnodor.iq;

import com.welnodor.iq.comm.IqComm;
import com.welnodor.iq.comm.IqCommReceiver;
import com.tridium.basicdriver.comm.Comm;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.baja.naming.SlotPath;
import javax.baja.nre.annotations.Facet;
import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.serial.BISerialHelperParent;
import javax.baja.serial.BSerialDataBits;
import javax.baja.serial.BSerialHelper;
import javax.baja.serial.BSerialParity;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BComponent;
import javax.baja.sys.BComponentEvent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BRelTime;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Subscriber;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BIqNetwork is a Niagara component that contains the components
 * required to communicate with an IQ device via a serial connection.
 */
@NiagaraType 
@NiagaraProperties(
{
  @NiagaraProperty(
    name = "interMessageDelay",
    type = "BRelTime",
    defaultValue = "BRelTime.make(100)",
    facets = @Facet("BFacets.make(BFacets.SHOW_MILLISECONDS, BBoolean.TRUE, BFacets.MIN, BRelTime.make(20), BFacets.MAX, BRelTime.SECOND)")
  ),
  @NiagaraProperty(
    name = "serialPortConfig",
    type = "BSerialHelper",
    defaultValue = "new BSerialHelper()"
  )
})

public class BIqNetwork
  extends BIqAbstractNetwork
  implements BISerialHelperParent
{
  public BIqNetwork()
  {
    // The upload and download actions are hidden; the UDP network hides both too.
    setFlags(upload, Flags.HIDDEN);
    setFlags(download, Flags.HIDDEN);
    // The response timeout defaults to 2000 ms, which is longer than the 1000 ms ceiling on
    // interMessageDelay.
    setResponseTimeout(BRelTime.make(2000L));
    BSerialHelper sh = getSerialPortConfig();
    // The serial defaults are 7 data bits with odd parity; other settings come from the
    // BSerialHelper defaults.
    sh.setDataBits(BSerialDataBits.dataBits7);
    sh.setParity(BSerialParity.odd);
    // Tuning never writes points on station start or when the device comes up; writes happen only
    // on demand.
    getTuningPolicies().getDefaultPolicy().setWriteOnStart(false);
    getTuningPolicies().getDefaultPolicy().setWriteOnUp(false);
    
  }  
 
  public void serviceStarted() throws Exception 
  {
    // The subscriber watches the parent and the serial helper so the logger name can follow
    // renames and port changes.
    subscriber = new NameSubscriber(this);
    subscriber.subscribe((BComponent)getParent());
    subscriber.subscribe(getSerialPortConfig());
    // This registers the network as the helper's parent before super.serviceStarted() starts
    // communication.
    getSerialPortConfig().setSerialHelperParent(this);
    if(logger == null)
    {
      logger = getLogger();
      synchronized(logger)
      {
        logger = getLogger();
      }  
    }  
    super.serviceStarted();
    
  }
  
  public void serviceStopped() throws Exception
  {
    // The superclass stops first; the subscriber is then dropped and recreated on the next
    // serviceStarted.
    super.serviceStopped();
    subscriber.unsubscribeAll();
    subscriber = null;
  }
  
  // Communication is started, and the finally block then reports the config state on both success
  // and failure.
  public void startComm() throws Exception
  { 
    try
    {
      super.startComm();
      serialInitError = null;
    } 
    catch(Exception e) 
    {
      // The error is recorded before rethrowing, so the finally block reports it through
      // checkSerialConfig.
      serialInitError = "Could not enable serial communication (" + e + ")";
      throw e;
    }
    finally 
    { 
      // This runs even when startComm throws, so a failed open always ends in configFail.
      String error = checkSerialConfig();
      if(error == null)
        configOk();
      else 
        configFail(error);
    }  
  }

  // A port name of "none" takes priority over any recorded startup error; null means the config is
  // usable.
  protected String checkSerialConfig() 
  {
    if ( getSerialPortConfig().getPortName().equals("none") )
    {
      return "No port selected for serial communication.";
    }    
    return serialInitError;
  }
  
  // Choosing "none" stops communication and marks the config as failed, while any other port
  // restarts it.
  public void reopenPort()
  {
    try 
    {
      String newPort =  getSerialPortConfig().getPortName();
      if(newPort.equals("none"))
      {
        configFail("No port selected for serial communication.");
        stopComm();
        return;
      }  
      restartSerialNetwork();
    }
    catch(Exception e)
    {
      getLogger().log(Level.SEVERE, "BSerialNetwork caught exception in reopenPort(): ", e);
    }  
    
  }
  
  // The restart happens only when the network is enabled, up and not in fatal fault; otherwise the
  // port is left alone.
  private void restartSerialNetwork() throws Exception
  {
    if (!isDisabled() && !isDown() && !isFatalFault())
    {
      if ( logger.isLoggable(Level.FINE) )
        logger.fine(getName() + " *** Restarting serial comm ***");
      stopComm();
      startComm();
    }
  }
  
  public void changed(Property prop, Context cx)
  {
    super.changed(prop, cx);
    if ( !isRunning() )
      return;
  }
  
  protected Comm makeComm() 
  { 
    return new IqComm(this, new IqCommReceiver()); 
    
  }
  
  // The logger name is the network name plus "_" plus the port, for example "IqNet_COM1", escaped
  // if it is not a valid slot name.
  private void updateLogger() 
  {
    String serialLogName = getName();
    if( !getSerialPortConfig().getPortName().equals("none")) 
      serialLogName+="_"+getSerialPortConfig().getPortName();
    if(!SlotPath.isValidName(serialLogName))
      serialLogName = SlotPath.escape(serialLogName);
    Logger newLog = Logger.getLogger(serialLogName);
    if(logger == null)
    {
      logger = getLogger();
    }   
    synchronized(logger)
    {
      logger = newLog;
    }
  } 
  
  public Logger getLogger() 
  {
    String networkLogName = getName();
    if( !getSerialPortConfig().getPortName().equals("none")) 
      networkLogName+="_"+getSerialPortConfig().getPortName();
    if(!SlotPath.isValidName(networkLogName))
      networkLogName = SlotPath.escape(networkLogName);
    return Logger.getLogger(networkLogName);
  }
  
  // Keeps the logger name in step with the network name and the selected port.
  private class NameSubscriber 
    extends Subscriber 
  {
    public NameSubscriber(BIqNetwork net)
    {
      this.net = net;
    }
    
    public void event(BComponentEvent event)
    {
      // the network was renamed, or a serial helper property changed
      if(event.getId() == BComponentEvent.PROPERTY_RENAMED) 
      {
        // Only a rename of this network's own slot in the parent matters; renames of siblings are
        // ignored.
        if(event.getSlot().equals(net.getPropertyInParent()))
          net.updateLogger();
      }
      else if(event.getId() == BComponentEvent.PROPERTY_CHANGED && 
              event.getSlot().equals(BSerialHelper.portName)) 
      {
        net.updateLogger();
      }
    } 
   
    private BIqNetwork net; 
  } 

  /*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

  ////////////////////////////////////////////////////////////////
  // Properties
  ////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the <code>interMessageDelay</code> property.
   * Minimum time delay that must occur before a new message
   * will be sent since the last message was received.
   * @see com.welnodor.iq.BIqNetwork#getInterMessageDelay
   * @see com.welnodor.iq.BIqNetwork#setInterMessageDelay
   */
  public static final Property interMessageDelay = newProperty(0, BRelTime.make(100L), BFacets.make("showMilliseconds", BBoolean.TRUE, "min", BRelTime.make(20L), "max", BRelTime.SECOND));
  
  /**
   * Get the <code>interMessageDelay</code> property.
   * Minimum time delay that must occur before a new message
   * will be sent since the last message was received.
   * @see com.welnodor.iq.BIqNetwork#interMessageDelay
   */
  public BRelTime getInterMessageDelay() { return (BRelTime)get(interMessageDelay); }
  
  /**
   * Set the <code>interMessageDelay</code> property.
   * Minimum time delay that must occur before a new message
   * will be sent since the last message was received.
   * @see com.welnodor.iq.BIqNetwork#interMessageDelay
   */
  public void setInterMessageDelay(BRelTime v) { set(interMessageDelay, v, null); }
  
  /**
   * Slot for the <code>serialPortConfig</code> property.
   * @see com.welnodor.iq.BIqNetwork#getSerialPortConfig
   * @see com.welnodor.iq.BIqNetwork#setSerialPortConfig
   */
  public static final Property serialPortConfig = newProperty(0, new BSerialHelper(), null);
  
  /**
   * Get the <code>serialPortConfig</code> property.
   * @see com.welnodor.iq.BIqNetwork#serialPortConfig
   */
  public BSerialHelper getSerialPortConfig() { return (BSerialHelper)get(serialPortConfig); }
  
  /**
   * Set the <code>serialPortConfig</code> property.
   * @see com.welnodor.iq.BIqNetwork#serialPortConfig
   */
  public void setSerialPortConfig(BSerialHelper v) { set(serialPortConfig, v, null); }

  ////////////////////////////////////////////////////////////////
  // Type
  ////////////////////////////////////////////////////////////////
  
  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BIqNetwork.class);

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/
   
  private Subscriber subscriber; 
  // Null when the last startComm succeeded; otherwise it holds the text reported by
  // checkSerialConfig.
  private String serialInitError = null;
}
