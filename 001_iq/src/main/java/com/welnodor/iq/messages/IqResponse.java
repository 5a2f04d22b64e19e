/*
 * Shared state for parsed replies: the input stream, the response code and an error flag. They are
 * set by IqReadResponse.readResponse and read through isError and getResponseCode. The defaults
 * are code 0 and no error.
 */
package com.welnodor.iq.messages;

import com.tridium.basicdriver.message.ReceivedMessage;

public abstract class IqResponse extends ReceivedMessage implements IqMessageConst {

    public boolean isError() {
        return error;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String toDebugString() {
        return "";
    }

    protected IqInputStream in = null;
    protected int responseCode = 0;
    protected boolean error = false;
}
