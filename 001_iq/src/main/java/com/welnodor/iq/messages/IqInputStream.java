/*
 * Byte stream over a reply buffer; the offset form reads only length bytes starting at offset.
 */
package com.welnodor.iq.messages;

import java.io.ByteArrayInputStream;

public class IqInputStream extends ByteArrayInputStream
{
	public IqInputStream(byte[] buf)
	{
		super(buf);
	}
	
	public IqInputStream(byte[] buf, int offset, int length)
	{
		super(buf, offset, length);
	}
}
