/*
 * Wraps one DatagramSocket bound to an ephemeral local port, which IqUdpComm creates on start and
 * closes on stop. Send failures are logged and rethrown, and reads wait no longer than a short
 * timeout.
 */
package com.welnodor.iq.udpcomm;

import com.tridium.basicdriver.comm.Comm;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.logging.Level;

/**
 * UDP socket
 *
 */
public final class IqUdpSocket
{
  /**
   * Constructor.
   */
  public IqUdpSocket(Comm comm)
    throws SocketException
  {    
    this.comm=comm;
    socket= new DatagramSocket();
    // With a 20 ms timeout, read() regularly throws SocketTimeoutException. This lets the receiver
    // loop recheck its alive flag instead of blocking indefinitely.
    socket.setSoTimeout(20);
    socket.setReuseAddress(true);
    // The local port is logged in hexadecimal.
    comm.getNetwork().getLogger()
        .info("Create Local UDP socket connection 0x"+Integer.toHexString(socket.getLocalPort()));
  }

  /**
   * Close the local socket.
   */
  public void close()
  {
    if (socket != null)
    {
        comm.getNetwork().getLogger().
                info("Close Local UDP socket connection");
      socket.close();
    }
    // Nulling the field makes a second close() do nothing.
    socket = null;
  }

  public void send(DatagramPacket p) throws IOException
  {
    try
    {
      socket.send(p);
    }
    catch(IOException e)
    {
      // The error is logged at SEVERE and rethrown, so the transmitter's catch reports the failed
      // transmit.
      comm.getNetwork().getLogger().log(Level.SEVERE, e.toString());
      throw e;
    }
  }
  
  /**
   * Receive a packet; times out after the socket timeout.
   */
  public void read(DatagramPacket p) throws IOException, SocketTimeoutException
  {
    socket.receive(p);
  }
  
  /**
   * Get the local socket used for this UDP connection.
   */
  public final DatagramSocket getSocket()
  {
    return socket;
  }

  private Comm comm=null;
  private DatagramSocket socket = null;
}
