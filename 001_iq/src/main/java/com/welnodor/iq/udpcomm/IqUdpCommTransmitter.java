/*
 * Sends outgoing messages over the network's UDP socket, and each message writes itself to that
 * socket. IqUdpComm.started() must call setSocket() before writeMessage() is used.
 */
package com.welnodor.iq.udpcomm;

import com.welnodor.iq.messages.CoreMessage;
import com.tridium.basicdriver.comm.CommTransmitter;
import com.tridium.basicdriver.message.Message;

import java.util.logging.Level;

public class IqUdpCommTransmitter extends CommTransmitter {


    public void setSocket(IqUdpSocket socket_) {
        socket = socket_;
    }

    protected IqUdpSocket getSocket() {
        return socket;
    }    

    public void writeMessage(Message message) {
        try {
            // Locking on the socket keeps the logging, receive-state setup and write of one
            // message from interleaving with another sender's.
            synchronized (socket) {
                if (getComm().getNetwork() != null && 
                    getComm().getNetwork().getLogger().isLoggable(Level.FINE)) {
                    getComm().getNetwork().getLogger().
                        fine("**** Sending Message [" + getComm().getNetwork().getName() + "]: " +
                             message.toDebugString());
                }

              // Receive state is initialised before any bytes go out, so it is in place before a
              // reply can arrive.
              getComm().getCommReceiver().initReceiveState(message);
              ((CoreMessage) message).write(socket,getComm().getNetwork());
            }
        } catch (Exception ex) {
            // Any exception raised while logging or writing is handed to the comm rather than
            // thrown to the caller.
            getComm().handleFailedTransmit(message, ex);
        }
    }

    private IqUdpSocket socket = null;
}
