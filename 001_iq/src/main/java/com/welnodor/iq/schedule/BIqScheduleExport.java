/*
 * The abstract base for IQ schedule exports. It holds the device address, the ord of the
 * supervisor schedule and the start weekday, and supplies helpers that subclasses call from
 * doExecute. Actions go through post, which drops them unless network communication is active and
 * the device is operational. postExecute queues execute on the network's async queue, so doExecute
 * runs on the network thread. Subclasses resolve the schedule with getSchedule, build frames with
 * getPin and buildPacket, and must end every execution with updateOk or updateFailed.
 */
package com.welnodor.iq.schedule;

import com.welnodor.iq.BIqDevice;
import com.welnodor.iq.messages.IqOutputStream;
import com.welnodor.iq.util.IqUtil;
import com.tridium.basicdriver.BBasicNetwork;

import java.security.AccessController;
import java.security.PrivilegedAction;

import javax.baja.control.trigger.BManualTriggerMode;
import javax.baja.control.trigger.BTimeTrigger;
import javax.baja.driver.schedule.BScheduleExport;
import javax.baja.driver.util.BDescriptorState;
import javax.baja.naming.BOrd;
import javax.baja.nre.annotations.Facet;
import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.schedule.BAbstractSchedule;
import javax.baja.sys.Action;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BValue;
import javax.baja.sys.BWeekday;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.IFuture;
import javax.baja.util.Invocation;

/**
 * BIqScheduleExport extends BScheduleExport to export
 * a BWeeklySchedule to a supervisor device.
 */
@NiagaraType
@NiagaraProperties(
{
  // The targetType facet on supervisorOrd only steers the ord chooser toward components.
  // getSchedule still casts the result to BAbstractSchedule and returns null if that cast fails.
  @NiagaraProperty(
    name = "address",
    type = "String",
    defaultValue = "" 
  ),
  @NiagaraProperty(
    name = "supervisorOrd",
    type = "BOrd",
    defaultValue = "BOrd.NULL",
    facets = @Facet( "BFacets.make(\"targetType\", \"baja:Component\")" )
  ),
  @NiagaraProperty(
    name = "startDayOfTheWeek",
    type = "BWeekday",
    defaultValue = "BWeekday.sunday"
  )
})
public abstract class BIqScheduleExport
  extends BScheduleExport
{

/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

  //region Property "address"

  /**
   * Slot for the {@code address} property.
   * @see #getAddress
   * @see #setAddress
   */
  public static final Property address = newProperty(0, "", null);

  /**
   * Get the {@code address} property.
   * @see #address
   */
  public String getAddress() { return getString(address); }

  /**
   * Set the {@code address} property.
   * @see #address
   */
  public void setAddress(String v) { setString(address, v, null); }

  //endregion Property "address"

  //region Property "supervisorOrd"

  /**
   * Slot for the {@code supervisorOrd} property.
   * @see #getSupervisorOrd
   * @see #setSupervisorOrd
   */
  public static final Property supervisorOrd = newProperty(0, BOrd.NULL, BFacets.make( "targetType", "baja:Component" ));

  /**
   * Get the {@code supervisorOrd} property.
   * @see #supervisorOrd
   */
  public BOrd getSupervisorOrd() { return (BOrd)get(supervisorOrd); }

  /**
   * Set the {@code supervisorOrd} property.
   * @see #supervisorOrd
   */
  public void setSupervisorOrd(BOrd v) { set(supervisorOrd, v, null); }

  //endregion Property "supervisorOrd"

  //region Property "startDayOfTheWeek"

  /**
   * Slot for the {@code startDayOfTheWeek} property.
   * @see #getStartDayOfTheWeek
   * @see #setStartDayOfTheWeek
   */
  public static final Property startDayOfTheWeek = newProperty(0, BWeekday.sunday, null);

  /**
   * Get the {@code startDayOfTheWeek} property.
   * @see #startDayOfTheWeek
   */
  public BWeekday getStartDayOfTheWeek() { return (BWeekday)get(startDayOfTheWeek); }

  /**
   * Set the {@code startDayOfTheWeek} property.
   * @see #startDayOfTheWeek
   */
  public void setStartDayOfTheWeek(BWeekday v) { set(startDayOfTheWeek, v, null); }

  //endregion Property "startDayOfTheWeek"

  //region Type

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BIqScheduleExport.class);

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/
  
  protected final static int MAX_DAY = 7;

  /**
   * Constructor for schedule export.
   */
  public BIqScheduleExport()
  {
    // With a manual trigger mode, the export runs only when execute is invoked, not on a timed
    // schedule.
    setExecutionTime(new BTimeTrigger(BManualTriggerMode.make()));
    // The inherited supervisorId and subordinateVersion slots are hidden from the property sheet.
    setFlags(supervisorId, Flags.HIDDEN);
    setFlags(subordinateVersion, Flags.HIDDEN);
  }
  
  ////////////////////////////////////////////////////////////////
  // Containment
  ////////////////////////////////////////////////////////////////

  public boolean isParentLegal(BComponent parent) 
  { 
	  // This parent restriction is what lets getIqDevice and the device extension's casts assume
	  // they are inside an IQ device.
	  return parent instanceof BIqScheduleDeviceExt; 
  }

  public final BBasicNetwork getIqNetwork()
  {
    return (BBasicNetwork)getNetwork();
  }
  
  public final BIqDevice getIqDevice()
  {
    return (BIqDevice)getDevice();
  }
  
////////////////////////////////////////////////////////////////
// BScheduleExport inheritance
////////////////////////////////////////////////////////////////
  
  public IFuture post(Action action, BValue arg, Context cx)
  {
    // When the network is inactive or the device is unoperational, the action is discarded rather
    // than queued, and callers receive a null future.
    if (getIqNetwork().isCommActive() && !getIqDevice().isUnoperational())
      return super.post(action, arg, cx);
    return null;
  }
  
  /**
   * Called when execute action is invoked to send the schedule to the device.
   * This method will be called in the network thread.
   */
  public void doExecute()
  {
  }

  /**
   * Posts the execute to the network's async queue.
   */
  protected IFuture postExecute(Action action, BValue arg, Context cx)
  {
    // Wrapping the call in an Invocation on the network's async queue means the execute action
    // runs on the network thread instead of the caller's thread.
    return getIqNetwork().postAsync(new Invocation(this, action, arg, cx));
  }
  
  /**
   * Update the success status and then executeOk.
   */
  protected void updateOk()
  {
    // The fault cause is cleared and the state set to idle before executeOk, so the success is
    // reported on a status that is already clean.
    setFaultCause("");
    setState(BDescriptorState.idle);
    updateStatus();
	executeOk();
  }

  /**
   * Update the failure status and then executeFail.
   */
  protected void updateFailed(String cause)
  {
    setFaultCause(cause);
	// The stored fault cause is read back so that executeFail reports exactly the text recorded on
	// the component.
	executeFail(getFaultCause());
  }
  
  public BAbstractSchedule getSchedule()
  {
	BAbstractSchedule sch = null;
    try
    {
      // Resolution errors and a target that is not a BAbstractSchedule are both caught and turn
      // into a null result instead of an exception.
      sch = (BAbstractSchedule)getSupervisorOrd().resolve(this).get();
    }
    catch(Exception ignore) {}
    return sch;
  }
  
  protected String getPin()
  {
	 
    // The device PIN is read inside doPrivileged.
    String pin = AccessController.doPrivileged((PrivilegedAction<String>) getIqDevice().getPin()::getValue);
    // An empty PIN returns null, and buildPacket then leaves out the PIN prefix entirely.
    if (pin.length() > 0)
    {
      StringBuffer sb = new StringBuffer();
      sb.append( IqUtil.encPinCode(pin) );
      // A backslash follows the encoded PIN, so the data written after it by buildPacket starts
      // right after this character.
      sb.append( '\\' );
      
      return sb.toString();
    }
    return null;
  }
  /**
   * Build the outbound IQ request packet.
   *
   * @param str data to include in packet
   * @return outbound request packet
   */
  protected static byte[] buildPacket(String pin, String str)
  {
    IqOutputStream out = new IqOutputStream();

    // Frame layout: when a PIN is present, the byte 0x1e comes first, then the encoded PIN with
    // its trailing backslash, then the data string. For example, a PIN encoded as E gives 0x1e, E,
    // a backslash, then the data. Without a PIN, the frame is the data string alone.
    if (pin != null)
    {
      out.write( 0x1e );
      out.writeString( pin );
    }
    out.writeString( str );
    return out.toByteArray();
  }
  
}
