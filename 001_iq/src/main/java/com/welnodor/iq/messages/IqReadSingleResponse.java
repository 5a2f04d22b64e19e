/*
 * Adds the decodeMessage step after the header parse, so that values is filled for successful
 * replies.
 */
package com.welnodor.iq.messages;

public class IqReadSingleResponse extends IqReadResponse {

    @Override
    public void readResponse(byte[] response, int len) {
        super.readResponse(response, len);

        if (!isError() && readOk()) {
            decodeMessage(new String(respData));
        }
    }

}
