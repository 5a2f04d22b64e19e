/*
 * Byte buffer for building request frames. writeString encodes text with the platform default
 * charset and prints errors instead of throwing them.
 */
package com.welnodor.iq.messages;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class IqOutputStream extends ByteArrayOutputStream
{
	public IqOutputStream() { super(); }
	
	public IqOutputStream(int size) { super(size); }
	
	public void writeString(String string) 
	{
		try { write(string.getBytes()); }
		catch(IOException e) { e.printStackTrace(); }
	}
}
