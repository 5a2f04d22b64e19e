/*
 * Links an IQ device to its points: the typed getters cast the framework's generic network and
 * device to the driver's own types, and the type getters name the device, point folder and proxy
 * extension kinds this extension works with.
 */
package com.welnodor.iq.point;

import com.welnodor.iq.BIqDevice;
import com.tridium.basicdriver.BBasicNetwork;

import javax.baja.driver.point.BPointDeviceExt;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Point device extension of an IQ device.
 *
 */

public class BIqPointDeviceExt extends BPointDeviceExt{

    ////////////////////////////////////////////////////////////////
     // Type
     ////////////////////////////////////////////////////////////////

     public Type getType() { return TYPE; }
     public static final Type TYPE = Sys.loadType(BIqPointDeviceExt.class);

     public final BBasicNetwork getIqNetwork()
     {
        return (BBasicNetwork)getNetwork();
     }

     public final BIqDevice getIqDevice()
     {
        return (BIqDevice)getDevice();
     }

     public Type getDeviceType() { return BIqDevice.TYPE; }
     public Type getPointFolderType() { return BIqPointFolder.TYPE; }
     /**
      * Returns the abstract proxy base type, which the boolean, enum, numeric and string proxy
      * classes each extend.
      */
     public Type getProxyExtType() { return BIqProxyExt.TYPE; }

}
