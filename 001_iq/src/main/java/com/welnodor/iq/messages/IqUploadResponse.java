/*
 * Decodes the upload reply's attribute list whenever the header parse reports code 12 without
 * error.
 */
package com.welnodor.iq.messages;

public class IqUploadResponse extends IqReadResponse {

    public void readResponse(byte[] response, int len) {
        super.readResponse(response, len);

        if (!isError() && readOk()) {
            decodeMessage(new String(respData));
        }
    }

}
