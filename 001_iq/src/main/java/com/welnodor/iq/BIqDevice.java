/*
 * Represents one remote device that is reached through either a BIqNetwork or a BIqUdpNetwork. It
 * holds the lan and os addresses, read-only values filled in from the device, the PIN, and the
 * point and schedule extensions. Ping, multi-point read, single-point fetch and info upload all
 * work the same way: find the enclosing network type, build a request from that network's channel
 * ordinal and this device's addresses, send it synchronously, then turn the reply into property
 * writes or proxy values. Poll groups are kept in a shared map keyed by poll frequency ordinal,
 * and every access to it locks on the map itself. A long run of unanswered multi-reads makes the
 * device ping itself.
 */
package com.welnodor.iq;

import com.welnodor.iq.job.BIqLearnPointEntry;
import com.welnodor.iq.job.BIqLearnPointsJob;
import com.welnodor.iq.job.BIqLearnPointsOption;
import com.welnodor.iq.job.BIqLearnSchedulesJob;
import com.welnodor.iq.messages.IqLearnPointRequest;
import com.welnodor.iq.messages.IqLearnPointResponse;
import com.welnodor.iq.messages.IqMessageConst;
import com.welnodor.iq.messages.IqPingRequest;
import com.welnodor.iq.messages.IqPingResponse;
import com.welnodor.iq.messages.IqReadMultiRequest;
import com.welnodor.iq.messages.IqReadMultiResponse;
import com.welnodor.iq.messages.IqUploadRequest;
import com.welnodor.iq.messages.IqUploadResponse;
import com.welnodor.iq.point.BIqPointDeviceExt;
import com.welnodor.iq.point.BIqPollGroup;
import com.welnodor.iq.point.BIqProxyExt;
import com.welnodor.iq.policy.BIqTuningPolicy;
import com.welnodor.iq.schedule.BIqScheduleDeviceExt;
import com.welnodor.iq.util.IqUtil;
import com.tridium.basicdriver.BBasicDevice;

import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.Vector;

import javax.baja.control.BControlPoint;
import javax.baja.naming.BOrd;
import javax.baja.nre.annotations.Facet;
import javax.baja.nre.annotations.NiagaraAction;
import javax.baja.nre.annotations.NiagaraActions;
import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.nre.util.IntHashMap;
import javax.baja.security.BPassword;
import javax.baja.sys.Action;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BComplex;
import javax.baja.sys.BFacets;
import javax.baja.sys.BMonth;
import javax.baja.sys.BString;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.IFuture;

/**
 * BIqDevice represents a Device in the Device Manager database.
 *
 */
@NiagaraType
@NiagaraProperties(
{
   // maxReadValues carries BFacets.makeInt(5, 10) as its editing facets, and pin is edited through
   // a custom field editor, so neither is shown as a plain field.
   @NiagaraProperty(
		name = "lan",
		type = "int",
		defaultValue = "0"
	),
   @NiagaraProperty(
		name = "os",
		type = "int",
		defaultValue = "0"
	),
	@NiagaraProperty(
		name = "identifier",
		type = "String",
		defaultValue = "",
		flags = Flags.READONLY
	),
	@NiagaraProperty(
		name = "version",
		type = "String",
		defaultValue = "?",
		flags = Flags.READONLY
	),
	@NiagaraProperty(
		name = "dateTime",
		type = "BAbsTime",
		defaultValue = "BAbsTime.DEFAULT",
		flags = Flags.READONLY
	),
	@NiagaraProperty(
		name = "maxReadValues",
		type = "int",
		defaultValue = "6",
		facets = { @Facet(value = "BFacets.makeInt(5, 10)") }
	),
	@NiagaraProperty(
		name = "pin",
		type = "BPassword",
		defaultValue = "BPassword.make(\"\")",
		facets = { @Facet(value = "BFacets.make(\"fieldEditor\", BString.make(\"isoftIq:IqPinFE\"))") }
	),
	@NiagaraProperty(
		name = "points",
		type = "BIqPointDeviceExt",
		defaultValue = "new BIqPointDeviceExt()"
	),
	@NiagaraProperty(
		name = "schedule",
		type = "BIqScheduleDeviceExt",
		defaultValue = "new BIqScheduleDeviceExt()"
	),
	@NiagaraProperty(
		name = "discoverOption",
		type = "BIqLearnPointsOption",
		defaultValue = "new BIqLearnPointsOption()",
		flags = Flags.HIDDEN
	),	
})

@NiagaraActions
(
   {
		// The three hidden actions are meant to be invoked by tools rather than users. uploadInfo
		// is flagged ASYNC, so the framework runs it asynchronously rather than on the invoking
		// thread.
		@NiagaraAction
	      (
	         name = "submitPointDiscoveryJob",
	         returnType = "BOrd",
	         parameterType = "BIqLearnPointsOption",
	         defaultValue = "new BIqLearnPointsOption()",
	         flags = Flags.HIDDEN
	      ),
		@NiagaraAction
	      (
	         name = "fetch",
	         returnType = "BIqLearnPointEntry",
	         parameterType = "BIqLearnPointEntry",
	         defaultValue = "new BIqLearnPointEntry()",
	         flags = Flags.HIDDEN
	      ),
		@NiagaraAction
	      (
	         name = "submitScheduleDiscoveryJob",
	         returnType = "BOrd",
	         flags = Flags.HIDDEN
	      ),
		@NiagaraAction
	      (
	         name = "uploadInfo",
	         returnType = "void",
	         flags = Flags.ASYNC
	      ),
   }
)

public class BIqDevice extends BBasicDevice 
{
 
/**
 * The lan address of the remote device
 */
public int getLan() { return getInt(lan); }
public void setLan(int v) { setInt(lan,v,null); }
////////////////////////////////////////////////////////////////////////
//Property "Lan"
////////////////////////////////////////////////////////////////////////
public static final Property lan = newProperty(0,0,null);

/**
 * The os address of the remote device
 */
public int getOs() { return getInt(os); }
public void setOs(int v) { setInt(os,v,null); }
////////////////////////////////////////////////////////////////////////
//Property "Os"
////////////////////////////////////////////////////////////////////////
public static final Property os = newProperty(0,0,null);


/**
 * Identifier, hardware model
 */
public String getIdentifier() { return getString(identifier); }
public void setIdentifier(String v) { setString(identifier,v,null); }
////////////////////////////////////////////////////////////////////////
//Property "Identifier"
//////////////////////////////////////////////////////////////////////// 
public static final Property identifier = newProperty(Flags.READONLY,"",null);  


/**
 * Firmware Version
 */
public String getVersion() { return getString(version); }
public void setVersion(String v) { setString(version,v,null); }
////////////////////////////////////////////////////////////////////////
//Property "Version"
//////////////////////////////////////////////////////////////////////// 
public static final Property version = newProperty(Flags.READONLY,"?",null);  

/**
 * Date Time
 */
public BAbsTime getDateTime() { return (BAbsTime)get(dateTime); }
public void setDateTime(BAbsTime v) { set(dateTime,v,null); }
////////////////////////////////////////////////////////////////////////
//Property "dateTime"
////////////////////////////////////////////////////////////////////////
public static final Property dateTime = newProperty(Flags.READONLY, BAbsTime.DEFAULT, null);


/**
 * Max read value for a Read Multi request.
 */
public int getMaxReadValues() { return getInt(maxReadValues); }
public void setMaxReadValues(int v) { setInt(maxReadValues,v,null); }
////////////////////////////////////////////////////////////////////////
//Property "Max Read Values"
////////////////////////////////////////////////////////////////////////
public static final Property maxReadValues = newProperty(0, 6, BFacets.makeInt(5, 10));

/**
 * Encrypted password.
 */
public BPassword getPin() { return (BPassword)get(pin); }
public void setPin(BPassword v) { set(pin,v,null); }
////////////////////////////////////////////////////////////////////////
//Property "Pin"
////////////////////////////////////////////////////////////////////////
public static final Property pin = newProperty(0, BPassword.make(""), 
		BFacets.make("fieldEditor", BString.make("isoftIq:IqPinFE")));

/**
 * The onboard points
 */
public BIqPointDeviceExt getPoints() { return (BIqPointDeviceExt)get(points); }
public void setPoints(BIqPointDeviceExt v) { set(points,v,null); }
////////////////////////////////////////////////////////////////////////
//Property "Points"
////////////////////////////////////////////////////////////////////////
public static final Property points = newProperty(0, new BIqPointDeviceExt(), null);

/**
 * The onboard schedules
 */
public BIqScheduleDeviceExt getSchedule() { return (BIqScheduleDeviceExt)get(schedule); }
public void setSchedule(BIqScheduleDeviceExt v) { set(schedule,v,null); }
////////////////////////////////////////////////////////////////////////
//Property "Schedule"
////////////////////////////////////////////////////////////////////////
public static final Property schedule = newProperty(0, new BIqScheduleDeviceExt(), null);

/**
 * discover option
 */
public BIqLearnPointsOption getDiscoverOption() { return (BIqLearnPointsOption)get(discoverOption); }
public void setDiscoverOption(BIqLearnPointsOption v) { set(discoverOption,v,null); }
////////////////////////////////////////////////////////////////////////
//Property "DiscoverOption"
////////////////////////////////////////////////////////////////////////
public static final Property discoverOption = newProperty(Flags.HIDDEN,new BIqLearnPointsOption(),null);


/**
 * PointsDiscoveryJob.
 */
public BOrd submitPointDiscoveryJob(BIqLearnPointsOption parameter)
{ return (BOrd)invoke(submitPointDiscoveryJob,parameter,null); }
////////////////////////////////////////////////////////////////
//Action "submitPointDiscoveryJob"
////////////////////////////////////////////////////////////////
public static final Action submitPointDiscoveryJob = newAction(Flags.HIDDEN,new BIqLearnPointsOption(),null);

/**
 * fetch.
 */
public BIqLearnPointEntry fetch(BIqLearnPointEntry parameter)
{ return (BIqLearnPointEntry)invoke(fetch,parameter,null); }
////////////////////////////////////////////////////////////////
//Action "fetch"
////////////////////////////////////////////////////////////////
public static final Action fetch = newAction(Flags.HIDDEN,new BIqLearnPointEntry(),null);

/**
 * ScheduleDiscoveryJob.
 */
public BOrd submitScheduleDiscoveryJob()
{ return (BOrd)invoke(submitScheduleDiscoveryJob,null,null); }
////////////////////////////////////////////////////////////////
//Action "submitScheduleDiscoveryJob"
////////////////////////////////////////////////////////////////
public static final Action submitScheduleDiscoveryJob = newAction(Flags.HIDDEN,null);

/**
 * UploadInfo.
 */
public void uploadInfo()
{ invoke(uploadInfo,null,null); }
////////////////////////////////////////////////////////////////
//Action "uploadInfo"
////////////////////////////////////////////////////////////////
public static final Action uploadInfo = newAction(Flags.ASYNC,null);

//----------------------------------------------------------------
// Type
//----------------------------------------------------------------
   
  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BIqDevice.class);
 
  // Walks up through every ancestor and returns the first IQ network type found, so a device
  // inside nested folders still resolves. If the result is null, every request method below leaves
  // its response null.
  @Override
public Type getNetworkType() 
  { 
	// If this device is under an IqNetwork or IqUdpNetwork, then return that type.  Otherwise
	// return null for an unrecognized network type.
	for(BComplex parent = getParent(); parent != null; parent = parent.getParent())
	{
		if (parent instanceof BIqNetwork) return BIqNetwork.TYPE;
		if (parent instanceof BIqUdpNetwork) return BIqUdpNetwork.TYPE;
	}
	return null;	// Unknown network type
  }

  /**
   * Default constructor.
   */
  public BIqDevice() 
  { 
	  // Hides the inherited upload and download actions so that uploadInfo is the visible way to
	  // read device info.
	  setFlags(upload, Flags.HIDDEN);
	  setFlags(download,Flags.HIDDEN);
  }
  /**
   * Called after device's point frame is enabled, or when a 
   * device is created (after its created actions are invoked).
   */
  @Override
  public void started() throws Exception { super.started(); }
  
  /**
   * Called before this device's point frame is disabled when this 
   * device is enabled, or when its deleted.
   */
  @Override
  public void stopped() throws Exception { super.stopped(); }
  
  @Override
  public void changed(Property prop, Context cx)  {
	  super.changed(prop, cx);
      if (!isRunning())
    	  return;
  }
  
  // Identifies the device by its two addresses; for example, lan 3 and os 12 give "LAN=3:OS=12".
  @Override
public String toString(Context context) { return "LAN=" + getLan() + ":OS=" + getOs(); }
  
  // Override the base postPing() so the ping runs synchronously and also reads the dateTime from the remote device.
  public IFuture postPing()
  {
	  // Runs the whole ping on the caller's thread and returns no future, so callers of the base
	  // postPing must accept null.
	  doPing();
	  return null;
  }

  // sendPoll checks this and skips any request while the device is down, disabled or in fatal
  // fault.
  public boolean isUnoperational() { return isDown() || isDisabled() || isFatalFault(); }
  
  public void doPing()
  {
	  	  
	  // Any exception, including a failed cast or a send error, ends in pingFail with the
	  // exception text.
	  try
	  {
		  IqPingRequest req = null;
		  IqPingResponse res = null;
		  // If neither network type matches, res stays null and the ping is reported as no
		  // response.
		  if (getNetworkType() == BIqNetwork.TYPE)
		  {
			  req = new IqPingRequest(((BIqNetwork) getNetwork()).getChannel().getOrdinal(), getLan(), getOs());
			  res = (IqPingResponse) ((BIqNetwork) getNetwork()).sendSync(req);
		  }
		  else if (getNetworkType() == BIqUdpNetwork.TYPE)
		  {
			  req = new IqPingRequest(((BIqUdpNetwork) getNetwork()).getChannel().getOrdinal(), getLan(), getOs());
			  res = (IqPingResponse) ((BIqUdpNetwork) getNetwork()).sendSync(req);
		  }

		  if (res != null)
		  {
	        // Any reply at all counts as a successful ping, even an error reply; the clock is read
	        // only from a good reply.
	        pingOk();
	        if (!res.isError() && res.readOk())
	        {
	        	  // Get the date and time from the remote device
	        	  try
	        	  {
	        		  String[] respRTC = res.getResponseValues(IqMessageConst.RTC);
		        	  // The RTC values are ordered year, month, day, hour, minute. The year is
		        	  // offset by 2000, and the month is made zero-based for BMonth, so a month
		        	  // field of 1 becomes BMonth.make(0).
		        	  int year  	= Integer.parseInt(respRTC[0]);
		        	  int month 	= Integer.parseInt(respRTC[1]);
		        	  int day	 	= Integer.parseInt(respRTC[2]);
		        	  int hour	 	= Integer.parseInt(respRTC[3]);
		        	  int minute 	= Integer.parseInt(respRTC[4]);
		        	  
		        	  setDateTime(BAbsTime.make(year + 2000, BMonth.make(month - 1), day, hour, minute));
	        	  }
	        	  catch(Exception e)
	        	  {
	        		  // A short or non-numeric RTC reply is only printed: dateTime keeps its old
	        		  // value and the ping still counts as OK.
	        		  e.printStackTrace();
	        	  }
	          } // end if (!res.isError());
		  }
		  else
		  {
        	  // Reached only when no network type matched or sendSync returned null.
        	  pingFail(getLexicon().getText("device.noResponse"));
		  }
	  }	// end try
	  catch (Exception e)
	  {
        	          pingFail(e.toString());
	  }

  }

  	// Creates the group for a poll frequency the first time a proxy with that frequency
  	// subscribes, so all proxies with the same frequency share one BIqPollGroup. The lookup,
  	// create and put happen under one lock, so two threads cannot each create a group for the same
  	// frequency.
  	public void subcribeToPollGroup(BIqProxyExt proxyExt)
  	{
  		synchronized(pollGroups)
  		{
  			BIqPollGroup pollGroup = (BIqPollGroup)pollGroups.get(proxyExt.getPollFrequency().getOrdinal());
  			if (pollGroup == null)
  			{
  				pollGroup = new BIqPollGroup(this, proxyExt.getPollFrequency().getOrdinal());
  				pollGroups.put(proxyExt.getPollFrequency().getOrdinal(), pollGroup);
  			}
  			pollGroup.registerProxy(proxyExt);
  		}
  	}  

  	// Does nothing if no group exists for the proxy's current frequency. Groups are never removed
  	// from the map, even when they become empty.
  	public void unsubcribeToPollGroup(BIqProxyExt proxyExt)
  	{
  		synchronized(pollGroups)
  		{
  			BIqPollGroup pollGroup = (BIqPollGroup)pollGroups.get(proxyExt.getPollFrequency().getOrdinal());
  			if (pollGroup == null) return;
  			pollGroup.unregisterProxy(proxyExt);
  		}
  	} 
   
  	// Forwards a tuning policy change to every point whose proxy is a BIqProxyExt; other proxy
  	// types are skipped.
  	public void policyChanged(BIqTuningPolicy policy, Context context)
  	{
  		BIqPointDeviceExt pointDeviceExt = getPoints();
  		BControlPoint[] controlPoints = pointDeviceExt.getPoints();
  		
  		for (BControlPoint point : controlPoints)
		{
  			if(point.getProxyExt() instanceof BIqProxyExt)
  			{
  				((BIqProxyExt)point.getProxyExt()).tuningChanged(policy, context);
  			}
		}
  	}
  	
  	// Looks up the group by the proxy's old poll frequency, because that is where it was
  	// registered. It only unregisters; joining the group for the new frequency is left to a later
  	// subscribe call.
  	public void policyChangeToPollGroup(BIqProxyExt proxyExt)
  	{
  		synchronized(pollGroups)
  		{
  			BIqPollGroup pollGroup = (BIqPollGroup)pollGroups.get(proxyExt.getOldPollFrequency().getOrdinal());
  			if (pollGroup != null)
  				pollGroup.unregisterProxy(proxyExt);
  		}
  	}
  	
    // Reads a batch of proxies in one multi-read request. Every element of the vector must be a
    // BIqProxyExt, or copyInto throws before the try block.
    public void sendPoll(Vector<?> pollVector)
    {
		if (pollVector.size() == 0 || isUnoperational()) return;
		
		int reqCount = pollVector.size();
		BIqProxyExt[] proxyExts = new BIqProxyExt[reqCount];
		pollVector.copyInto(proxyExts);

		try
		{
			IqReadMultiRequest req = null;
			IqReadMultiResponse res = null;
			if (getNetworkType() == BIqNetwork.TYPE)
			{
				req = new IqReadMultiRequest(((BIqNetwork)getNetwork()).getChannel().getOrdinal(), getLan(), getOs());
				// IqUtil.compressData packs the first reqCount proxies into the request payload.
				req.setData(IqUtil.compressData(proxyExts, reqCount));
				res = (IqReadMultiResponse) ((BIqNetwork) getNetwork()).sendSync(req);
			}
			else if (getNetworkType() == BIqUdpNetwork.TYPE)
			{
				req = new IqReadMultiRequest(((BIqUdpNetwork)getNetwork()).getChannel().getOrdinal(), getLan(), getOs());
				req.setData(IqUtil.compressData(proxyExts, reqCount));
				res = (IqReadMultiResponse) ((BIqUdpNetwork) getNetwork()).sendSync(req);
			}

			if (res != null)
			{
				// Any reply, even an error reply, resets the unanswered-poll counter.
				missPolled = 0;
				
				if (!res.isError() && res.readOk())
				{
					int rspCount = res.getCount();
					// Each requested proxy is matched against every response item by item name and
					// id; a proxy with no match fails as a point that does not exist.
					for (int index = 0; index < reqCount; ++index)
					{
						BIqProxyExt proxyExt = proxyExts[index];
						if (proxyExt != null)
						{
							boolean readFault = true;
							for (int i = 0; i < rspCount; ++i)
							{
								// The first response item whose name equals the proxy's item name
								// and whose id verifies wins; null items are skipped. The cost is
								// reqCount × rspCount comparisons.
								if (res.getItem(i) != null && proxyExt.getItemName().equals(res.getItem(i))
										&& res.verifyId(i, proxyExt.getId()))
								{
									proxyExt.setOutValues(res.getResponseValue(i, proxyExt.getId()));
									readFault = false;
									break;
								}
							}
							if (readFault)
								proxyExt.readFail(getLexicon().getText("device.pointNotExist"));
						}
					}
				}
			}
			else
			{
				// After too many unanswered polls, ping the device to refresh its status
				++missPolled;
				// missPolled counts consecutive polls with no reply. On the hundredth, it resets
				// to 0 and ping() is called, so at most one ping is issued per hundred misses.
				if (missPolled >= 100)
				{
					missPolled = 0;
					ping();
				}
			}
		}
		catch (Exception e)
		{
			// Exceptions are only printed: proxies get neither values nor readFail, and missPolled
			// is not changed.
			e.printStackTrace();
		}
    }

  public String getEncryPinCode()
  {
      // The PIN's plain value is read inside a privileged block, then passed to IqUtil.encPinCode,
      // and that encoded form is what is returned.
      String pin = AccessController.doPrivileged(new PrivilegedAction<String> ()
      {
         public String run()
         {
            return getPin().getValue();
         }
      });
	  
		//encrypt in the pin code
      return IqUtil.encPinCode(pin);
  }
  
  public BOrd doSubmitPointDiscoveryJob(BIqLearnPointsOption cfg, Context cx)
  {
    // Starts a background job that learns points with the given options, and returns the job's
    // ord.
    return new BIqLearnPointsJob(this, cfg).submit(cx);
  }
  
  public BIqLearnPointEntry doFetch(BIqLearnPointEntry entry) throws Exception
  {
	  BIqLearnPointEntry resEntry = new BIqLearnPointEntry();
	  // The point id is the text before the first "(", and the request asks for all of its
	  // properties with "(*)". For example, item "AI5(x)" gives id "AI5" and request "AI5(*)". An
	  // item without "(" makes substring throw before the request is sent.
	  String id = entry.getItem().substring(0, entry.getItem().indexOf("("));
	  String reqData = id + "(*)";
	  try
	  {
		  IqLearnPointRequest req = null;
		  IqLearnPointResponse res = null;
		  if (getNetworkType() == BIqNetwork.TYPE)
		  {
			  req = new IqLearnPointRequest(this, ((BIqNetwork) getNetwork()).getChannel().getOrdinal(), reqData.getBytes());
			  // Fetch uses the network's maximum discover time as the timeout instead of the
			  // normal response timeout.
			  res = (IqLearnPointResponse) ((BIqNetwork) getNetwork()).sendSync(req, ((BIqNetwork) getNetwork()).getMaxDiscoverTime(), 0);
		  }
		  else if (getNetworkType() == BIqUdpNetwork.TYPE)
		  {
			  req = new IqLearnPointRequest(this, ((BIqUdpNetwork) getNetwork()).getChannel().getOrdinal(), reqData.getBytes());
			  res = (IqLearnPointResponse) ((BIqUdpNetwork) getNetwork()).sendSync(req, 
					  ((BIqUdpNetwork) getNetwork()).getMaxDiscoverTime(), 0);
		  }

		  if (res == null)
		  {
			  // No reply returns the caller's own entry unchanged, while an error reply returns
			  // the empty resEntry, so callers can tell the two cases apart.
			  return entry;
		  }
		  if (res.isError() || !res.readOk()) return resEntry;

		  int propCount = res.getPropCount(0);
		  String propName = "";
		  int dataType = 0;
		  String value = "";
		  // Property index 0 of record 0 is skipped, and properties whose name is null are skipped
		  // too.
		  for (int index = 1; index < propCount; ++index)
		  {
			  propName = res.getPropName(0, index);
			  if(propName != null)
			  {
				  dataType = res.getDataType(0, index);
				  value = res.getPropValue(0, index);
				  // Each property becomes a child entry named "propPoint?". In the Niagara add
				  // convention, a trailing "?" makes the framework append a unique suffix, so the
				  // children get distinct names.
				  resEntry.add("propPoint?", new BIqLearnPointEntry(id, propName, dataType, entry.getDescription(), value));
			  }
		  }  
	  }
	  catch(Exception e)
	  {
		  // Rethrows unchanged, so a failed fetch reaches the action's caller as the original
		  // exception.
		  throw e;
	  }
	  return resEntry;
  }
  
  public BOrd doSubmitScheduleDiscoveryJob()
  {
	  // Starts a schedule-learning job with no context and returns the job's ord.
	  return new BIqLearnSchedulesJob(this).submit(null);
  }
  
  public void doUploadInfo()
  {
	  try
	  {
		  IqUploadRequest req = null;
		  IqUploadResponse res = null;
		  if (getNetworkType() == BIqNetwork.TYPE)
		  {
			  req = new IqUploadRequest(((BIqNetwork) getNetwork()).getChannel().getOrdinal(), getLan(), getOs());
			  // Upload uses the network's response timeout rather than the discover time used by
			  // doFetch.
			  res = (IqUploadResponse) ((BIqNetwork) getNetwork()).sendSync(req, ((BIqNetwork) getNetwork()).getResponseTimeout(), 0);
		  }
		  else if (getNetworkType() == BIqUdpNetwork.TYPE)
		  {
			  req = new IqUploadRequest(((BIqUdpNetwork) getNetwork()).getChannel().getOrdinal(), getLan(), getOs());
			  res = (IqUploadResponse) ((BIqUdpNetwork) getNetwork()).sendSync(req, 
					  ((BIqUdpNetwork) getNetwork()).getResponseTimeout(), 0);
		  }
	
		  if (res != null)
		  {
	          // As in doPing, any reply marks the ping OK. Unlike doPing, a null reply here
	          // changes nothing and does not call pingFail.
	          pingOk();
	          if (!res.isError() && res.readOk())
	          {
	        	  // Values come back in the order of deviceAttr: index 0 becomes the identifier
	        	  // and index 1 becomes the version. A short array is only printed.
	        	  String[] values = res.getResponseValues(deviceAttr);
		        	  try
		        	  {
		        		  setIdentifier(values[0]);
		        		  setVersion(values[1]);
		        	  }
		        	  catch(Exception e)
		        	  {
		        		  e.printStackTrace();
		        	  }
	          }
        }
	  }	// end try
	  catch (Exception e)
	  {
	         // Send failures or failed casts mark the device's ping as failed.
	         pingFail(e.toString());
	  }

  }
  
  // Maps a poll frequency ordinal to its BIqPollGroup. The map also serves as the lock for every
  // subscribe, unsubscribe and policy change.
  private IntHashMap pollGroups = new IntHashMap();
  // Number of consecutive sendPoll calls that got no reply; sendPoll resets it at 100 and pings.
  private int missPolled = 0;
  
  // Attribute keys requested from the upload reply; the first fills identifier and the second
  // fills version.
  static String[] deviceAttr = {"D","C"};
}
