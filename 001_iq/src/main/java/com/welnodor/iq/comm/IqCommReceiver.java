package com.welnodor.iq.comm;

import com.welnodor.iq.BIqNetwork;
import com.welnodor.iq.messages.IqMessageConst;
import com.welnodor.iq.messages.IqReceivedMessage;
import com.tridium.basicdriver.comm.CommReceiver;
import com.tridium.basicdriver.message.Message;
import com.tridium.basicdriver.message.ReceivedMessage;

import javax.baja.nre.util.ByteBuffer;

/**
 * Framer for serial communications. Handles all aspects of framing for incoming data.
 *
 */

public class IqCommReceiver 
  extends CommReceiver 
{
  private final static int IDLE = 0;          // idle - looking for the start byte
  private final static int READ_DATA = 1;     // reading data up to the supervisor port byte
  private final static int FINAL_DATA = 2;    // reading data up to the end byte
  
  public void initReceiveState(Message msg)
  {
    resetReceiveBuffer();
  }

  /**
   * This blocks until a full frame arrives: 0x02, then data up to the supervisor port byte, then
   * data up to 0x03.
   */
  protected ReceivedMessage receive() throws Exception
  {
    int charIn;
    boolean newChar;
    
    state = IDLE;          // start looking for message delimiter
    
    boolean done = false;
    while (!done)
    {   
      // Try to read a byte from the input stream.  Set charIn and newChar
      charIn = getInputStream().read();      
      newChar = (charIn != -1);
      // A read of -1 means timeout or no data; the masking only matters once newChar is true.
      charIn = charIn & 0xFF;
      
      if (newChar) synchronized (this)   // if we got a new char; a reset waits for it
      {
        switch (state)
        {
          // Looking for the start byte (0x02)
          case IDLE:
            if (charIn == IqMessageConst.SX)
            {
              rcvBuffer.write((byte)charIn);
              state = READ_DATA;
            }
            break;
          case READ_DATA:
            rcvBuffer.write((byte)charIn);
            // The switch to FINAL_DATA happens when a byte equals the network's supervisor port
            // value, so a 0x03 before that byte does not end the frame.
            if(charIn == ((BIqNetwork)getComm().getNetwork()).getSupervisorPort())
              state = FINAL_DATA;
            break;
          // Looking for the end byte (0x03)
          case FINAL_DATA:
            rcvBuffer.write((byte)charIn);
            if(charIn == IqMessageConst.EX)
            {
              done = true;
            }
            break;
        }
      }
    }
    if (msg == null)
      msg = new IqReceivedMessage(rcvBuffer.getBytes(), rcvBuffer.getLength());
    else
    {
      msg.setBytes(rcvBuffer.getBytes());
      msg.setLength(rcvBuffer.getLength());
     }
    
    // The buffer is cleared after the frame is copied out, so the next frame starts empty.
    resetReceiveBuffer();
    return msg;
  }

  /**
   * Synchronized because transmit calls it from the sending thread while the receiver thread fills
   * the buffer. A frame cut off by it is dropped, and the framer looks for the next start byte.
   */
  public synchronized void resetReceiveBuffer()
  {
    rcvBuffer.reset();
    state = IDLE;
  }

  ///////////////////////////////////////////////////////////
  // Private
  ///////////////////////////////////////////////////////////
    
  private int state = IDLE;
  private ByteBuffer rcvBuffer = new ByteBuffer();
  private IqReceivedMessage msg = null;
  
}
