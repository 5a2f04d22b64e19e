package com.welnodor.iq.comm;

/**
 * IqLinkedListManager is the linked list an IqLinkedListElement belongs to.
 */
public
class IqLinkedListManager
{
}
