// Stand-in for the basic driver's comm: the link of a BBasicNetwork. start() calls started(),
// transmit() sends a message and waits for its answer, and the receiver thread hands each
// received message to receive().
package com.tridium.basicdriver.comm;

import com.tridium.basicdriver.BBasicNetwork;
import com.tridium.basicdriver.message.Message;
import com.tridium.basicdriver.message.ReceivedMessage;
import com.tridium.basicdriver.util.BasicException;
import java.util.logging.Level;
import javax.baja.sys.BRelTime;

public abstract class Comm
{
  public Comm(BBasicNetwork network, CommReceiver receiver) { this(network, receiver, new CommTransmitter()); }

  public Comm(BBasicNetwork network, CommReceiver receiver, CommTransmitter transmitter)
  {
    this.network = network;
    this.receiver = receiver;
    this.transmitter = transmitter;
    receiver.comm = this;
    transmitter.comm = this;
  }

  public BBasicNetwork getNetwork() { return network; }
  public CommReceiver getCommReceiver() { return receiver; }
  public CommTransmitter getCommTransmitter() { return transmitter; }
  public CommTransactionManager getCommTransactionManager() { return transactions; }
  public boolean isCommStarted() { return commStarted; }

  /** Opens the link and starts receiving; true once it is up. */
  protected abstract boolean started() throws Exception;
  protected abstract void stopped() throws Exception;

  public void start() throws Exception { commStarted = started(); }

  public void stop() throws Exception
  {
    if (!commStarted) return;
    commStarted = false;
    stopped();
  }

  /**
   * Opens a transaction, writes the message and waits up to the timeout for its answer, sending
   * it again up to retries times. Returns the response, or null when none came.
   */
  public Message transmit(Message msg, BRelTime timeout, int retries)
  {
    CommTransaction t = transactions.open(msg);
    try
    {
      for (int i = 0; i <= retries; i++)
      {
        synchronized (t)
        {
          transmitter.writeMessage(msg);
          long end = System.currentTimeMillis() + timeout.getMillis();
          for (long w; !t.isComplete() && (w = end - System.currentTimeMillis()) > 0; ) t.wait(w);
          if (t.isComplete()) return t.getResponseMessage();
        }
      }
      return null;
    }
    catch (InterruptedException e)
    {
      Thread.currentThread().interrupt();
      return null;
    }
    finally { transactions.close(t); }
  }

  public void transmitNoResponse(Message msg) throws BasicException { transmitter.writeMessage(msg); }

  /** A message the receiver read: answers go to their transaction, unsolicited ones to listeners. */
  public abstract void receive(ReceivedMessage msg);

  /** Completes the transaction the message answers; false when none matches. */
  protected boolean handleReceivedMessage(ReceivedMessage msg)
  {
    CommTransaction t = transactions.getCommTransactionMatch(msg.getTag());
    if (t == null) return false;
    synchronized (t)
    {
      if (!t.isUsed()) return false;
      t.setResponseMessage(t.getRequestMessage().toResponse(msg));
      t.setComplete(true);
      t.notify();
    }
    return true;
  }

  /** No listener registers here, so an unsolicited message is only logged. */
  protected void routeToListeners(ReceivedMessage msg)
  {
    network.getLogger().log(Level.FINE, "unsolicited message dropped: " + msg.toDebugString());
  }

  public void handleFailedTransmit(Message msg, Exception e)
  {
    throw new BasicException("Could not send the message: " + e, e);
  }

  private final BBasicNetwork network;
  private final CommReceiver receiver;
  private final CommTransmitter transmitter;
  private final CommTransactionManager transactions = new CommTransactionManager();
  private volatile boolean commStarted;
}
