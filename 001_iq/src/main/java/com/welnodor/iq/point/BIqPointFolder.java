/*
 * Folder for grouping an IQ device's proxy points, with getters that cast the enclosing network
 * and device to the driver's types; the network getter yields the general basic network type, not
 * an IQ-specific class.
 */
package com.welnodor.iq.point;

import com.welnodor.iq.BIqDevice;
import com.tridium.basicdriver.BBasicNetwork;

import javax.baja.driver.point.BPointFolder;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BIqPointFolder extends BPointFolder
{
    //////////////////////////////////////////////////////////////////
    // Type
    //////////////////////////////////////////////////////////////////

    public Type getType() { return TYPE; }
    public static final Type TYPE = Sys.loadType(BIqPointFolder.class);


    //////////////////////////////////////////////////////////////////
    // Public Methods
    //////////////////////////////////////////////////////////////////

    /** Get the network this folder is in. */
    public final BBasicNetwork getIqNetwork()
    {
       return (BBasicNetwork)getNetwork();
    }

    /** Get the device this folder is in. */
    public final BIqDevice getIqDevice()
    {
       // The cast throws ClassCastException if this folder sits under a device that is not an IQ
       // device.
       return (BIqDevice)getDevice();
    }

}
