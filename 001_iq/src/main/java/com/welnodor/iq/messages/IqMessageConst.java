/*
 * Shared byte codes for building requests and reading replies. Every request opens with SX,
 * carries EQ in its header and closes with CR and then EX. Interface fields are implicitly public
 * static final.
 */
package com.welnodor.iq.messages;

public interface IqMessageConst
{
	//Ascii constants : special control codes
	static final byte NU = 0x0;	//null
	static final byte SH = 0x01;	//Start of Heading
	static final byte SX = 0x02;	//Start of Text
	static final byte EX = 0x03; //End of Text
	static final byte ET = 0x4;	//End of Transmission
	static final byte EQ = 0x5;	//Enquiry Code
	static final byte BL = 0x7;	//Bell
	static final byte FF = 0xC; //Form Feed (page break, new screen)
	static final byte CR = 0x0D;   //Carriage return
	
	//Responses: special response codes for certain positive and negative message statuses
	static final int RES_ACK = 6;	//RES_ACK, Message Acknowledge
	static final int RES_NAK = 21;	//RES_NAK, Message Not Acknowledge
	static final int RES_OK = 12;
	final static int START_RESPONSE_LENGTH = 9;
	//Realtime clock string array.
	final static String RTC[] = {"Y", "M", "D", "H", "N"};
	final static String TIME_ZONE = "Z($)";
	
}
