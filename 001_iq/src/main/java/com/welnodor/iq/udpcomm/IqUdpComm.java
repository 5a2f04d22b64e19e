/*
 * Connects the basic-driver Comm framework to a UDP socket for one network. started() opens an
 * IqUdpSocket, gives it to the transmitter and runs the receiver on its own thread; stopped()
 * undoes this. Outgoing messages go through transmit(), which first registers a MultipleResponse
 * collector, indexed by the request's counter, for any request that expects a multi-part reply.
 * Replies come back through receive() and handleReceivedMessage(). These gather the parts in the
 * collector and complete the waiting transaction only when the final part arrives, and pass all
 * other replies to the base class.
 */
package com.welnodor.iq.udpcomm;

import com.welnodor.iq.BIqUdpNetwork;
import com.welnodor.iq.messages.IqInputStream;
import com.welnodor.iq.messages.IqMessage;
import com.welnodor.iq.messages.IqMessageConst;
import com.welnodor.iq.messages.IqOutputStream;
import com.welnodor.iq.messages.IqReceivedMessage;
import com.tridium.basicdriver.comm.Comm;
import com.tridium.basicdriver.comm.CommTransaction;
import com.tridium.basicdriver.message.Message;
import com.tridium.basicdriver.message.ReceivedMessage;

import javax.baja.sys.BRelTime;

public class IqUdpComm extends Comm
{

  public IqUdpComm( BIqUdpNetwork network )
  {
    super( network, new IqUdpCommReceiver(), new IqUdpCommTransmitter() );
    // Kept as the concrete types so started() and stopped() can call setSocket() and setAlive() on
    // them.
    udpCommReceiver=(IqUdpCommReceiver)getCommReceiver();
    udpCommTransmitter=(IqUdpCommTransmitter)getCommTransmitter();
    this.network = network;
  }

  public IqUdpComm( BIqUdpNetwork network, IqUdpCommReceiver commReceiver, IqUdpCommTransmitter commTransmitter )
  {
    super( network, commReceiver, commTransmitter );
    this.network = network;
    this.udpCommReceiver=commReceiver;
    this.udpCommTransmitter=commTransmitter;
  }

  /**
   * Opens the local UDP socket, hands it to the transmitter and starts
   * the receiver thread.
   */
  protected boolean started()
          throws Exception
  {    
    socket = new IqUdpSocket( this );
    udpCommTransmitter.setSocket( socket );
    // The alive flag is set before the thread starts, because the receiver's polling loop exits as
    // soon as it reads false.
    udpCommReceiver.setAlive( true );
    commThread =
      new Thread( udpCommReceiver, "IqUdpComm:" + network.getName() );
    commThread.start();
    commThread.setPriority( Thread.NORM_PRIORITY );
    return true;
  }

  /**
   * Stops the receiver thread and closes the local UDP socket.
   */
  protected void stopped()
          throws Exception
  {
    // Clearing the alive flag ends the receiver loop. Because of the socket's 20 ms read timeout,
    // the thread notices within about one timeout even while it is blocked in a read.
    udpCommReceiver.setAlive( false );
    if( commThread != null )
      commThread.interrupt();
    commThread = null;

    // The socket is closed only after the receiver is told to stop, and both fields are nulled so
    // a later started() builds fresh ones.
    if( socket != null )
      socket.close(); 
    socket = null;
  }

  /**
   * Transmits a message over the network.  For a request that expects
   * multiple response parts, a fresh response collector is registered
   * under the message counter first.
   */
   public Message transmit(Message msg, BRelTime responseTimeout, int retryCount)
   {
     // The counter indexes the 101-slot collector array, so it must lie in 0..100. A new collector
     // replaces any left from an earlier request with the same counter, discarding its stored
     // parts.
     if (((IqMessage)msg).isMultipleResponse()) {    	 
   	  multiResp[((IqMessage)msg).getCounter()]= new MultipleResponse();
     }
     return super.transmit(msg, responseTimeout, retryCount);
   }
   
  /**
   * This method receives received messages from the connection layer.
   */
  public void receive( ReceivedMessage msg )
  {
    if( msg == null )
      return;
    if( msg.getUnsolicited() )
      routeToListeners( msg );
    else
      handleReceivedMessage( msg );
  }

  /**
   * Matches a received message to its transaction.  Parts of a multiple
   * response are collected until the last part arrives, then the
   * assembled response completes the transaction.
   *
   * @param msg The received message.
   */
   protected boolean handleReceivedMessage(ReceivedMessage msg)
   {
     Object tag = msg.getTag();
     CommTransaction commTransaction = getCommTransactionManager().
       getCommTransactionMatch(tag);
     // A reply whose tag matches no pending transaction is dropped, and false reports it as
     // unhandled.
     if (commTransaction == null)
       return false;

     getNetwork().incrementReceived();

     if (getNetwork().getLog().isTraceOn())
       getNetwork().getLog().trace("**** Received message: " +
         msg.toDebugString());

     if (((IqMessage)commTransaction.getRequestMessage()).isMultipleResponse()) {
       int msgCounter= ((IqMessage)commTransaction.getRequestMessage()).getCounter();
       // Without a registered collector, the reply is handled as an ordinary single response.
       if (multiResp[msgCounter] != null) {
        IqReceivedMessage rcvMsg = (IqReceivedMessage) msg;  
        IqInputStream in = new IqInputStream(rcvMsg.getBytes(),0,rcvMsg.getLength());
        // The result code sits three bytes before the end of the packet. For a 20-byte packet,
        // skipping 17 bytes makes read() return the byte at index 17.
        in.skip(in.available() - 3);
        int resCode = in.read();
        // SH marks a part with more to follow. The first SH part is stored with its header but
        // without its last three bytes. Later parts also lose their START_RESPONSE_LENGTH-byte
        // header, so the collector holds one header followed by the payloads.
        if (resCode == IqMessageConst.SH) {
           in.reset();
           if (!multiResp[msgCounter].isMoreData()) {
        	   ((IqMessage)commTransaction.getRequestMessage()).setLongDataResponse();
        	   multiResp[msgCounter].setMoreData(true);
               multiResp[msgCounter].write(in,0,in.available()-3);        	   
           } else {
               in.skip(IqMessageConst.START_RESPONSE_LENGTH);
        	   multiResp[msgCounter].write(in,0,in.available()-3);
           }
           // Returning false leaves the transaction open, so it keeps waiting for the next part.
           return false;
        }
        // ET marks the final part: its header is skipped but its last three bytes are kept. For
        // example, parts SH, SH, ET assemble to header1 + payload1 + payload2 + payload3 +
        // trailer3.
        if (resCode == IqMessageConst.ET) {         	 
          in.reset();
          in.skip(IqMessageConst.START_RESPONSE_LENGTH);
          multiResp[msgCounter].write(in,0,in.available());      	 
        }
        // moreData is true only after an SH part was stored, so a lone ET reply falls through to
        // the base class. Clearing the flag returns the collector to its first-part state.
        if (multiResp[msgCounter].isMoreData()) {        	   
           multiResp[msgCounter].setMoreData(false);
           IqReceivedMessage resMessage = new IqReceivedMessage(multiResp[msgCounter].getBytes(),
           multiResp[msgCounter].getSize());        	 
           // ok, now we have to finalize the job of Comm
           synchronized(commTransaction)
           {
             // If the transaction is no longer in use, the assembled reply is discarded and logged
             // as unsolicited.
             if (!commTransaction.isUsed()) {
                 if (getNetwork().getLog().isTraceOn())
                   getNetwork().getLog().trace("Unmatched response received - " +
                     "assuming unsolicited");
                 return false;            	 
             }
             commTransaction.setResponseMessage
                (commTransaction.getRequestMessage().toResponse(resMessage));
             // Setting the response and notifying under the transaction's lock wakes the thread
             // waiting on this transaction.
             commTransaction.setComplete(true);
             commTransaction.notify();
           }
           return true;        	   
         } else {
           return super.handleReceivedMessage(rcvMsg);         	 
         }
       }       
     }
     return super.handleReceivedMessage(msg);
   }
   /**
    * Accumulates the bytes of one multi-part response in memory. moreData records that an SH part
    * has been stored and the final part is still due.
    */
   class MultipleResponse {
  	  
   /**
    * Copies len bytes starting at the stream's current position.
    */
   public void write(IqInputStream in,int off,int len) {
     for(int i=0;i<len;i++) out.write(in.read());   	  
   }
   
   public void write(IqInputStream in) {
     for(int i=0,n=in.available();i<n;i++) out.write(in.read());   	  
   }

   public byte[] getBytes() {
     return out.toByteArray();
   }
   
   public int getSize() {
	   return out.size();
   }

   public void reset()  {
     out.reset();  	   
   }

   /**
	 * @return the moreData
	 */
	public boolean isMoreData() {
		return moreData;
	}

	/**
	 * @param moreData the moreData to set
	 */
	public void setMoreData(boolean moreData) {
		this.moreData = moreData;
	}

	private boolean moreData=false;
  private IqOutputStream out= new IqOutputStream();
}

/**
 * @return the socket
 */
public IqUdpSocket getSocket() {
	return socket;
}

/**
 * @param socket the socket to set
 */
public void setSocket(IqUdpSocket socket) {
	this.socket = socket;
}

//    Attributes
  private BIqUdpNetwork      network = null;
  private IqUdpSocket        socket  = null;
  private Thread                commThread = null;
  private IqUdpCommReceiver    udpCommReceiver=null;
  private IqUdpCommTransmitter udpCommTransmitter=null;
  /**
   * One collector per message counter value 0..100. A slot stays null until transmit() registers a
   * collector for a multi-part request.
   */
  private MultipleResponse[] multiResp= new MultipleResponse[101];  
}
