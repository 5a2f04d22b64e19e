/*
 * Runs serial communication for an IQ network: started() opens the port from the network's serial
 * settings, hands its streams to the receiver and transmitter, and starts a receive thread, and
 * stopped() undoes this. Each send first clears the receive buffer and waits out the inter-message
 * delay, which is measured from the time of the last received frame. Replies to multiple-response
 * requests arrive as several frames. These are stitched together in a per-counter buffer until the
 * final frame, and only then is the waiting transaction completed.
 */
package com.welnodor.iq.comm;

import com.welnodor.iq.BIqNetwork;
import com.welnodor.iq.messages.IqInputStream;
import com.welnodor.iq.messages.IqMessage;
import com.welnodor.iq.messages.IqMessageConst;
import com.welnodor.iq.messages.IqOutputStream;
import com.welnodor.iq.messages.IqReceivedMessage;
import com.tridium.basicdriver.comm.Comm;
import com.tridium.basicdriver.comm.CommTransaction;
import com.tridium.basicdriver.message.Message;
import com.tridium.basicdriver.message.ReceivedMessage;
import com.tridium.basicdriver.util.BasicException;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.logging.Level;

import javax.baja.serial.BISerialPort;
import javax.baja.serial.BISerialService;
import javax.baja.sys.BRelTime;
import javax.baja.sys.Clock;
import javax.baja.sys.Sys;

/**
 * IqComm implements serial communications to ports on the host platform.
 */
public 
class IqComm 
  extends Comm
{

  /**
   * The receiver is kept in a field as its concrete type so that transmit can call
   * resetReceiveBuffer on it.
   */
  public IqComm(BIqNetwork serialNet, IqCommReceiver commReceiver)
  {  
    super(serialNet, commReceiver);
    
    this.commReceiver = commReceiver;
  }
 
  protected boolean started() throws Exception
  {
      
    try
    {      
      BISerialService platSvc = (BISerialService)Sys.getService(BISerialService.TYPE);
      serialPort = ((BIqNetwork)getNetwork()).getSerialPortConfig().open(getNetwork().getName());
      serialPort.enableReceiveTimeout(platSvc.getMinTimeout());
      
      in = serialPort.getInputStream(); 
      out = serialPort.getOutputStream();
    } 
    catch(Exception e)
    {
      // On failure, whatever was opened is closed and the exception is rethrown, so the network's
      // startComm can record the error.
      String errMsg = "Error opening and configuring the serial port";
      getNetwork().getLogger().log(Level.FINE, errMsg, e);      
      if(in != null) 
      {
        try 
        {
          in.close();
        } 
        catch(Exception x) 
        {
          getNetwork().getLogger().log(Level.SEVERE, "Unable to close serial input stream.", x);
        }    
      } 
      if(out != null)
      {
        try 
        {
          out.close();
        }
        catch(Exception x) 
        {
          getNetwork().getLogger().log(Level.SEVERE, "Unable to close serial output stream.", x);
        }   
      } 
      if(serialPort != null) 
        serialPort.close(); 
      
      throw e;
    }  
    
    // The streams can be handed over only after the port opened, and the receive thread must not
    // start before its input stream is set.
    getCommReceiver().setInputStream(in);
    getCommTransmitter().setOutputStream(out);
   
    rxThread = new Thread(getCommReceiver(), "SerialRcv:" + getNetwork().getName());
    getCommReceiver().setAlive(true);
    rxThread.start();
    rxThread.setPriority(Thread.NORM_PRIORITY);
    return true;
  }

  /**
   * Clean up communications.
   */
  protected void stopped() throws Exception
  {
    // The alive flag is cleared before the interrupt so that the receive loop exits instead of
    // reading again.
    getCommReceiver().setAlive(false);
    if(getCommReceiver() != null && rxThread != null) 
      rxThread.interrupt();
    if(in != null)
    {
      try 
      {
        in.close();
      } 
      catch(Exception e) 
      {
        getNetwork().getLogger().log(Level.SEVERE, "Unable to close serial input stream.", e);
      }  
    } 
    if(out != null) 
    {
      try 
      {
        out.close();
      } 
      catch(Exception e) 
      {
        getNetwork().getLogger().log(Level.SEVERE, "Unable to close serial output stream.", e);
      }  
    } 
    if(serialPort != null)
    {       
      serialPort.disableReceiveTimeout();
      serialPort.close();  
    } 
    in = null;
    out = null;
  }

  public BISerialPort getSerialPort()
  {
    return serialPort;
  }
    
  public Message transmit(Message msg, BRelTime timeout, int retries)
  {      
    // Drops any partial frame left from earlier traffic, so it cannot merge with the reply to this
    // request.
    commReceiver.resetReceiveBuffer();
    if(((IqMessage)msg).isMultipleResponse())
    {
      // A fresh accumulator replaces any data left under the same counter by an earlier request.
      multiResp[((IqMessage)msg).getCounter()] = new MultipleResponse();
    }
    performInterMessageDelay();
    return super.transmit(msg, timeout, retries);
    
  }
  
  public void transmitNoResponse(Message msg) throws BasicException 
  {
    if(msg == null)
      return;
    if(!isCommStarted())
    {
      throw new BasicException("Communication handler service not started.");
    } 
    performInterMessageDelay();
    super.transmitNoResponse(msg);
  }
  
  /**
   * Sleeps only for the part of the delay that is left since the last receipt. Example: with a 100
   * ms delay and 95 ms elapsed, 5 ms remain, which is raised to MIN_SLEEP_TIME, so the sleep is 10
   * ms.
   */
  protected void performInterMessageDelay()
  {
    long minDelay = 
      ((BIqNetwork)getNetwork()).getInterMessageDelay().getMillis();
    
    if(minDelay <= 0L)
      return;
      
    long difference = Clock.ticks() - lastRecvMessageTicks;
    
    if(difference >= minDelay)
      return;
    
    long sleepTime = (minDelay - difference);
    sleepTime = Math.max(sleepTime, MIN_SLEEP_TIME);  
    
    try 
    {
      Thread.sleep(sleepTime);
    }
    catch(Exception e) 
    {
      e.printStackTrace();
      // Restores the interrupt flag so that callers such as a stopping comm still see it.
      Thread.currentThread().interrupt();
    } 
  }
  
  protected void setReceivedMessageTicks(long ticks)
  {
    lastRecvMessageTicks = ticks;
  }
  
  public void receive(ReceivedMessage msg)
  {
    if(msg == null)
      return;
    // The time is recorded before routing, so the next transmit measures its delay from this
    // frame.
    setReceivedMessageTicks(Clock.ticks());
    if ( msg.getUnsolicited() ) 
       routeToListeners(msg);
    else 
      handleReceivedMessage(msg);
    
  }        
  
  protected boolean handleReceivedMessage(ReceivedMessage msg)
  {   
    Object tag = msg.getTag();
    CommTransaction transaction = getCommTransactionManager().getCommTransactionMatch(tag);
    if (transaction == null)
    {
      return false;
    }  
    getNetwork().incrementReceived();
    if (getNetwork().getLog().isTraceOn())
    {
      getNetwork().getLog().trace("**** Received message: " + msg.toDebugString());
    }  
    if(((IqMessage)transaction.getRequestMessage()).isMultipleResponse())
    {
      int msgCounter = ((IqMessage)transaction.getRequestMessage()).getCounter();
      if (multiResp[msgCounter] != null)
      {
        IqReceivedMessage rcvMsg = (IqReceivedMessage)msg;
        IqInputStream in = new IqInputStream(rcvMsg.getBytes(), 0, rcvMsg.getLength());
        // Positions the stream on the third-to-last byte, which holds the marker telling whether
        // more frames follow (SH) or this frame ends the reply (ET).
        in.skip(in.available()-3);
        int resCode = in.read();
        if(resCode == IqMessageConst.SH)
        {
          in.reset();
          // The first SH frame is kept with its header, minus its last three bytes. Later frames
          // skip the header, so the merged reply has a single header.
          if(!multiResp[msgCounter].isMoreData())
          {
            ((IqMessage)transaction.getRequestMessage()).setLongDataResponse();
            multiResp[msgCounter].setMoreData(true);
            multiResp[msgCounter].write(in, 0, in.available()-3);
          }
          else
          {
            in.skip(IqMessageConst.START_RESPONSE_LENGTH);
            multiResp[msgCounter].write(in, 0, in.available()-3);
          }
          // A partial reply is not handed to the transaction, which keeps waiting for the
          // remaining frames.
          return false;
        }
        else if(resCode == IqMessageConst.ET)
        {
          in.reset();
          in.skip(IqMessageConst.START_RESPONSE_LENGTH);
          multiResp[msgCounter].write(in, 0, in.available());
        }
        // True only if an earlier SH frame was buffered. A reply that is a single ET frame falls
        // through to normal handling.
        if(multiResp[msgCounter].isMoreData())
        {
          multiResp[msgCounter].setMoreData(false);
          IqReceivedMessage resMessage = new IqReceivedMessage(multiResp[msgCounter].getBytes(), multiResp[msgCounter].getSize());
          // Locks the transaction so the check and completion cannot race the waiting sender,
          // which notify then wakes. A transaction that is no longer in use gets the merged reply
          // dropped.
          synchronized(transaction)
          {
            if(!transaction.isUsed())
            {
              if (getNetwork().getLog().isTraceOn())
              {
                getNetwork().getLog().trace("Unmatched response received - assuming unsolicited");
              }  
              return false;
            }
            transaction.setResponseMessage(transaction.getRequestMessage().toResponse(resMessage));
            transaction.setComplete(true);
            transaction.notify();
            return true;
          }  
        }
        return super.handleReceivedMessage(rcvMsg);
      } 
    }
    return super.handleReceivedMessage(msg);
  }
  
  /**
   * Gathers the frame bytes of one multiple-response reply. moreData marks that at least one
   * continuation frame is already buffered.
   */
  class MultipleResponse
  {
    public MultipleResponse()
    {
      
    }
    
    /**
     * Copies len bytes from the current position of in.
     */
    public void write(IqInputStream in, int off, int len)
    {
      for(int i=0; i<len; i++)
      {
        out.write(in.read());
      }
    }
    public void write(IqInputStream in)
    {
      int len = in.available();
      for(int i=0; i<len; i++)
      {
        out.write(in.read());
      }
    }
    public byte[] getBytes()
    {
      return out.toByteArray();
    }
    public int getSize()
    {
      return out.size();
    }
    public void reset()
    {
      out.reset();
    }
    public boolean isMoreData()
    {
      return moreData;
    }
    public void setMoreData(boolean moreData)
    {
      this.moreData = moreData;
    }
    private boolean moreData = false;
    private IqOutputStream out = new IqOutputStream();
  }

  private static final long MIN_SLEEP_TIME = 10L;
  
  private BISerialPort serialPort; // the serial port
  private InputStream in;          // input stream for this serial network
  private OutputStream out;        // output stream
  private Thread rxThread;         // thread for receiving data
  private long lastRecvMessageTicks = 0L;
  private IqCommReceiver commReceiver = null;
  /**
   * One slot for each request counter value from 0 to 100.
   */
  private MultipleResponse[] multiResp = new MultipleResponse[101];
}
