/*
 * Builds a write frame for a device and reads the reply's code as an acknowledgement or a
 * rejection. The constructor takes the channel type from ordinal and lan and os from the device.
 * When the device's pin is not empty, it also takes the encoded pin code. getBytes uses the read
 * headers with ET in place of EQ and puts a space and the pin code before the data. It then sets
 * byte 9 of that payload to 30.
 */
package com.welnodor.iq.messages;

import com.welnodor.iq.BIqDevice;
import com.tridium.basicdriver.message.Message;
import com.tridium.basicdriver.message.ReceivedMessage;

import java.security.AccessController;
import java.security.PrivilegedAction;


public class IqWriteRequest extends IqReadRequest {

    public IqWriteRequest(BIqDevice device, int ordinal, byte[] writeData) {
        super(ordinal, device.getLan(), device.getOs());
        data = writeData;
        // The pin value is read inside doPrivileged.
        String pin = AccessController.doPrivileged((PrivilegedAction<String>) device.getPin()::getValue);
        isPinEnabled = (pin.length() > 0);
        if (isPinEnabled) {
            pinCode = device.getEncryPinCode();
        } else {
            pinCode = "";
        }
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
                out.write(ET);
                out.write(os);
                out.write('0');
                out.write("E@".getBytes());
            } else {

                if (channelType == 1) {
                    out.write(SX);
                    out.write(os);
                    out.write(supervisorPort);
                    out.write('v');
                    out.write('0');
                    out.write('0');
                    out.write(ET);
                    out.write('0');
                    out.write('0');
                } else {
                    out.write(SX);
                    out.write('~');
                    out.write(supervisorPort);
                    out.write('v');
                    out.write('0');
                    out.write('0');
                    out.write(ET);
                    out.write(os);
                    out.write(lan);
                }
            }

            // With the pin on, the payload is " " + pinCode + data. Otherwise it is data alone,
            // and byte 9 is left as it is.
            StringBuffer sb = new StringBuffer();
            if (isPinEnabled) {
                sb.append(" " + pinCode);
            }

            sb.append(new String(data));
            byte[] bytes = sb.toString().getBytes();

            if (isPinEnabled) {
                // This overwrites index 9 of the payload, counting the leading space. A payload
                // shorter than 10 bytes throws here. The catch swallows it, so the frame ends with
                // only the header.
                bytes[9] = 30;
            }
            out.write(bytes);

            out.write(CR);
            out.write(EX);
        } catch (Exception ex) {
        }
        return out.toByteArray();
    }

    public Message toResponse(ReceivedMessage resp) {

        IqReceivedMessage respMsg = (IqReceivedMessage) resp;
        IqWriteResponse respMessage = new IqWriteResponse();
        respMessage.readResponse(respMsg.getBytes(), respMsg.getLength());
        respMsg = null;

        return respMessage;
    }

    String pinCode = "";
    boolean isPinEnabled;
}
