package com.welnodor.iq.point;

import com.welnodor.iq.BIqDevice;
import com.welnodor.iq.BIqNetwork;
import com.welnodor.iq.BIqUdpNetwork;
import com.tridium.basicdriver.util.BIBasicPollable;

import java.util.Vector;

import javax.baja.driver.util.BPollFrequency;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 *  Manages a group of points of one IQ device which are polled by the
 *  network poll scheduler at the same frequency.
 *
 */
 @NiagaraType
 public class BIqPollGroup extends BObject implements BIBasicPollable
 {

    public Type getType() { return TYPE; }
    public static final Type TYPE = Sys.loadType(BIqPollGroup.class);

    ////////////////////////////////////////////////////////////////
    // Constructor
    ////////////////////////////////////////////////////////////////

    /**
     *  Creates a poll group instance for the given device and poll frequency.
     */
    public BIqPollGroup(BIqDevice parent, int freq)
    {
        controller = parent;
        frequency = freq;
    }

    /**
     *  Returns the string representation of this pollable.
     */
    public String toString(Context cx)
    {
        // Example: frequency 1 on lan 2, os 5 gives "IQ = 1  [2:5]".
        return new StringBuilder()
            .append("IQ")
            .append(" = ").append(frequency)
            .append("  [")
            .append(controller.getLan())
            .append(':')
            .append(controller.getOs())
            .append(']').toString();
    }

    ////////////////////////////////////////////////////////////////
    // BIBasicPollable
    ////////////////////////////////////////////////////////////////

    /**
     * Maps the frequency index of this group to a poll frequency: 0 is fast, 1 is normal, anything else slow.
     */
    public BPollFrequency getPollFrequency()
    {
        // The int is an index, not a period; negative values or values of 2 or more all map to
        // slow.
        switch (frequency)
        {
            case 0: return BPollFrequency.fast;
            case 1: return BPollFrequency.normal;
            default: return BPollFrequency.slow;
                
        }
    }

    ////////////////////////////////////////////////////////////////
    // Properties Methods
    ////////////////////////////////////////////////////////////////

    /**
     *  Invoked when a point has been subscribed. Subscribes this group to the
     *  poll scheduler when it gets its first point.
     */
    public void registerProxy(BIqProxyExt proxyExt)
    {
        // Membership changes and the subscribe flag are guarded together so two points cannot both
        // subscribe the group.
        synchronized(proxyExts)
        {
            // Duplicate registrations are ignored so a point is polled once per cycle.
            if(!proxyExts.contains(proxyExt)){
                proxyExts.addElement(proxyExt);
            }

            // Only the first point subscribes the group; the flag stops repeated subscription on
            // later points.
            if (!subscribed && (proxyExts.size()>0))
            {
                 // Networks of any other type are never subscribed, yet the flag is still set, so
                 // the group stays unpolled.
                 if (controller.getNetworkType() == BIqNetwork.TYPE)
                     ((BIqNetwork)controller.getNetwork()).getPollScheduler().subscribe(this);
                 else if  (controller.getNetworkType() == BIqUdpNetwork.TYPE)
                     ((BIqUdpNetwork)controller.getNetwork()).getPollScheduler().subscribe(this);

                 subscribed = true;
            }
        }
    }

    /**
     *
     * Invoked when a point has been unsubscribed. Unsubscribes this group from
     * the poll scheduler when its last point is gone.
     */
    public void unregisterProxy(BIqProxyExt proxyExt)
    {
        synchronized(proxyExts)
        {
            if(proxyExts.contains(proxyExt)){
                proxyExts.remove(proxyExt);
            }


            // Only removing the last point unsubscribes; removing an unknown point from an empty
            // group does nothing while the flag is false.
            if (subscribed && (proxyExts.size()==0))
            {
                if (controller.getNetworkType() == BIqNetwork.TYPE)
                         ((BIqNetwork)controller.getNetwork()).getPollScheduler().unsubscribe(this);
                else if  (controller.getNetworkType() == BIqUdpNetwork.TYPE)
                         ((BIqUdpNetwork)controller.getNetwork()).getPollScheduler().unsubscribe(this);
                subscribed = false;
            }
        }
    }

    /**
     * Polls the subscribed points of the group, sending them to the device
     * in batches of at most the device's maximum read values.
     */
    public void poll()
    {
        // Iterates over a copy, so registrations during a poll take effect from the next one.
        Vector <BIqProxyExt> points = new Vector <BIqProxyExt>(proxyExts);
        for(int i = 0; i<points.size(); i++){

            pollVect.addElement(points.get(i));

            // Flushes a batch when it reaches the device limit or at the last point; e.g. 7 points
            // with limit 3 send batches of 3, 3 and 1.
            if ((pollVect.size()>= controller.getMaxReadValues()) || (points.size()-1 == i)){
                controller.sendPoll(pollVect);
                // The shared batch vector is cleared after each send, so sendPoll must not keep a
                // reference to it.
                pollVect.removeAllElements();
            }
        }
    }

    ////////////////////////////////////////////////////////////////
    // Attributes
    ////////////////////////////////////////////////////////////////

    /** Device the polled points belong to. */
    private BIqDevice controller = null;
    /** Proxy point extension vector */
    private Vector <BIqProxyExt> proxyExts = new Vector <BIqProxyExt>();

    /**
     * Reused batch buffer for poll; empty between calls.
     */
    private Vector <BIqProxyExt> pollVect = new Vector <BIqProxyExt>();

    /** Whether this group is subscribed to the poll scheduler. */
    private boolean subscribed = false;

    /** kind of poll group...  0 Fast, 1 Normal, otherwise Slow */
    private int frequency = 0;

}
