/*
 * Base network component for an IQ driver built on the Niagara basic driver framework. It makes
 * BIqDevice and BIqDeviceFolder the child types, and ties a license service into its lifecycle: it
 * creates one next to the user service when none exists, subscribes at start and unsubscribes at
 * service stop. Each call to sendSync stamps the IqMessage with a rolling counter and the
 * configured supervisor port before the base network sends it. The ping sends a supervisor request
 * along that same path. Tuning policy changes are passed on to IQ devices, and device discovery
 * runs as a job through the hidden action.
 */
package com.welnodor.iq;

import com.welnodor.iq.enums.BIqChannelEnum;
import com.welnodor.iq.job.BIqLearnDeviceOption;
import com.welnodor.iq.job.BIqLearnDevicesJob;
import com.welnodor.iq.license.BIqLicenseService;
import com.welnodor.iq.messages.IqMessage;
import com.welnodor.iq.messages.IqSupervisorRequest;
import com.welnodor.iq.point.BIqProxyExt;
import com.welnodor.iq.policy.BIqTuningPolicy;
import com.welnodor.iq.policy.BIqTuningPolicyMap;
import com.tridium.basicdriver.BBasicNetwork;
import com.tridium.basicdriver.message.Message;

import java.util.logging.Logger;

import javax.baja.driver.BDevice;
import javax.baja.naming.BOrd;
import javax.baja.nre.annotations.Facet;
import javax.baja.nre.annotations.NiagaraAction;
import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Action;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BRelTime;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.ServiceNotFoundException;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.user.BUserService;

@NiagaraType
@NiagaraProperties(
{
        @NiagaraProperty(
                name = "tuningPolicies",
                type = "BTuningPolicyMap",
                defaultValue = "new BIqTuningPolicyMap()",
                override = true),
        @NiagaraProperty(
                name = "responseTimeout",
                type = "BRelTime",
                defaultValue = "BRelTime.make(3000)",
                facets =
                        {
                                @Facet("BFacets.make(BFacets.SHOW_MILLISECONDS, BBoolean.TRUE, BFacets.MIN, BRelTime.make(2000), BFacets.MAX, BRelTime.make(5000) )"),
                        }, override = true),
        @NiagaraProperty(
                name = "channel",
                type = "BIqChannelEnum",
                defaultValue = "BIqChannelEnum.none"),
        @NiagaraProperty(name = "supervisorPort", type = "int", defaultValue = "0",
                facets = @Facet("BFacets.makeInt(0, 99)")),
        @NiagaraProperty(
                name = "discoverLan",
                type = "BIqLearnDeviceOption",
                defaultValue = "new BIqLearnDeviceOption()",
                flags = Flags.HIDDEN | Flags.DEFAULT_ON_CLONE),
        @NiagaraProperty(
                name = "maxDiscoverTime",
                type = "BRelTime", defaultValue = "BRelTime.make(10000)",
                facets =
                        {
                                @Facet("BFacets.make(BFacets.SHOW_MILLISECONDS, BBoolean.TRUE, BFacets.MIN, BRelTime.make(5000), BFacets.MAX, BRelTime.make(30000) )"),
                        }),
}
)
@NiagaraAction(
        name = "submitDeviceDiscoveryJob",
        returnType =  "BOrd",
        parameterType = "BIqLearnDeviceOption",
        defaultValue = "new BIqLearnDeviceOption()",
        flags = Flags.HIDDEN
)
public abstract class BIqAbstractNetwork extends BBasicNetwork
{

    public BIqChannelEnum getChannel()
    {
        return (BIqChannelEnum) get(channel);
    }

    public void setChannel(BIqChannelEnum  v)
    {
        set(channel, v, null);
    }

    public int getSupervisorPort()
    {
        return getInt(supervisorPort);
    }

    public void setSupervisorPort(int v)
    {
        setInt(supervisorPort, v, null);
    }

    public BIqLearnDeviceOption getDiscoverLan()
    {
        return (BIqLearnDeviceOption) get(discoverLan);
    }

    public void setDiscoverLan(BIqLearnDeviceOption v)
    {
        set(discoverLan, v, null);
    }

    public BRelTime getMaxDiscoverTime()
    {
        return (BRelTime) get(maxDiscoverTime);
    }

    public void setMaxDiscoverTime(BRelTime v)
    {
        set(maxDiscoverTime, v, null);
    }

    public BOrd submitDeviceDiscoveryJob(BIqLearnDeviceOption parameter)
    {
        return (BOrd) invoke(submitDeviceDiscoveryJob, parameter, null);
    }

    //region Properties
    public static final Property tuningPolicies = newProperty(0, new BIqTuningPolicyMap(), null);
    // Default timeout is 3000 ms, limited to 2000 to 5000 ms; doPing passes this value to
    // sendSync.
    public static final Property responseTimeout = newProperty(0, BRelTime.make(3000),
            BFacets.make(BFacets.SHOW_MILLISECONDS, BBoolean.TRUE, BFacets.MIN, BRelTime.make(2000), BFacets.MAX, BRelTime.make(5000)));
    public static final Property channel = newProperty(0, BIqChannelEnum.none, null);
    // Limited to 0 to 99; every message sent through sendSync and the ping request carry this
    // port.
    public static final Property supervisorPort = newProperty(0, 0, BFacets.makeInt(0, 99));
    // Hidden, and returned to its default when the network is copied, so a clone does not inherit
    // discovery settings.
    public static final Property discoverLan = newProperty(Flags.HIDDEN | Flags.DEFAULT_ON_CLONE, new BIqLearnDeviceOption(), null);
    // Default is 10000 ms, limited to 5000 to 30000 ms and shown in milliseconds.
    public static final Property maxDiscoverTime = newProperty(0, BRelTime.make(10000),
            BFacets.make(BFacets.SHOW_MILLISECONDS, BBoolean.TRUE, BFacets.MIN, BRelTime.make(5000), BFacets.MAX, BRelTime.make(30000)));


    //endregion

    //region Action

    public static final Action submitDeviceDiscoveryJob = newAction(Flags.HIDDEN, new BIqLearnDeviceOption(), null);

    //endregion

    //region Type

    @Override
    public Type getType()
    {
        return TYPE;
    }

    public static final Type TYPE = Sys.loadType(BIqAbstractNetwork.class);

    //endregion


    public BIqAbstractNetwork()
    {
        // Upload and download actions are hidden, as the discovery action is.
        setFlags(upload, Flags.HIDDEN);
        setFlags(download, Flags.HIDDEN);
    }

    // Devices created under this network are BIqDevice instances.
    @Override
    public Type getDeviceType()
    {
        return BIqDevice.TYPE;
    }

    // Folders created under this network are BIqDeviceFolder instances.
    @Override
    public Type getDeviceFolderType()
    {
        return BIqDeviceFolder.TYPE;
    }

    // Looks the service up again on every call; when none is registered, Sys.getService raises
    // ServiceNotFoundException rather than returning a value, and registerProxyExt and
    // unregisterProxyExt catch that.
    public BIqLicenseService getIqLicenseService()
    {
        return (BIqLicenseService) Sys.getService(BIqLicenseService.TYPE);
    }

    @Override
    public void started()
            throws Exception
    {
        super.started();

        // Subscribes only after the base class has finished starting, so the license service sees
        // a started network.
        if (getIqLicenseService() != null)
        {
            getIqLicenseService().subscribeNetwork(this);
        }
    }

    @Override
    public void stopped()
            throws Exception
    {
        super.stopped();


    }

    @Override
    public void serviceStarted() throws Exception
    {
        super.serviceStarted();

        try
        {
            // The result is discarded; this lookup only tests whether the service exists, and the
            // exception path below creates it.
            Sys.getService(BIqLicenseService.TYPE);
        }
        catch (ServiceNotFoundException e)
        {
            // no license service yet: add one next to the user service
            BComponent userService = ((BComponent) Sys.getService(BUserService.TYPE));

            ((BComponent) userService.getParent()).add("IqLicenseService", new BIqLicenseService());
        }
    }

    @Override
    public void serviceStopped() throws Exception
    {
        try
        {
            // Any error while unsubscribing is swallowed, so super.serviceStopped at the end still
            // runs.
            if (getIqLicenseService() != null)
            {
                getIqLicenseService().unsubscribeNetwork(this);
            }
        }
        catch (Exception ex)
        {

        }


        super.serviceStopped();
    }

    @Override
    public void atSteadyState() throws Exception
    {
        super.atSteadyState();

        // If the stored map is some other map type, it is replaced with a fresh IQ map so that
        // later policy handling works with IQ policies.
        if (!(getTuningPolicies().getType().is(BIqTuningPolicyMap.TYPE)))
        {
            setTuningPolicies(new BIqTuningPolicyMap());
        }
    }

    // Passes a changed tuning policy to each child device that is a BIqDevice; other device types
    // are skipped.
    public void policyChanged(BIqTuningPolicy policy, Context context)
    {
        BDevice[] devices = getDevices();
        for (int i = 0; i < devices.length; i++)
        {
            if (devices[i] instanceof BIqDevice)
            {
                ((BIqDevice) devices[i]).policyChanged(policy, context);
            }
        }
    }

    @Override
    public void doPing() throws Exception
    {
        try
        {
            // The ping succeeds whenever sendSync returns without throwing, even when the response
            // is null. A send failure arrives as an exception and marks the ping failed with its
            // text.
            IqSupervisorRequest req = new IqSupervisorRequest(getSupervisorPort());
            // Zero retries; a failure surfaces as an exception and goes to the catch below.
            sendSync(req, getResponseTimeout(), 0);
            pingOk();
        }
        catch (Exception x)
        {
            pingFail(x.toString());
        }
    }

    @Override
    public Message sendSync(Message msg, BRelTime responseTimeout, int retryCount)
    {
        ((IqMessage) msg).setCounter(getCounter());
        ((IqMessage) msg).setSupervisorPort(getSupervisorPort());
        // The counter and port are set on the message first, so each send, retries included, goes
        // out with a fresh counter value.
        return super.sendSync(msg, responseTimeout, retryCount);
    }

    // Builds a discovery job from the given option and submits it; the returned ord points to the
    // running job.
    public BOrd doSubmitDeviceDiscoveryJob(BIqLearnDeviceOption option, Context cx)
    {
        return new BIqLearnDevicesJob(this, option).submit(cx);
    }

    // Returns the license service's decision. When no service exists, the network is marked config
    // fatal, the proxy extension gets a read failure, and communication is stopped if it is
    // running; the method then returns true. Errors from stopping are ignored.
    public final boolean registerProxyExt(BIqProxyExt proxyExt)
    {
        try
        {
            return getIqLicenseService().registerProxyExt(proxyExt);
        }
        catch (ServiceNotFoundException sexc)
        {
            configFatal("Missing License service");
            proxyExt.readFail("Missing License service");

            try
            {
                if ( getComm().isCommStarted() )
                {
                    stopped();
                }
            }
            catch (Exception e) {}

            return true;
        }
    }

    // When no license service exists there is nothing to unregister, so the exception is ignored.
    public final void unregisterProxyExt(BIqProxyExt proxyExt)
    {
        try
        {
            getIqLicenseService().unregisterProxyExt(proxyExt);
        }
        catch (ServiceNotFoundException sexc)
        {

        }
    }

    //region private fields

    protected Logger logger = null;
    // Starts at 11 (0x0b); getCounter increments before returning, so the first value used is 12.
    private int messageCounter = 0x0b;

    //endregion

    // message counter cycles through 11..99
    public int getCounter()
    {
        // Increment, then wrap: at 99 the next call reaches 100, resets to 11 and returns 11. The
        // sequence is 12, 13, ..., 99, 11, 12, and so on.
        messageCounter++;
        if ( messageCounter >= 100 ) {
            messageCounter = 0x0b;
        }

        return messageCounter;
    }

}
