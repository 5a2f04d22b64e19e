/*
 * Builds a request with the fixed payload "R(D,C)", ignoring data, and decodes the reply through
 * IqUploadResponse into the values table. Channel 0 adds the "E@" prefix. Channel 1 and all other
 * channel types use the same headers as IqReadRequest, before the shared CR, EX ending.
 */
package com.welnodor.iq.messages;

import com.tridium.basicdriver.message.Message;
import com.tridium.basicdriver.message.ReceivedMessage;

public class IqUploadRequest extends IqReadRequest {

    public IqUploadRequest(int channelType, int lan, int os) {
        super(channelType, lan, os);
    }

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
                // On channel 0, the prefix and payload are written as one string.
                out.write("E@R(D,C)".getBytes());

            } else {

                if (channelType == 1) {
                    out.write(SX);
                    out.write(os);
                    out.write(supervisorPort);
                    out.write('v');
                    out.write('0');
                    out.write('0');
                    out.write(EQ);
                    out.write('0');
                    out.write('0');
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
                }
                // Shared by channel 1 and all other types, which differ only in the header written
                // above.
                out.write("R(D,C)".getBytes());
            }

            out.write(CR);
            out.write(EX);
        } catch (Exception ex) {
        }
        return out.toByteArray();
    }

    public Message toResponse(ReceivedMessage resp) {

        IqReceivedMessage respMsg = (IqReceivedMessage) resp;
        IqUploadResponse respMessage = new IqUploadResponse();
        respMessage.readResponse(respMsg.getBytes(), respMsg.getLength());
        respMsg = null;

        return respMessage;
    }
}
