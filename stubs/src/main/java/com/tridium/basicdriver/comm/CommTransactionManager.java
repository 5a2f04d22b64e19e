// Stand-in for the basic driver's transaction manager: the open transactions, matched by tag.
package com.tridium.basicdriver.comm;

import com.tridium.basicdriver.message.Message;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CommTransactionManager
{
  CommTransaction open(Message request)
  {
    CommTransaction t = new CommTransaction(request);
    open.add(t);
    return t;
  }

  void close(CommTransaction t)
  {
    t.used = false;
    open.remove(t);
  }

  /** The open transaction whose request has this tag; a null tag matches the open transaction. */
  public CommTransaction getCommTransactionMatch(Object tag)
  {
    for (CommTransaction t : open)
      if (t.isUsed() && (tag == null || tag.equals(t.getRequestMessage().getTag()))) return t;
    return null;
  }

  private final List<CommTransaction> open = new CopyOnWriteArrayList<>();
}
