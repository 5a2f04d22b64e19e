/*
 * Builds a fixed ping frame to a given port. The constructor stores portNumber as os with channel
 * 0. getBytes ignores channelType and data, writes os as both the second and third bytes, and
 * sends the payload "PING(T=0)".
 */
package com.welnodor.iq.messages;

public class IqSupervisorRequest extends IqReadRequest {

    public IqSupervisorRequest(int portNumber) {
        super(0x00, 0x00, portNumber);
    }

    public byte[] getBytes() {
        IqOutputStream out = new IqOutputStream();

        try {

            out.write(SX);
            out.write(os);
            out.write(os);
            out.write('w');
            out.write('0');
            out.write('0');
            out.write(EQ);
            out.write('0');
            out.write('0');
            out.write("PING(T=0)".getBytes());
            out.write(CR);
            out.write(EX);
        } catch (Exception ex) {
        }
        return out.toByteArray();
    }
}
