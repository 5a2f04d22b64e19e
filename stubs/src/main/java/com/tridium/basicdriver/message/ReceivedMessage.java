// Stand-in for the basic driver's received message: what a CommReceiver reads off the link.
package com.tridium.basicdriver.message;

public abstract class ReceivedMessage extends Message
{
  /** True for a message that answers no request; such messages go to the comm's listeners. */
  public boolean getUnsolicited() { return false; }
}
