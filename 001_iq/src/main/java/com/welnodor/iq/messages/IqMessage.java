/*
 * Base class for controller requests. Subclasses build the frame in getBytes, and this class sends
 * it either to a stream or as a UDP datagram. It also carries the routing fields lan, os and
 * supervisorPort, and flags the caller reads when collecting replies. getBytes is called again on
 * every write and debug dump, so it must build the same frame each time.
 */
package com.welnodor.iq.messages;

import com.welnodor.iq.BIqUdpNetwork;
import com.welnodor.iq.udpcomm.IqUdpSocket;
import com.tridium.basicdriver.BBasicNetwork;
import com.tridium.basicdriver.util.BasicException;

import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.DatagramPacket;

import javax.baja.nre.util.ByteArrayUtil;

/** 
 * abstract class IqMessage provides message data, and access to
 * message related data. Each message subclass must define the
 * getBytes abstract method to return a byte array to writeBytes
 * to a socket.
 *
 */
public abstract class IqMessage extends CoreMessage 
                                implements IqMessageConst
{

	public IqMessage()
	{
	}

	public int getSupervisorPort()
	{
		return supervisorPort;
	}
	
	public void setSupervisorPort(int supervisorPort)
	{
		this.supervisorPort = supervisorPort;
	}

	/**
	 * An Iq message write method using an outputStream.
	 */
	public void write(OutputStream out)
	{
		// Write errors are printed, not thrown.
		try { out.write(getBytes()); } 
		 
		catch(Exception e) { e.printStackTrace(); }
	}

	/**
	 * An Iq message write method using a socket.
	 * @param out the output socket
	 */
	public void write(IqUdpSocket out, BBasicNetwork network)
	{
		// One DatagramPacket is kept per message. The first send takes the address and port from
		// network, which must be a BIqUdpNetwork; later sends refresh only the data and length, so
		// a resend goes to the first destination.
		if(sendData == null)
			sendData = new DatagramPacket(getBytes(), getBytes().length, 
			                                 ((BIqUdpNetwork)network).getInetAddr(), 
			                                 ((BIqUdpNetwork)network).getPort());
		else
		{
			sendData.setData(getBytes());
			sendData.setLength(getBytes().length);
		}
		// A send failure is passed on, so the transmit fails at once.
		try { out.send(sendData); } catch(Exception e) { throw new BasicException(e.toString()); }
	}
	
	/**
	 * Returns the byte stream that is sent to the controller
	 */
	public abstract byte[] getBytes();

	public int getLan() { return lan; }
	
	public int getOs() { return os; }
	
	/**
	 * True if the request expects multiple responses.
	 */
	public boolean isMultipleResponse()  {return multipleResponse; }
	public void setMultipleResponse(boolean multipleResponse) { this.multipleResponse = multipleResponse; }
	
	public boolean hasLongDataResponse() { return longDataResponse; }
	public void setLongDataResponse() { longDataResponse = true; }
	
	/**
	 * Returns the instances specific counter id
	 */
	public int getCounter() { return counter; }
	
	public void setCounter(int counter) { this.counter = counter; }

	@Override
	public String toDebugString()
	{
		// The output is the counter followed by a hex dump of the frame that getBytes builds now.
		StringBuffer sb = new StringBuffer();
		sb.append("Counter -> " + getCounter());
	    StringWriter sw = new StringWriter();
	    PrintWriter pw = new PrintWriter(sw);
		byte ba[] = this.getBytes();
		ByteArrayUtil.hexDump(pw, ba, 0, ba.length);
		sb.append("\n" + sw.toString());
		return sb.toString();
	}
	
	/**
	 * Set by requests that expect several replies; false by default.
	 */
	protected boolean multipleResponse = false;
	protected int supervisorPort;
	
	private boolean longDataResponse;
	protected int counter = 0;
	
	protected int lan, os;

	//this is the sendData packet sent with socket.send();
	private DatagramPacket sendData = null;
}
