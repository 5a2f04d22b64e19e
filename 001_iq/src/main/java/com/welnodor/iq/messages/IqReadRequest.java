/*
 * Builds the frame for a single-point read and is the base that the other requests here extend,
 * reusing its constructor fields and its toResponse pattern. The constructor records the channel
 * type, lan and os. getBytes picks one of three header layouts by channelType, adds data, and
 * closes with CR and EX. toResponse wraps the reply in an IqReadResponse.
 */
package com.welnodor.iq.messages;

import com.tridium.basicdriver.message.Message;
import com.tridium.basicdriver.message.ReceivedMessage;

public class IqReadRequest extends IqMessage {

    public IqReadRequest(int channelType, int lan, int os) {
        this.channelType = channelType;
        this.lan = lan;
        this.os = os;
    }

    /**
     * Any exception while writing is swallowed, and whatever bytes were already written are
     * returned.
     */
    public byte[] getBytes() {

        IqOutputStream out = new IqOutputStream();

        try {

            // channelType 0 sends 0 as the second byte and os as the eighth, and puts the "E@"
            // prefix before data.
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

    public Message toResponse(ReceivedMessage resp) {

        // Throws ClassCastException on any other message type. A plain IqReadResponse only reads
        // the header and respData and does not fill values.
        IqReceivedMessage respMsg = (IqReceivedMessage) resp;
        IqReadResponse respMessage = new IqReadResponse();
        respMessage.readResponse(respMsg.getBytes(), respMsg.getLength());
        respMsg = null;

        return respMessage;
    }

    /**
     * Chooses the header layout in getBytes. Subclasses set it from their constructor argument.
     */
    protected int channelType = 0;
    /**
     * Payload placed between the header and the closing CR and EX. Subclasses fill it through
     * their constructors or setData.
     */
    protected byte[] data;
}
