/*
 * Learns a device's points with one request per point kind chosen in the options, adding an entry
 * for each point found. getOptions builds the request strings. run sends each one over the
 * device's network with that network's channel ordinal and maximum discover time, and addIqPoints
 * adds a BIqLearnPointEntry child for each named point. Between requests run pauses, checks that
 * it is still alive and reports progress.
 */
package com.welnodor.iq.job;

import com.welnodor.iq.BIqDevice;
import com.welnodor.iq.BIqNetwork;
import com.welnodor.iq.BIqUdpNetwork;
import com.welnodor.iq.messages.IqLearnPointRequest;
import com.welnodor.iq.messages.IqLearnPointResponse;

import javax.baja.job.BSimpleJob;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.nre.util.TextUtil;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

@NiagaraType
public class BIqLearnPointsJob
  extends BSimpleJob
{
  /*+ ------------ BEGIN DDK GENERATED CODE ------------ +*/

  //region Type

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BIqLearnPointsJob.class);

  //endregion Type

  /*+ ------------ END DDK GENERATED CODE -------------- +*/
  
  final BIqDevice device;
  /**
   * Both fields are null after the no-argument constructor, so only the two-argument form gives
   * run a device and options to use.
   */
  final BIqLearnPointsOption option;
  
  public BIqLearnPointsJob(){
  
	  super();
	  this.device = null;
	  this.option = null;
  }
  
  public BIqLearnPointsJob(BIqDevice  device ,BIqLearnPointsOption options ){
	  this.device = device;
	  this.option = options;
  }

/**
 * Learns the device's points for each selected point kind.
 */
  @Override
  public void run(Context cx)
    throws Exception
  {
	
	  int percent=0;
	  String[]  requests = getOptions(device, option);

	  for (int index =0; index < requests.length; index++) {
		  try{
			  	IqLearnPointRequest req = null;
			  	IqLearnPointResponse res = null;
			
		
			  	// A network of neither type leaves res null, which ends the job with the
			  	// no-response text.
			  	if(device.getNetworkType() == BIqNetwork.TYPE){
			  		req = new IqLearnPointRequest((device), 
			                (((BIqNetwork)device.getNetwork())).getChannel().getOrdinal(), requests[index].getBytes());
			  		res= (IqLearnPointResponse) (((BIqNetwork)device.getNetwork())).sendSync(req,
			  		        ((BIqNetwork)device.getNetwork()).getMaxDiscoverTime(), 0);
			  	}else if(device.getNetworkType() == BIqUdpNetwork.TYPE){
			  		req = new IqLearnPointRequest((device), 
			                (((BIqUdpNetwork)device.getNetwork())).getChannel().getOrdinal(), requests[index].getBytes());
			  		res= (IqLearnPointResponse) (((BIqUdpNetwork)device.getNetwork())).sendSync(req,
			  		        ((BIqUdpNetwork)device.getNetwork()).getMaxDiscoverTime(), 0);
			  	}
		  
		
		  // An error response, or one not read correctly, adds nothing but the loop goes on; only
		  // a missing response stops it.
		  if (res != null && res.isError() == false && res.readOk()== true)
		  {
			  this.addIqPoints(res);  
		  }
		  else if (res == null)
			  throw new Exception(device.getLexicon().getText("device.noResponse"));


		  
		  // A one second pause between requests; a failed send ends the job as failed.
		  Thread.sleep(1 * 1000);
		  }catch(Exception e){
			  throw e;
		  }
		  // This is checked after the pause, so a cancel takes effect only once the current
		  // request and its wait are done.
		  if(this.isAlive() == false) {
			  break ;
		  }
		  
		  // The divisor is count+1 so the loop never reports 100; for 5 kinds the last step, index 4,
		  // gives 5*100/6 = 83.
		  percent =(int)((index + 1)*100.0 / (requests.length + 1));
		  this.progress(percent);
		
	  }
	
  }


  
  /**
   * Each point's description is its property 1, and its output index comes from getPropOutput. A
   * point with no name at that index is skipped. A point that throws is printed and skipped, so
   * the rest still load. The trailing ? lets add choose a unique slot name.
   */
  private void addIqPoints(IqLearnPointResponse res)
  {
	  int pointCount = res.getPointCount();
	  String id = null;
	  int         outIndex;
	  String propName = null;
	  String value = null;
	  int dataType = -1;
	  String desc = null;
	  for (int addr=0; addr<pointCount; addr++)
	    {
		  try{
		  		id = res.getId(addr);
		  		desc = res.getPropValue(addr, 1);
		  outIndex = res.getPropOutput(addr, id);
		  		propName = res.getPropName(addr, outIndex);
		  		if(propName != null){
		  			dataType = res.getDataType(addr, outIndex);
		  			value = res.getPropValue(addr, outIndex);
			        this.add("point?", new BIqLearnPointEntry(id,propName,dataType,desc,value));
		  		}
		       }catch(Exception e){
		    	   e.printStackTrace();
		       }
		
	    }
	  
	
	
  }

  /**
   * A ^ goes before every token after the first, detected by the ) that any earlier token leaves,
   * and the string is then split on ^. With only digitalInput and sensor set this builds I(*)^S(*)
   * and returns I(*) and S(*), one request each.
   */
  public static String[] getOptions(BIqDevice device, BIqLearnPointsOption option)
  {

	StringBuffer sb = new StringBuffer();
	if(option.getDigitalInput()){
		if(sb.toString().indexOf(")") != -1)
			sb.append("^");
		sb.append("I(*)");
	}
	if(option.getSensor()){
		if(sb.toString().indexOf(")") != -1)
			sb.append("^");
		sb.append("S(*)");
	}
	if(option.getKnob()){
		if(sb.toString().indexOf(")") != -1)
			sb.append("^");
		sb.append("K(*)");
	}
	
	if(option.getSwitches()){
		if(sb.toString().indexOf(")") != -1)
			sb.append("^");
		sb.append("W(*)");
	}
	if(option.getDriver()){
		if(sb.toString().indexOf(")") != -1)
			sb.append("^");
		sb.append("D(*)");
	}
	
	
	if(option.getFunction()){
		if(sb.toString().indexOf(")") != -1)
			sb.append("^");
		sb.append("F(*)");
	}
	if(option.getLogic()){
		if(sb.toString().indexOf(")") != -1)
			sb.append("^");
		sb.append("G(*)");
	}
	
	return TextUtil.split(sb.toString(),'^');
  }

  
  }
