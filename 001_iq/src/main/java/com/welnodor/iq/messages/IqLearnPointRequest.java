/*
 * Builds the frame that sends caller-supplied point query bytes to one device and parses the
 * replies into an IqLearnPointResponse. The device's lan and os are read once, when the request is
 * built, so later changes to the device do not reach this request.
 */
package com.welnodor.iq.messages;

import com.welnodor.iq.BIqDevice;
import com.tridium.basicdriver.message.Message;
import com.tridium.basicdriver.message.ReceivedMessage;

public class IqLearnPointRequest extends IqReadRequest
{
	public IqLearnPointRequest(BIqDevice device, int channelType, byte[] data)
	{
		super(channelType, device.getLan(), device.getOs());
		this.data = data;
		setMultipleResponse(true);
	}

	public byte[] getBytes()
	{
		IqOutputStream out = new IqOutputStream();
		try
		{
			// The header matches the other requests: SX, c0, supervisorPort, 'v00', EQ, c5, c6,
			// then data, CR and EX. Only channelType 0 prefixes data with "E@". Every channelType
			// other than 0 and 1 takes the '~' form, with os and lan written as given.
			if (channelType == 0)
			{
				out.write(SX);
				out.write(NU);              // c0
				out.write(supervisorPort);
				out.write('v');             // c2
				out.write('0');
				out.write('0');
				out.write(EQ);              // c4
				out.write(os);     // c5
				out.write('0');             // c6
				out.write("E@".getBytes());  // c7
				// data must be non-null. A null array throws inside the try, the exception is
				// swallowed, and the frame ends without CR and EX.
				out.write(data);
			}
			else if (channelType == 1)
			{
				out.write(SX);
				out.write(os);              // c0
				out.write(supervisorPort);
				out.write('v');             // c2
				out.write('0');
				out.write('0');
				out.write(EQ);              // c4
				out.write('0');             // c5
				out.write('0');             // c6
				out.write(data);  // c7
			}
			else
			{
				out.write(SX);
				out.write('~');             // c0
				out.write(supervisorPort);
				out.write('v');             // c2
				out.write('0');
				out.write('0');
				out.write(EQ);              // c4
				out.write(os);              // c5
				out.write(lan);             // c6
				out.write(data);  				// c7
			}
			out.write(CR);              // Carriage Return
			out.write(EX);              // End Of Text - ETX
		}
		catch (Exception e) {}
		
		return out.toByteArray();
	}

	public Message toResponse(ReceivedMessage resp)
	{
		// resp must be an IqReceivedMessage, or the cast throws. Only its first getLength bytes
		// are decoded.
		IqReceivedMessage respMsg = (IqReceivedMessage)resp;
		IqLearnPointResponse respMessage = new IqLearnPointResponse();
		respMessage.readResponse(respMsg.getBytes(), respMsg.getLength());
		respMsg = null;
		return respMessage;
	}
}
