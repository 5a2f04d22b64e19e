/*
 * Wraps a multi-response read message as a node of a singly linked list. The next pointer and the
 * owning manager are plain fields that whoever manages the list sets, with no checks here.
 */
package com.welnodor.iq.comm;

import com.welnodor.iq.messages.IqReadMultiResponse;

/**
 * IqMessageElement wraps an IqReadMultiResponse so that it can participate in a linked list.
 */
public 
class IqMessageElement
  implements IqLinkedListElement
{
  public IqMessageElement(IqReadMultiResponse message)
  {
    this.message = message;
  }
  
  public IqLinkedListElement getNext()
  {
    return next;
  }
  
  public void setNext(IqLinkedListElement e)
  {
    next = e;
  }
  
  public IqLinkedListManager getLinkedListManager()
  {
    return manager;
  }
  
  public void setLinkedListManager(IqLinkedListManager manager)
  {
    this.manager = manager;
  }
  
  public IqReadMultiResponse getMessage()
  {
    return message;
  }
  
  /**
   * Delegates to the wrapped message, so the element prints as the message it carries.
   */
  public String toString()
  {
    return message.toString();
  }
  
  private IqReadMultiResponse message = null;
  private IqLinkedListManager manager = null;
  private IqLinkedListElement next;
}
