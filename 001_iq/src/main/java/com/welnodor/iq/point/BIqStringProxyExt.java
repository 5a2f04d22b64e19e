package com.welnodor.iq.point;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.status.BStatusString;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Represents "bound" string points in the station database using the type {@link BStatusString}
 *
 *
 */
@NiagaraType
public class BIqStringProxyExt extends BIqProxyExt {

    public Type getType() { return TYPE; }
    public static final Type TYPE = Sys.loadType(BIqStringProxyExt.class);

    /**
     * Updates the string point with the value read from the device. This point value is
     * also 'flagged' as read correct; on error the read is flagged as failed.
     *
     * @param responseValue
     *            the value got from the remote device.
     */
    public void setOutValues(String responseValue){
        BStatusString newVal;
        try {
            // Copy keeps the status and facets of the last read value; only the text changes when
            // readOk publishes it.
            newVal = (BStatusString) getReadValue().newCopy();
            // The reply text is stored as is, with no decoding, so an empty reply becomes an empty
            // string value.
            newVal.setValue(responseValue);
            readOk(newVal);
        } catch (Exception e) {
            readFail(e.toString());
        }

    }

}
