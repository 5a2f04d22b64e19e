/*
 * Builds the frame that asks a controller to report its L, N, D and C fields, and turns the reply
 * into an IqLearnDeviceResponse. The frame layout depends on channelType. lan and os come from the
 * IqReadRequest constructor, and supervisorPort comes from IqMessage.
 */
package com.welnodor.iq.messages;

import com.tridium.basicdriver.message.Message;
import com.tridium.basicdriver.message.ReceivedMessage;

public class IqLearnDeviceRequest extends IqReadRequest
{
	public IqLearnDeviceRequest(int channelType, int lan, int os)
	{
		super(channelType, lan, os);
		// Flags the request as expecting more than one reply; callers read this through
		// isMultipleResponse.
		setMultipleResponse(true);
	}

	public byte[] getBytes()
	{
		IqOutputStream out = new IqOutputStream();
		try
		{
			// Every frame is SX, a c0 byte, supervisorPort, 'v00', EQ, c5, c6, the command text,
			// CR and EX. channelType 0 sends NU in c0 and os in c5; 1 puts os in c0; 2 sends '~'
			// in c0 and lan in c6. Any other channelType produces only CR and EX. write(int) keeps
			// only the low 8 bits of os and lan.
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
				out.write("E@R(L,N,D,C)".getBytes());    // c7
			}
			else if (channelType == 1)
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
				out.write("E@*/R(L,N,D,C)".getBytes());  // c7
			}
			else if (channelType == 2)
			{
				out.write(SX);
				out.write('~');         // c0
				out.write(supervisorPort);
				out.write('v');         // c2
				out.write('0');
				out.write('0');
				out.write(EQ);          // c4
				out.write(NU);          // c5
				if (lan == 0)
					out.write(NU);         // c6
				else
					out.write(lan);        // c6
				out.write("E@*/R(L,N,D,C)".getBytes());  // c7
			}
			out.write(CR);        // Carriage Return
			out.write(EX);        // End Of Text - ETX
		}
		catch (Exception e) { }
		// Exceptions from writing the command text are discarded, so a partly built frame can be
		// returned.
		return out.toByteArray();
	}
	
	public Message toResponse(ReceivedMessage resp)
	{
		// resp must be an IqReceivedMessage, or the cast throws. Only its first getLength bytes
		// are parsed.
		IqReceivedMessage respMsg = (IqReceivedMessage)resp;
		IqLearnDeviceResponse respMessage = new IqLearnDeviceResponse();
		respMessage.readResponse(respMsg.getBytes(), respMsg.getLength());
		respMsg = null;
		return respMessage;
	}	
}
