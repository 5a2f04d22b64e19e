/*
 * Parses a learn-device reply into OS, LAN, Id and Version. It uses the inherited read-response
 * checks first and decodes only a reply that has no error.
 */
package com.welnodor.iq.messages;

import javax.baja.nre.util.TextUtil;

public class IqLearnDeviceResponse extends IqReadResponse
{

	public void readResponse(byte[] response, int len)
	{
		super.readResponse(response, len);  // sets respData
		if(!isError() && readOk())
		{
			decodeMessage(new String(respData));
		}
	}
	
	protected void decodeMessage(String response)
	{
		// Fields are comma separated and matched by prefix. The try wraps each pass of the loop,
		// so a field that fails to parse is printed and the remaining fields are still read.
		// Fields that are absent leave OS and LAN at 0 and Id and Version null.
		String fields[] = TextUtil.split(response, ',');
		for(int i = 0; i < fields.length; i++)
		try
		{
			if(fields[i].indexOf("L=") != -1)
				OS = Integer.parseInt(fields[i].substring(4));
			else if(fields[i].startsWith("N="))
				LAN = Integer.parseInt(fields[i].substring(2));
			else if(fields[i].startsWith("D="))
				Id = fields[i].substring(3, fields[i].length() - 1);
			else if(fields[i].startsWith("C="))
				Version = fields[i].substring(3, fields[i].length() - 2);
		}

		catch(Exception e)
		{
			e.printStackTrace();
		}
		
	}
	
	public int getOS()
	{
		return OS;
	}    

	public int getLAN()
	{
		return LAN;
	}
	
	public String getId()
	{
		return Id;
	}
	
	public String getVersion()
	{
		return Version;
	}
	
	private int OS, LAN;
	private String Id, Version;
}
