// Stand-in for the basic driver's receiver: a thread that reads messages off the link while alive
// and hands each one to its comm.
package com.tridium.basicdriver.comm;

import com.tridium.basicdriver.message.Message;
import com.tridium.basicdriver.message.ReceivedMessage;
import java.io.InputStream;
import java.util.logging.Level;

public abstract class CommReceiver implements Runnable
{
  public Comm getComm() { return comm; }
  public InputStream getInputStream() { return in; }
  public void setInputStream(InputStream in) { this.in = in; }
  public boolean isAlive() { return alive; }
  public void setAlive(boolean alive) { this.alive = alive; }

  /** Called before a message is sent; a framer resets its state here. */
  public void initReceiveState(Message msg) {}

  /** Blocks until a whole message has been read. */
  protected abstract ReceivedMessage receive() throws Exception;

  public void run()
  {
    while (alive)
    {
      try
      {
        ReceivedMessage msg = receive();
        if (alive && msg != null) comm.receive(msg);
      }
      catch (Exception e)
      {
        if (alive) comm.getNetwork().getLogger().log(Level.FINE, "receive failed", e);
      }
    }
  }

  Comm comm;
  private volatile InputStream in;
  private volatile boolean alive;
}
