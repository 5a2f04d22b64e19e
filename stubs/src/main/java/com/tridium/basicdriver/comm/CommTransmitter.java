// Stand-in for the basic driver's transmitter: writes messages to the link's output stream.
package com.tridium.basicdriver.comm;

import com.tridium.basicdriver.message.Message;
import java.io.OutputStream;

public class CommTransmitter
{
  public Comm getComm() { return comm; }
  public void setOutputStream(OutputStream out) { this.out = out; }

  public void writeMessage(Message msg)
  {
    try
    {
      comm.getCommReceiver().initReceiveState(msg);
      msg.write(out);
      out.flush();
    }
    catch (Exception e) { comm.handleFailedTransmit(msg, e); }
  }

  Comm comm;
  private volatile OutputStream out;
}
