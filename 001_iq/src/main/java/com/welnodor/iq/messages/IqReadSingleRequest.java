/*
 * Read request whose payload is fixed when it is built. It is sent with the inherited
 * IqReadRequest.getBytes and answered by IqReadSingleResponse, which also decodes the attribute
 * list.
 */
package com.welnodor.iq.messages;

import com.tridium.basicdriver.message.Message;
import com.tridium.basicdriver.message.ReceivedMessage;

public class IqReadSingleRequest extends IqReadRequest {

    public IqReadSingleRequest(int channelType, int lan, int os, byte[] data) {
        super(channelType, lan, os);

        this.data = data;
    }

    /**
     * Same cast and path as IqReadRequest.toResponse, but the reply object decodes its payload
     * into values.
     */
    public Message toResponse(ReceivedMessage resp) {

        IqReceivedMessage respMsg = (IqReceivedMessage) resp;
        IqReadSingleResponse respMessage = new IqReadSingleResponse();
        respMessage.readResponse(respMsg.getBytes(), respMsg.getLength());
        respMsg = null;

        return respMessage;
    }
}
