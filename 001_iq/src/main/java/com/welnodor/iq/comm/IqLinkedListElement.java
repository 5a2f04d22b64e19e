package com.welnodor.iq.comm;

/**
 * IqLinkedListElement defines a common interface for objects that are used in the IQ linked list.
 */
public 
interface IqLinkedListElement
{      
  /**
   * Get the next element in the linked list.
   * 
   * @return the next element
   */
  public IqLinkedListElement getNext();
  
  /**
   * Set the next element in the linked list.
   * 
   * @param next the next element
   */
  public void setNext(IqLinkedListElement next);
  
  /**
   * Get the linked list the element is in.
   * 
   * @return the managing linked list.
   */
  public IqLinkedListManager getLinkedListManager();
  
  /**
   * Set the linked list the element is in.
   * 
   * @param manager the managing linked list.
   */
  public void setLinkedListManager(IqLinkedListManager manager);
}
