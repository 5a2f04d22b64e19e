// Stand-in for the basic driver's message: a request written to the link, whose tag matches its answer.
package com.tridium.basicdriver.message;

import java.io.IOException;
import java.io.OutputStream;

public abstract class Message
{
  /** The tag a received message must carry to answer this one; null matches the open transaction. */
  public Object getTag() { return null; }

  /** Writes this message's bytes to a stream link. */
  public void write(OutputStream out) throws IOException
  {
    throw new IOException(getClass().getName() + " cannot be written to a stream");
  }

  /** Turns the matched received message into this request's response; by default the message itself. */
  public Message toResponse(ReceivedMessage resp) { return resp; }

  public String toDebugString() { return toString(); }
}
