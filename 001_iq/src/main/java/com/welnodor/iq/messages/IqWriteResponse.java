package com.welnodor.iq.messages;

/**
 * Reply to a write, which is only header-parsed with no attribute decoding. Callers judge it with
 * isAck, for code 6, or isNak, for code 21. Both return false when readResponse set the error
 * flag.
 */
public class IqWriteResponse extends IqReadResponse {

    public void readResponse(byte[] response, int len) {
        super.readResponse(response, len);
    }

    public boolean isAck() {

        if (!isError()) {
            if (getResponseCode() == RES_ACK) {
                return true;
            }
        }
        return false;
    }

    public boolean isNak() {

        if (!isError()) {
            if (getResponseCode() == RES_NAK) {
                return true;
            }
        }
        return false;
    }
}
