/*
 * Writes a supervisor weekly schedule into an IQ device one day at a time. doExecute checks that
 * the resolved schedule is a BWeeklySchedule and marks the execution in progress. updateSchedule
 * then walks seven days from the configured start day. Each day is formatted into a time zone
 * string, the PIN prefix is added, and the result is sent as a synchronous write on the device
 * network's channel. The first non-acknowledged reply or any exception stops the walk and reports
 * failure; only a full pass leads to updateOk.
 */
package com.welnodor.iq.schedule;

import com.welnodor.iq.BIqNetwork;
import com.welnodor.iq.BIqUdpNetwork;
import com.welnodor.iq.enums.BIqTimeZoneEnum;
import com.welnodor.iq.messages.IqWriteRequest;
import com.welnodor.iq.messages.IqWriteResponse;
import com.welnodor.iq.util.Iq2ScheduleUtil;

import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.schedule.BDaySchedule;
import javax.baja.schedule.BWeeklySchedule;
import javax.baja.sys.BWeekday;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

@NiagaraType
@NiagaraProperty(
		name = "eventType",
		type = "BIqTimeZoneEnum",
		defaultValue = "BIqTimeZoneEnum.defaultEvent")
public class BIq2ScheduleExport extends BIqScheduleExport {

/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

  //region Property "eventType"

  /**
   * Slot for the {@code eventType} property.
   * @see #getEventType
   * @see #setEventType
   */
  public static final Property eventType = newProperty(0, BIqTimeZoneEnum.defaultEvent, null);

  /**
   * Get the {@code eventType} property.
   * @see #eventType
   */
  public BIqTimeZoneEnum getEventType() { return (BIqTimeZoneEnum)get(eventType); }

  /**
   * Set the {@code eventType} property.
   * @see #eventType
   */
  public void setEventType(BIqTimeZoneEnum v) { set(eventType, v, null); }

  //endregion Property "eventType"

  //region Type

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BIq2ScheduleExport.class);

//endregion Type

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

  public void doExecute()
  {
    // getSchedule returns null when supervisorOrd cannot be resolved, including the default
    // BOrd.NULL, because it swallows resolution errors.
    if (getSchedule() == null)
    {
      updateFailed("Supervisor schedule not attach");
      return;
    }
    else if (!(getSchedule() instanceof BWeeklySchedule))
    {
      updateFailed("Wrong Schedule Type: " + getSchedule().getTypeDisplayName(null));
      return;
    }
    // The execution is marked in progress before the blocking per-day writes start.
    executeInProgress();
    // No else branch is needed: every failure path inside updateSchedule has already called
    // updateFailed.
    if (updateSchedule((BWeeklySchedule)getSchedule()))
      updateOk();
  }

  private boolean updateSchedule(BWeeklySchedule schedule)
  {
    BWeekday weekday = getStartDayOfTheWeek();
    String val; 
    boolean error = false;

    try
    {
      loop:
      for ( int i=0; i<MAX_DAY; i++)
      {
        BDaySchedule day = schedule.get(weekday); 
        // the second event type uses the time zone slots after the first week
        int k = i;
        // The eventType ordinal selects a block of seven slots, and slots are 1-based. For
        // example, on the third day (i=2) ordinal 0 writes slot 3, while ordinal 1 gives k=9 and
        // writes slot 10.
        if (getEventType().getOrdinal() == 1)
          k+=7;
        val = Iq2ScheduleUtil.getIqTimeZoneFormat(getAddress(), day, k+1);
        
        IqWriteRequest req = null;
        IqWriteResponse res = null;
        // When the network type matches neither branch, req and res stay null. That day is then
        // skipped without any error being recorded.
        if (getIqDevice().getNetworkType() == BIqNetwork.TYPE) {
          req = new IqWriteRequest( getIqDevice(), ((BIqNetwork) getIqDevice().getNetwork()).getChannel().getOrdinal(), buildPacket(getPin(), val));
          res = (IqWriteResponse) getIqNetwork().sendSync( req );
        } else if (getIqDevice().getNetworkType() == BIqUdpNetwork.TYPE) {
          req = new IqWriteRequest( getIqDevice(), ((BIqUdpNetwork) getIqDevice().getNetwork()).getChannel().getOrdinal(), buildPacket(getPin(), val));
          res = (IqWriteResponse) getIqNetwork().sendSync( req );
        }

		// A null response is not counted as a failure here, so the loop simply moves on to the
		// next day.
		if (res != null) 
		{
		  if (!res.isAck()) 
		  {
			// A NAK is reported separately with the invalid-PIN message; any other non-ack reply
			// gets the generic message.
			if (res.isNak())
			{
			  updateFailed(getLexicon().get("device.requiredValidPin"));
			  error = true;
			  break loop;
			}
			updateFailed(getLexicon().get("device.responseNotAck"));
			error = true;
			break loop;
		  }
		}
      // The weekday advances only after a successful write, so the seven iterations cover
      // consecutive days starting from startDayOfTheWeek.
      weekday = weekday.next();
      }
    }
    catch(Exception e)
    {
      // Any exception here ends the whole export, such as a send error. Days written before it are
      // not rolled back.
      e.printStackTrace();
      error = true;
      updateFailed(e.toString());
    }
    return !error;
  }
  
}
