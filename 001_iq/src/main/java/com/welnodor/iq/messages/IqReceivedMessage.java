/*
 * Holds the raw bytes of one incoming reply and its valid length, either given directly or taken
 * from a DatagramPacket. The request classes' toResponse reads getBytes and getLength from it and
 * passes them to the response parsers.
 */
package com.welnodor.iq.messages;

import com.tridium.basicdriver.message.ReceivedMessage;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.DatagramPacket;

import javax.baja.nre.util.ByteArrayUtil;

public class IqReceivedMessage extends ReceivedMessage {

    public IqReceivedMessage(byte[] data, int len) {
        this.data = data;
        this.len = len;
    }

    public IqReceivedMessage(DatagramPacket packet) {
        setPacket(packet);
    }

    public void setPacket(DatagramPacket in) {
        packet = in;
        // DatagramPacket.getData returns the whole receive buffer, so data can be longer than len.
        // Consumers must honour getLength.
        data = in.getData();
        len = in.getLength();
    }

    public DatagramPacket getPacket() {
        return packet;
    }

    public byte[] getBytes() {
        return data;
    }

    public void setBytes(byte[] data) {
        this.data = data;
    }

    public int getLength() {
        return len;
    }

    public void setLength(int len) {
        this.len = len;
    }

    @Override
    public String toDebugString() {

        StringBuffer sb = new StringBuffer();
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);

        // Only the first len bytes are dumped, which skips the unused tail of a packet buffer.
        ByteArrayUtil.hexDump(pw, data, 0, len);
        sb.append("\n").append(sw.toString());

        return sb.toString();
    }

    DatagramPacket packet;
    private byte[] data;
    private int len;
}
