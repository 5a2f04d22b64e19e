/*
 * Learns a device's schedules with one request carrying IqMessageConst.TIME_ZONE and files an
 * entry for each schedule the response lists. run picks the device's network type to send the
 * request. addIqSchedule then adds a BIqLearnScheduleEntry for each distinct id to the
 * learnedSchedules folder and reports progress per point. The job ends after a one second pause.
 */
package com.welnodor.iq.job;

import com.welnodor.iq.BIqDevice;
import com.welnodor.iq.BIqNetwork;
import com.welnodor.iq.BIqUdpNetwork;
import com.welnodor.iq.messages.IqLearnPointRequest;
import com.welnodor.iq.messages.IqLearnPointResponse;
import com.welnodor.iq.messages.IqMessageConst;

import javax.baja.job.BSimpleJob;
import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BFolder;

@NiagaraType
@NiagaraProperties({
  // The folder is transient, so learned entries are not saved with the station; it is also
  // read-only and hidden from ordinary views.
  @NiagaraProperty(name="learnedSchedules", type="BFolder", defaultValue="new BFolder()", flags = Flags.READONLY | Flags.TRANSIENT | Flags.HIDDEN)
})
public class BIqLearnSchedulesJob
  extends BSimpleJob
{
  /*+ ------------ BEGIN DDK GENERATED CODE ------------ +*/

  //region Property "learnedSchedules"

  /**
   * Slot for the {@code learnedSchedules} property.
   * @see #getLearnedSchedules
   * @see #setLearnedSchedules
   */
  public static final Property learnedSchedules = newProperty(Flags.READONLY | Flags.TRANSIENT | Flags.HIDDEN, new BFolder(), null);

  /**
   * Get the {@code learnedSchedules} property.
   * @see #learnedSchedules
   */
  public BFolder getLearnedSchedules() { return (BFolder)get(learnedSchedules); }

  /**
   * Set the {@code learnedSchedules} property.
   * @see #learnedSchedules
   */
  public void setLearnedSchedules(BFolder v) { set(learnedSchedules, v, null); }

  //endregion Property "learnedSchedules"

  //region Type

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BIqLearnSchedulesJob.class);

  //endregion Type

  /*+ ------------ END DDK GENERATED CODE -------------- +*/

  final BIqDevice device;

  public BIqLearnSchedulesJob() {

	super();
	  this.device = null;

  }
  public BIqLearnSchedulesJob(BIqDevice device) {

	  super();
	 this.device = device;
  }

/**
 * Save IQ Schedules
 */
  @Override
  public void run(Context cx) throws Exception {
	  
	  // Any failure, including no response or a null device, ends the job as failed with its cause.
	  try{
		  IqLearnPointRequest req = null;
		  IqLearnPointResponse res = null;
	  
	  
	  	// A network of neither type leaves res null and ends the job with the no-response text.
	  	if(device.getNetworkType() == BIqNetwork.TYPE){
	  		req = new IqLearnPointRequest((device), 
	                (((BIqNetwork)device.getNetwork())).getChannel().getOrdinal(), IqMessageConst.TIME_ZONE.getBytes());
	  		res= (IqLearnPointResponse) (((BIqNetwork)device.getNetwork())).sendSync(req,
	  		        ((BIqNetwork)device.getNetwork()).getMaxDiscoverTime(), 0);
	  	}else if(device.getNetworkType() == BIqUdpNetwork.TYPE){
	  		req = new IqLearnPointRequest((device), 
	                (((BIqUdpNetwork)device.getNetwork())).getChannel().getOrdinal(), IqMessageConst.TIME_ZONE.getBytes());
	  		res= (IqLearnPointResponse) (((BIqUdpNetwork)device.getNetwork())).sendSync(req,
	  		        ((BIqUdpNetwork)device.getNetwork()).getMaxDiscoverTime(), 0);
	  	}
	  
	  
	  // An error response or a failed read adds no schedules, yet the job still ends normally
	  // after the pause.
	  if (res != null && res.isError() == false && res.readOk() == true)
	  {
		  this.addIqSchedule(res);  
	  }
	  else if (res == null)
		  throw new Exception(device.getLexicon().getText("device.noResponse"));

	 
	  Thread.sleep(1 * 1000);
	  }catch(Exception e){
		  throw e;
	  }
	  
	

  }
  
  private void addIqSchedule(IqLearnPointResponse res)
  {
	  int pointCount = res.getPointCount();
	  String id = null;
	  String desc = null;
	  // Holds the last id added, so only a repeat of the entry just before is dropped: ids Z1, Z1,
	  // Z2, Z1 give Z1, Z2 and Z1. A skipped Z0 does not change it.
	  String strDuplicate = "";
	  for (int addr=0; addr<pointCount; addr++)
	    {
		  try{
		  		id = res.getId(addr);
		  		/*
		  		 * Skip Z0 and a schedule repeated from the previous entry
		  		 */
		  		if (!id.equals("Z0") && !strDuplicate.equals(id))
		  		    {
		  		      strDuplicate = id;
		  		      // The $ query value becomes the entry's name when it is longer than two
		  		      // characters; otherwise the id is used.
		  		      desc = res.getPropQueryValue(addr, "$");
		  		      this.getLearnedSchedules().add("schedule?", new BIqLearnScheduleEntry(id,desc));
		  		    }
		       }catch(Exception e){
		    	   // A point that throws is printed and skipped, and progress below is still
		    	   // reported for it.
		    	   e.printStackTrace();
		       }
		  // With 3 points this reports 25, 50 and 75, so this loop never reports 100.
		  int percent =(int)((addr + 1)*100.0 / (pointCount + 1));
		  this.progress(percent);
	    }
	  
	
	
  }
}
