// Stand-in for the basic driver's transaction: one request waiting for its response.
package com.tridium.basicdriver.comm;

import com.tridium.basicdriver.message.Message;

public class CommTransaction
{
  CommTransaction(Message request) { this.request = request; }

  public Message getRequestMessage() { return request; }
  public Message getResponseMessage() { return response; }
  public void setResponseMessage(Message m) { response = m; }
  public boolean isComplete() { return complete; }
  public void setComplete(boolean b) { complete = b; }
  /** True while its transmit still waits for the answer. */
  public boolean isUsed() { return used; }

  private final Message request;
  private volatile Message response;
  private volatile boolean complete;
  volatile boolean used = true;
}
