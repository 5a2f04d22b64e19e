package com.welnodor.iq.point;

import com.welnodor.iq.util.IqUtil;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.status.BStatusBoolean;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Represents "bound" boolean points in the station database using the type {@link BStatusBoolean}
 *
 *
 */
@NiagaraType
public class BIqBooleanProxyExt extends BIqProxyExt{

    public Type getType() { return TYPE; }
    public static final Type TYPE = Sys.loadType(BIqBooleanProxyExt.class);

    /**
     * Updates the boolean point with the decoded value read from the device.
     * This point value is also 'flagged' as read correct; on error the read is flagged as failed.
     *
     * @param responseValue
     *            The value got from the remote device.
     */
    public void setOutValues(String responseValue) {
        BStatusBoolean newVal;
        try {
            // Working on a copy keeps the current read value untouched until readOk publishes the
            // new one, so a failed decode leaves the point as it was.
            newVal = (BStatusBoolean) getReadValue().newCopy();
            newVal.setValue(IqUtil.decodeBooleanValue(responseValue));
            readOk(newVal);
        } catch (Exception e) {
            // Any failure, including a failed cast or decode, marks the read as failed with the
            // exception text instead of propagating.
            readFail(e.toString());
        }
    }

}
