package com.welnodor.iq.point;

import com.welnodor.iq.util.IqUtil;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.status.BStatusEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Represents "bound" enum points in the station database using the type {@link BStatusEnum}
 *
 *
 */
@NiagaraType
public class BIqEnumProxyExt extends BIqProxyExt {

    public Type getType() { return TYPE; }
    public static final Type TYPE = Sys.loadType(BIqEnumProxyExt.class);

    /**
     * Updates the enum point with the decoded value read from the device. This point value is
     * also 'flagged' as read correct; on error the read is flagged as failed.
     *
     * @param responseValue
     *            The value got from the remote device.
     */
    public void setOutValues(String responseValue) {
        BStatusEnum newVal;
        try {
            // The copy keeps the status and facets of the last read value; only the ordinal is
            // replaced, and readOk publishes it in one step.
            newVal = (BStatusEnum) getReadValue().newCopy();
            newVal.setValue(IqUtil.decodeEnumValue(responseValue));
            readOk(newVal);
        } catch (Exception e) {
            // A decode or cast failure becomes a read fault carrying the exception text; nothing
            // is thrown to the caller.
            readFail(e.toString());
        }

    }

}
