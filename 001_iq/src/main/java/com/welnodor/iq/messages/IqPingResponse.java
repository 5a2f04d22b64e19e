/*
 * Runs the inherited read checks, then decodes the payload only when there is no error and the
 * read succeeded.
 */
package com.welnodor.iq.messages;

public class IqPingResponse extends IqReadResponse
{

	public void readResponse(byte[] response, int len)
	{
		super.readResponse(response, len);
		if(!isError() && readOk())
		{
			decodeMessage(new String(respData));
		}
	}
}
