/*
 * Builds a frame asking a controller for its E, Y, M, D, H and N fields, and parses the reply into
 * an IqPingResponse. The header layout depends on channelType, as in the other requests.
 */
package com.welnodor.iq.messages;

import com.tridium.basicdriver.message.Message;
import com.tridium.basicdriver.message.ReceivedMessage;

public class IqPingRequest extends IqReadRequest
{
	public IqPingRequest(int channelType, int lan, int os)
	{
		super(channelType, lan, os);
	}

	public byte[] getBytes()
	{
		IqOutputStream out = new IqOutputStream();
		try
		{
			// channelType 0 sends NU in c0, os in c5 and prefixes the command with "E@"; 1 puts os
			// in c0; any other value sends '~' in c0 with os and lan. Only channel 0 carries the
			// prefix; the others share the bare command.
			if (channelType == 0)
			{
				out.write(SX);
				out.write(NU);          // c0
				out.write(supervisorPort);
				out.write('v');         // c2
				out.write('0');
				out.write('0');
				out.write(EQ);          // c4
				out.write(os);          // c5
				out.write('0');         // c6
				out.write("E@T(E,Y,M,D,H,N)".getBytes());  // c7
			}
			else
			{
				if (channelType == 1)
				{
					out.write(SX);
					out.write(os);          // c0
					out.write(supervisorPort);
					out.write('v');         // c2
					out.write('0');
					out.write('0');
					out.write(EQ);          // c4
					out.write('0');         // c5
					out.write('0');         // c6
				}
				else
				{
					out.write(SX);
					out.write('~');          // c0
					out.write(supervisorPort);
					out.write('v');         // c2
					out.write('0');
					out.write('0');
					out.write(EQ);          // c4
					out.write(os);          // c5
					out.write(lan);         // c6
				}
				out.write("T(E,Y,M,D,H,N)".getBytes());  // c7
			}
			out.write(CR);             // Carriage Return
			out.write(EX);             // End Of Text - ETX
		}
		catch (Exception e) { }
		// Write exceptions are swallowed, so a partial frame may be returned.
		return out.toByteArray();
	}
	
	public Message toResponse(ReceivedMessage resp)
	{
		// resp must be an IqReceivedMessage, or the cast throws.
		IqReceivedMessage respMsg = (IqReceivedMessage)resp;
		IqPingResponse respMessage = new IqPingResponse();
	
		
		respMessage.readResponse(respMsg.getBytes(), respMsg.getLength());
		
		respMsg = null;
		
		return respMessage;
	}	
}
