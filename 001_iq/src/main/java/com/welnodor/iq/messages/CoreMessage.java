/*
 * Abstract driver message whose subclasses put themselves onto a UDP socket on behalf of the
 * owning network.
 */
package com.welnodor.iq.messages;

import com.welnodor.iq.udpcomm.IqUdpSocket;
import com.tridium.basicdriver.BBasicNetwork;
import com.tridium.basicdriver.message.Message;

/** 
 * Base message that can be written to a UDP socket
 * on behalf of a network.
 */
public abstract class CoreMessage extends Message
{

	public abstract void write(IqUdpSocket sock, BBasicNetwork network);
}
