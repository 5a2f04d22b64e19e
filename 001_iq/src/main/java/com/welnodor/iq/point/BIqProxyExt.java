package com.welnodor.iq.point;

import com.welnodor.iq.BIqAbstractNetwork;
import com.welnodor.iq.BIqDevice;
import com.welnodor.iq.BIqNetwork;
import com.welnodor.iq.BIqUdpNetwork;
import com.welnodor.iq.messages.IqMessageConst;
import com.welnodor.iq.messages.IqReadSingleRequest;
import com.welnodor.iq.messages.IqReadSingleResponse;
import com.welnodor.iq.messages.IqWriteRequest;
import com.welnodor.iq.messages.IqWriteResponse;
import com.welnodor.iq.policy.BIqTuningPolicy;
import com.welnodor.iq.util.IqUtil;
import com.tridium.basicdriver.point.BBasicProxyExt;

import javax.baja.driver.util.BIPollable;
import javax.baja.driver.util.BPollFrequency;
import javax.baja.nre.annotations.NiagaraAction;
import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.status.BStatusValue;
import javax.baja.sys.Action;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Abstract base for IQ proxy points; subclasses convert the device's text reply into their status
 * type in setOutValues.
 */
@NiagaraType
@NiagaraProperties({ @NiagaraProperty(name = "address", type = "String", defaultValue = ""),
        @NiagaraProperty(name = "description", type = "String", defaultValue = "-", flags = Flags.READONLY) })
@NiagaraAction(name = "forceRead", flags = Flags.HIDDEN)
public abstract class BIqProxyExt extends BBasicProxyExt implements BIPollable, IqMessageConst {

    /*----------------------------------------
     * address
     *----------------------------------------*/

    /**
     * Slot for the {@code address} property.
     *
     * @see com.welnodor.iq.point.BIqProxyExt#getAddress
     * @see com.welnodor.iq.point.BIqProxyExt#setAddress
     */
    public static final Property address = newProperty(0, "", null);

    /**
     * Get the {@code address} property.
     *
     * @see com.welnodor.iq.point.BIqProxyExt#address
     */
    public String getAddress()
    {
        return getString(address);
    }

    /**
     * Set the {@code address} property.
     *
     * @see com.welnodor.iq.point.BIqProxyExt#address
     */
    public void setAddress(String v)
    {
        setString(address, v, null);
    }

    /*----------------------------------------
     * description
     *----------------------------------------*/

    /**
     * Slot for the {@code description} property.
     *
     * @see com.welnodor.iq.point.BIqProxyExt#getDescription
     * @see com.welnodor.iq.point.BIqProxyExt#setDescription
     */
    public static final Property description = newProperty(Flags.READONLY, "-", null);

    /**
     * Get the {@code description} property.
     *
     * @see com.welnodor.iq.point.BIqProxyExt#description
     */
    public String getDescription()
    {
        return getString(description);
    }

    /**
     * Set the {@code description} property.
     *
     * @see com.welnodor.iq.point.BIqProxyExt#description
     */
    public void setDescription(String v)
    {
        setString(description, v, null);
    }

    /*----------------------------------------
     * forceRead
     *----------------------------------------*/

    /**
     * Slot for the {@code forceRead} action.
     *
     * @see com.welnodor.iq.point.BIqProxyExt#forceRead()
     */
    public static final Action forceRead = newAction(Flags.HIDDEN, null);

    /**
     * Invoke the {@code forceRead} action.
     *
     * @see com.welnodor.iq.point.BIqProxyExt#forceRead
     */
    public void forceRead()
    {
        invoke(forceRead, null, null);
    }

    /*----------------------------------------
     * Type
     *----------------------------------------*/

    @Override
    public Type getType()
    {
        return TYPE;
    }

    public static final Type TYPE = Sys.loadType(BIqProxyExt.class);

    private BPollFrequency oldPollFrequency = null;

    /** Return the network that owns this proxy point. */
    public final BIqAbstractNetwork getIqNetwork()
    {
        return (BIqAbstractNetwork) getNetwork();
    }

    /** Returns the iq-device this proxy point belongs to. */
    public final BIqDevice getIqDevice()
    {
        return (BIqDevice) getDevice();
    }

    /** Return the iq-point-device extension this proxy point belongs to. */
    public final BIqPointDeviceExt getIqPointDeviceExt()
    {
        return (BIqPointDeviceExt) getDeviceExt();
    }

    @Override
    public Type getDeviceExtType()
    {
        return BIqPointDeviceExt.TYPE;
    }

    ////////////////////////////////////////////////////////////////
    // Lifecycle
    ////////////////////////////////////////////////////////////////

    /**
     * Saves the old poll frequency value.
     *
     * @see javax.baja.driver.point.BProxyExt#started()
     */
    @Override
    public void started() throws Exception
    {
        // Records the starting frequency so a later policy change can find the poll group the
        // point was first placed in.
        oldPollFrequency = getPollFrequency();
    }

    /**
     * Forces it as read unsubscribed.
     *
     * @see javax.baja.driver.point.BProxyExt#stopped()
     */
    @Override
    public void stopped() throws Exception
    {
        // Stopping releases the point from the network and its poll group even if the framework
        // does not unsubscribe it first.
        readUnsubscribed(null);
    }

    /**
     * Invoked when a configurable property of the proxy point extension is changed.
     *
     * @see javax.baja.driver.point.BProxyExt#changed(javax.baja.sys.Property, javax.baja.sys.Context)
     */
    @Override
    public void changed(Property property, Context context)
    {
        super.changed(property, context);

        // Property changes during load or before start are ignored; only a running point reacts.
        if (!isRunning())
            return;

        try
        {
            // address
            if (property.equals(address))
            {
                // Signal stale so the new address gets read
                setStale(true, null);
                // A faulted read is reset so the point can be read again at the new address.
                if (getReadValue().getStatus().isFault())
                    readReset();
            }
            else
            {
                // A new tuning policy may change poll frequency, so the point may need to move to
                // another poll group.
                if (property.equals(tuningPolicyName))
                    checkSubscribe(context);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    ////////////////////////////////////////////////////////////////
    // Subscription
    ////////////////////////////////////////////////////////////////

    /**
     * Register the proxy point subscription to the network, or else to the device poll group.
     *
     * @see javax.baja.driver.point.BProxyExt#readSubscribed(javax.baja.sys.Context)
     */
    @Override
    public void readSubscribed(Context cx) throws Exception
    {
        // When the network takes the point itself, the poll group is skipped and the old frequency
        // is left unchanged.
        if (getIqNetwork().registerProxyExt(this))
        {
            return;
        }

        getIqDevice().subcribeToPollGroup(this);
        // Updated after joining the group so it names the group the point now belongs to.
        oldPollFrequency = getPollFrequency();
    }

    /**
     * Unregister the proxy point from the network and the device poll group.
     *
     * @see javax.baja.driver.point.BProxyExt#readUnsubscribed(javax.baja.sys.Context)
     */
    @Override
    public void readUnsubscribed(Context cx) throws Exception
    {
        // Both registrations are removed because the point can only be in one of them, and either
        // call has to handle an absent point.
        getIqNetwork().unregisterProxyExt(this);
        getIqDevice().unsubcribeToPollGroup(this);
    }

    /**
     * Return the poll frequency from the BIqTuningPolicy
     *
     * @return Return the poll frequency of the Iq point
     */
    public BPollFrequency getPollFrequency()
    {
        // Cast assumes the tuning policy is a BIqTuningPolicy; any other policy throws
        // ClassCastException.
        return ((BIqTuningPolicy) getTuningPolicy()).getPollFrequency();
    }

    /**
     * Return the old poll frequency value
     *
     * @return Return the old poll frequency value
     */
    public BPollFrequency getOldPollFrequency()
    {
        return oldPollFrequency;
    }

    /**
     * Invoked when tuning policy change
     */
    public void tuningChanged(BIqTuningPolicy policy, Context context)
    {

        if (!isRunning())
            return;

        try
        {
            // Only worry about our policy
            if (policy == null || policy == getTuningPolicy())
                checkSubscribe(context);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Check and register to the change of tuning policy
     *
     * @param context
     * @throws Exception
     */
    private void checkSubscribe(Context context) throws Exception
    {

        if (!isRunning())
            return;

        // Move between poll groups before resubscribing, so readSubscribed sees the new frequency
        // and updates the old one.
        getIqDevice().policyChangeToPollGroup(this);
        setStale(true, null);

        // Unsubscribed points are only flagged stale; they join a group when next subscribed.
        if (getParentPoint().isSubscribed())
            readSubscribed(context);

    }

    ////////////////////////////////////////////////////////////////
    // Description Methods
    ////////////////////////////////////////////////////////////////
    /**
     * toString method of the proxypoint
     *
     * @see javax.baja.driver.point.BProxyExt#toString(javax.baja.sys.Context)
     */
    public String toString(Context cx)
    {
        return getAddress();
    }

    /**
     * Retrieves the point name from the address parameter
     *
     * @return the point name from the address parameter
     */
    public String getItemName()
    {
        // Address has the form name(id); e.g. "temp(12)" gives item name "temp". Without "(" the
        // result is null.
        if ((getAddress().length() != 0) && (getAddress().indexOf("(") != -1))
        {
            return getAddress().substring(0, getAddress().indexOf("("));
        }
        else
        {
            return null;
        }

    }

    /**
     * Retrieves the point id from the address parameter
     *
     * @return the point id from the address parameter
     */
    public String getId()
    {
        if ((getAddress().length() != 0) && (getAddress().indexOf("(") != -1))
        {
            // Takes the text between the first "(" and the last ")"; "temp(12)" gives "12". An
            // address with "(" but no ")" throws StringIndexOutOfBoundsException, which callers
            // turn into a read or write fault.
            return getAddress().substring(getAddress().indexOf("(") + 1, getAddress().lastIndexOf(")"));
        }
        else
        {
            return null;
        }
    }

    ////////////////////////////////////////////////////////////////
    // Action Methods
    ////////////////////////////////////////////////////////////////

    /**
     * Force read.
     */
    public void doForceRead()
    {

        try
        {
            IqReadSingleRequest request = null;
            IqReadSingleResponse res = null;
            // Any network other than BIqNetwork is cast to BIqUdpNetwork, so a third type fails
            // with ClassCastException and a read fault.
            if (getIqDevice().getNetworkType() == BIqNetwork.TYPE)
            {
                // The raw address string, not just the id, is sent as the request payload.
                request = new IqReadSingleRequest(((BIqNetwork) getIqDevice().getNetwork()).getChannel().getOrdinal(),
                        getIqDevice().getLan(), getIqDevice().getOs(), getAddress().getBytes());
                res = (IqReadSingleResponse) ((BIqNetwork) getIqDevice().getNetwork()).sendSync(request);
            }
            else
            {
                request = new IqReadSingleRequest(((BIqUdpNetwork) getIqDevice().getNetwork()).getChannel().getOrdinal(),
                        getIqDevice().getLan(), getIqDevice().getOs(), getAddress().getBytes());
                res = (IqReadSingleResponse) ((BIqUdpNetwork) getIqDevice().getNetwork()).sendSync(request);
            }

            if (res != null)
            {

                if (!res.isError())
                {

                    // A null value for the id means the device did not report that point, which is
                    // a fault rather than an empty value.
                    if (res.getStringValue(getId()) != null)
                    {
                        setOutValues(res.getStringValue(getId()));
                    }
                    else
                    {
                        readFail(getLexicon().get("device.pointNotExist"));
                    }

                }
                else
                {
                    readFail(getLexicon().get("device.responseError"));
                }
            }
            else
            {
                readFail(getLexicon().get("device.noResponse"));
            }
        }

        catch (Exception e)
        {
            readFail(e.toString());
        }
    }

    ////////////////////////////////////////////////////////////////
    // Update values
    ////////////////////////////////////////////////////////////////
    /**
     * Write value to the IQ controller
     *
     * @param value
     *            to be written.
     */
    public void doWrite(BStatusValue value)
    {
        // Writes to a disabled or faulted point are dropped without marking the write as failed.
        if (isUnoperational())
        {
            return;
        }
        updateOutputValue(value);
    }

    /**
     * Sends the value to the device and flags the write as ok or failed.
     *
     * @param value
     *            the value to be written.
     */
    private void updateOutputValue(BStatusValue value)
    {
        try
        {
            IqWriteRequest request = null;
            IqWriteResponse res = null;

            // Unlike the read path, other network types leave res null and the write fails with
            // the no-response message.
            if (getIqDevice().getNetworkType() == BIqNetwork.TYPE)
            {
                request = new IqWriteRequest(getIqDevice(), ((BIqNetwork) getIqDevice().getNetwork()).getChannel().getOrdinal(), IqUtil.pointWriteFormat(getItemName(), getId(), value));
                res = (IqWriteResponse) ((BIqNetwork) getIqDevice().getNetwork()).sendSync(request);
            }
            else if (getIqDevice().getNetworkType() == BIqUdpNetwork.TYPE)
            {
                request = new IqWriteRequest(getIqDevice(), ((BIqUdpNetwork) getIqDevice().getNetwork()).getChannel().getOrdinal(), IqUtil.pointWriteFormat(getItemName(), getId(), value));
                res = (IqWriteResponse) ((BIqUdpNetwork) getIqDevice().getNetwork()).sendSync(request);
            }
            if (res != null)
            {

                if (!res.isError())
                {

                    // Only an ack counts as success; a nak is reported as a missing valid PIN.
                    if (res.isAck())
                    {
                        writeOk(value);

                        if (getParentPoint().isSubscribed())
                        {
                            // Reads back the written value so the point shows what the device
                            // actually holds.
                            forceRead();
                        }
                    }
                    else if (res.isNak())
                    {
                        writeFail(getLexicon().get("device.requiredValidPin"));
                    }
                    else
                    {
                        writeFail(getLexicon().get("device.responseNotAck"));
                    }
                }
                else
                {
                    writeFail(getLexicon().get("device.responseError"));
                }
            }
            else
            {
                writeFail(getLexicon().get("device.noResponse"));
            }

        }

        catch (Exception e)
        {
            writeFail(e.toString());
        }

    }

    // Turns the device's response text into the subclass status type and calls readOk or readFail.
    public abstract void setOutValues(String responseValue);

}
