/*
 * Builds the request frame that asks one device for several points at once, and turns the reply
 * into an IqReadMultiResponse. The caller puts the query payload in with setData, then the
 * framework calls getBytes to send it and toResponse to decode the reply. The frame layout is the
 * same as in IqReadRequest.getBytes. The difference from a single read is that the request is
 * flagged with setMultipleResponse and the reply is split into items.
 */
package com.welnodor.iq.messages;

import com.tridium.basicdriver.message.Message;
import com.tridium.basicdriver.message.ReceivedMessage;

public class IqReadMultiRequest extends IqReadRequest {

    public IqReadMultiRequest(int channelType, int lan, int os) {
        super(channelType, lan, os);
        // Flags the request through the inherited setMultipleResponse; the constructor itself
        // leaves data unset.
        setMultipleResponse(true);
    }

    /**
     * Must be called before getBytes, since the constructor does not fill data.
     */
    public void setData(byte[] data) {
        this.data = data;
    }

    /**
     * Writes the same bytes as IqReadRequest.getBytes, chosen by channelType: channel 0 puts os at
     * the eighth byte and "E@" before the payload, channel 1 puts os second, and any other value
     * puts '~' second with os and lan at the eighth and ninth bytes.
     */
    public byte[] getBytes() {

        IqOutputStream out = new IqOutputStream();

        try {

            if (channelType == 0) {
                out.write(SX);
                out.write(NU);
                out.write(supervisorPort);
                out.write('v');
                out.write('0');
                out.write('0');
                out.write(EQ);
                out.write(os);
                out.write('0');
                out.write("E@".getBytes());
                out.write(data);

            } else if (channelType == 1) {
                out.write(SX);
                out.write(os);
                out.write(supervisorPort);
                out.write('v');
                out.write('0');
                out.write('0');
                out.write(EQ);
                out.write('0');
                out.write('0');
                out.write(data);

            } else {
                out.write(SX);
                out.write('~');
                out.write(supervisorPort);
                out.write('v');
                out.write('0');
                out.write('0');
                out.write(EQ);
                out.write(os);
                out.write(lan);
                out.write(data);
            }

            out.write(CR);
            out.write(EX);
        } catch (Exception ex) {
        }
        return out.toByteArray();
    }

    /**
     * Throws ClassCastException if the framework passes anything other than an IqReceivedMessage;
     * the decoding happens in IqReadMultiResponse.readResponse.
     */
    public Message toResponse(ReceivedMessage resp) {

        IqReceivedMessage respMsg = (IqReceivedMessage) resp;
        IqReadMultiResponse respMessage = new IqReadMultiResponse();
        respMessage.readResponse(respMsg.getBytes(), respMsg.getLength());
        respMsg = null;

        return respMessage;
    }
}
