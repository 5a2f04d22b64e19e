package com.welnodor.iq.udpcomm;

import com.welnodor.iq.BIqUdpNetwork;
import com.welnodor.iq.messages.IqReceivedMessage;
import com.tridium.basicdriver.comm.CommReceiver;
import com.tridium.basicdriver.message.ReceivedMessage;

import java.net.DatagramPacket;

public class IqUdpCommReceiver extends CommReceiver
{
  static final int MAX_PACKET_LENGTH=1024;

  /**
   * Blocks until a packet is received or the receiver is no longer alive.
   */
  protected ReceivedMessage receive()
    throws Exception
  {
    boolean done=false;
    
    buff=new byte[MAX_PACKET_LENGTH];

    //for first packet, just create the receive packet
    rcvPacket = new DatagramPacket(buff, buff.length, 
            ((BIqUdpNetwork) getComm().getNetwork()).getInetAddr(), 
            ((BIqUdpNetwork) getComm().getNetwork()).getPort());

    while (done == false && isAlive())
    {
      try
      {
        //wait for driver's UDP read() method be done
        ((IqUdpComm)getComm()).getSocket().read(rcvPacket);
          if(rcvPacket.getLength()>0){            
			if (msg == null)
			  msg = new IqReceivedMessage(rcvPacket);
			else
			  msg.setPacket(rcvPacket);
			 
          done = true;
         }
      }
      catch (Exception e)
      {
        // read timeouts and errors are ignored; keep polling while alive
      }
    }
    buff = null;
    rcvPacket = null;
    
    return msg;
  }

  private IqReceivedMessage msg = null;
  private byte[] buff = null;
  private DatagramPacket rcvPacket = null;

 
}
