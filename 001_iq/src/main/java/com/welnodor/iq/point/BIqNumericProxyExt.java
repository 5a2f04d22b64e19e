package com.welnodor.iq.point;

import com.welnodor.iq.util.IqUtil;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.status.BStatusNumeric;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Represents "bound" numeric points in the station database using the type {@link BStatusNumeric}
 *
 */
@NiagaraType
public class BIqNumericProxyExt extends BIqProxyExt {

    // ////////////////////////////////////////////////////////////////
    // Type
    // ////////////////////////////////////////////////////////////////
    public Type getType() {
        return TYPE;
    }

    public static final Type TYPE = Sys.loadType(BIqNumericProxyExt.class);

    /**
     * Updates the numeric point with the decoded value read from the device. This point value is
     * also 'flagged' as read correct; on error the read is flagged as failed.
     *
     * @param responseValue
     *            The value got from the remote device.
     */
    public void setOutValues(String responseValue) {
        BStatusNumeric newVal;
        try {
            // Copying the current read value keeps its status until readOk; the cast assumes the
            // parent point is numeric.
            newVal = (BStatusNumeric) getReadValue().newCopy();
            newVal.setValue(IqUtil.decodeFloatValue(responseValue));
            readOk(newVal);
        } catch (Exception e) {
            // Any exception, such as an unparseable float from the device, turns into a read fault
            // with the exception text rather than escaping the poll thread.
            readFail(e.toString());
        }
    }

}
