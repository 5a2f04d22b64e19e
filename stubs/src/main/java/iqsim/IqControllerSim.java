/*
 * Stand-in for IQ controllers on a LAN, reached by the driver over UDP (BIqUdpNetwork/IqUdpComm,
 * at 127.0.0.1) or over a serial line (BIqNetwork/IqComm, through stubhost.SerialLine). It reads
 * the request frames that the module's request classes build (IqReadRequest and its subclasses,
 * IqWriteRequest, IqSupervisorRequest), answers them from its controllers' data (see IqController)
 * in the reply frame that IqReadResponse and the multi-part joining in IqComm/IqUdpComm expect,
 * and says nothing to an address it does not hold.
 *
 * Request:  STX, c0, supervisorPort, 'v','0','0', 5 (read) | 4 (write), c5, c6, payload, CR, ETX
 *           channel 0: c0 = 0,   c5 = OS, c6 = '0', payload starts "E@"
 *           channel 1: c0 = OS,  c5 = c6 = '0'
 *           channel 2: c0 = '~', c5 = OS, c6 = LAN
 *           supervisor: STX, port, port, 'w','0','0', 5, '0','0', "PING(T=0)", CR, ETX
 * Reply part: STX, 'v', OS, '0','0','0', code (12 data, 6 ACK, 21 NAK), '0','0', text,
 *           0x04 (last part) | 0x01 (more follows), supervisorPort, ETX
 */
package iqsim;

import stubhost.SerialLine;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public final class IqControllerSim
{
    /** Reply text longer than this goes out in several parts. */
    public static final int PART_TEXT = 200;

    /**
     * Starts the stand-in: data from dataFileOrNull (null = the resource iqsim/controllers.txt),
     * UDP on 127.0.0.1:udpPort (0 = a free port; negative = no UDP) and, when
     * serialPortNameOrNull is given, a SerialLine registered under that name.
     */
    public static IqControllerSim start(Path dataFileOrNull, int udpPort, String serialPortNameOrNull) throws IOException
    {
        String text;
        if (dataFileOrNull != null)
            text = Files.readString(dataFileOrNull, StandardCharsets.UTF_8);
        else
            try (InputStream in = IqControllerSim.class.getResourceAsStream("/iqsim/controllers.txt"))
            {
                if (in == null)
                    throw new IOException("resource iqsim/controllers.txt not found");
                text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        IqControllerSim sim = new IqControllerSim(IqController.load(text));
        if (udpPort >= 0)
            sim.startUdp(udpPort);
        if (serialPortNameOrNull != null)
            sim.startSerial(serialPortNameOrNull);
        return sim;
    }

    private IqControllerSim(List<IqController> controllers)
    {
        this.controllers = controllers;
    }

    public int getUdpPort() { return udp == null ? -1 : udp.getLocalPort(); }

    public void stop()
    {
        running = false;
        if (udp != null)
            udp.close();
        for (Thread t : threads)
            try { t.join(1000); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
    }

    /** A property's current value, without string quotes; null if there is no such controller, module or property. */
    public String value(int lan, int os, String module, String prop)
    {
        IqController c = find(lan, os);
        return c == null ? null : c.value(module, prop);
    }

    /** Frames received so far, answered or not. */
    public int getRequestCount() { return requests.get(); }

    /**
     * Answers one request frame: the reply parts to send in order, or an empty list for silence.
     * Public so a test can drive it without a transport.
     */
    public List<byte[]> handle(byte[] f, int len)
    {
        requests.incrementAndGet();
        List<byte[]> parts = new ArrayList<>();
        if (len < 11 || f[0] != STX || f[len - 1] != ETX || f[len - 2] != CR)
            return parts;
        int c0 = f[1] & 0xff, port = f[2] & 0xff, code = f[6];
        String payload = new String(f, 9, len - 11, StandardCharsets.ISO_8859_1);
        if (f[3] == 'w' && payload.equals("PING(T=0)"))
        {
            parts.add(frame(port, RES_ACK, "", true, port));
            return parts;
        }
        int os = c0 == 0 || c0 == '~' ? f[7] & 0xff : c0;      // channel 0 and 2: c5; channel 1: c0
        IqController c = find(c0 == '~' ? f[8] & 0xff : -1, os); // only channel 2 carries the LAN
        if (c == null)
            return parts;
        if (payload.startsWith("E@"))
            payload = payload.substring(2);
        if (payload.startsWith("*/"))
            payload = payload.substring(2);
        try
        {
            if (code == 4)
            {
                int res = write(c, payload);
                parts.add(frame(c.os, res, "", true, port));
                return parts;
            }
            String text = c.read(IqController.Item.parse(payload));
            for (int i = 0; i == 0 || i < text.length(); i += PART_TEXT)
                parts.add(frame(c.os, RES_OK, text.substring(i, Math.min(text.length(), i + PART_TEXT)),
                        i + PART_TEXT >= text.length(), port));
        }
        catch (IllegalArgumentException e)
        {
            parts.clear();   // a payload it cannot parse gets no answer
        }
        return parts;
    }

    /**
     * A write payload, after "E@". With a PIN, IqWriteRequest sends ' ' + code(6) + data and then
     * overwrites payload byte 9 with 0x1E; BIq2ScheduleExport's data itself starts 0x1E + code(6) +
     * '\'. Both codes are checked against the controller's PIN; the overwritten byte is put back.
     */
    private static int write(IqController c, String p)
    {
        String spaceCode = null, rsCode = null;
        boolean hit = false;                // p[2] is the byte IqWriteRequest overwrote
        int rsSkip = -1;                    // or rsCode[rsSkip] is
        if (p.startsWith(" ") && p.length() >= 10 && p.charAt(9) == RS)
        {
            spaceCode = p.substring(1, 7);
            p = p.substring(7);
            hit = true;
        }
        if (p.length() >= 8 && p.charAt(0) == RS && p.charAt(7) == '\\')
        {
            rsCode = p.substring(1, 7);
            p = p.substring(8);
            rsSkip = hit ? 1 : -1;
            hit = false;
        }
        if (!c.pin.isEmpty())
        {
            String want = IqController.encodePin(c.pin);
            if ((spaceCode == null && rsCode == null) || (spaceCode != null && !spaceCode.equals(want))
                    || (rsCode != null && !skip(rsCode, rsSkip).equals(skip(want, rsSkip))))
                return RES_NAK;
        }
        if (hit)
        {
            // The lost byte was '(' ("S1(V=..)") or a digit ("S12(V=..)"): keep the one guess
            // that names an existing module; none or several is not acknowledged.
            boolean digit = p.length() > 3 && (p.charAt(3) == '(' || Character.isDigit(p.charAt(3)));
            String found = null;
            for (char g : (digit ? "0123456789" : "(").toCharArray())
            {
                String t = p.substring(0, 2) + g + p.substring(3);
                if (t.indexOf('(') > 0 && c.hasModule(t.substring(0, t.indexOf('('))))
                {
                    if (found != null)
                        return RES_OK;
                    found = t;
                }
            }
            if (found == null)
                return RES_OK;
            p = found;
        }
        return c.write(IqController.Item.parse(p)) ? RES_ACK : RES_OK;   // 12 without data: neither ACK nor NAK
    }

    private static String skip(String s, int i)
    {
        return i < 0 ? s : s.substring(0, i) + s.substring(i + 1);
    }

    /** Channels 0 and 1 carry no LAN (lan < 0): the first controller with that OS answers. */
    private IqController find(int lan, int os)
    {
        for (IqController c : controllers)
            if (c.os == os && (lan < 0 || c.lan == lan))
                return c;
        return null;
    }

    private static byte[] frame(int os, int code, String text, boolean last, int port)
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[] { STX, 'v', (byte)os, '0', '0', '0', (byte)code, '0', '0' });
        out.writeBytes(text.getBytes(StandardCharsets.ISO_8859_1));
        out.writeBytes(new byte[] { (byte)(last ? 0x04 : 0x01), (byte)port, ETX });
        return out.toByteArray();
    }

    private void startUdp(int port) throws IOException
    {
        udp = new DatagramSocket(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        thread("IqControllerSim:udp:" + udp.getLocalPort(), () ->
        {
            byte[] buf = new byte[2048];
            while (running)
            {
                DatagramPacket p = new DatagramPacket(buf, buf.length);
                try
                {
                    udp.receive(p);
                    for (byte[] part : handle(p.getData(), p.getLength()))
                        udp.send(new DatagramPacket(part, part.length, p.getSocketAddress()));
                }
                catch (IOException e)
                {
                    if (running)
                        e.printStackTrace();
                }
            }
        });
    }

    private void startSerial(String portName)
    {
        SerialLine.End end = SerialLine.create(portName).device();
        end.setReceiveTimeout(100);
        InputStream in = end.getInputStream();
        OutputStream out = end.getOutputStream();
        thread("IqControllerSim:serial:" + portName, () ->
        {
            // A frame is STX, 8 header bytes (which may hold any value, even ETX), then text up to CR ETX.
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            int prev = -1;
            while (running)
            {
                try
                {
                    int b = in.read();
                    if (b < 0)
                        continue;
                    if (buf.size() == 0 ? b != STX : buf.size() >= 9 && b == STX)
                    {
                        buf.reset();
                        if (b != STX)
                            continue;
                    }
                    buf.write(b);
                    if (buf.size() > 10 && prev == CR && b == ETX)
                    {
                        byte[] f = buf.toByteArray();
                        buf.reset();
                        for (byte[] part : handle(f, f.length))
                            out.write(part);
                        out.flush();
                    }
                    prev = b;
                }
                catch (IOException e)
                {
                    if (running)
                        e.printStackTrace();
                    return;
                }
            }
        });
    }

    private void thread(String name, Runnable r)
    {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        t.start();
        threads.add(t);
    }

    private static final byte STX = 0x02, ETX = 0x03, CR = 0x0D, RS = 0x1E;
    private static final int RES_OK = 12, RES_ACK = 6, RES_NAK = 21;

    private final List<IqController> controllers;
    private final List<Thread> threads = new ArrayList<>();
    private final AtomicInteger requests = new AtomicInteger();
    private volatile boolean running = true;
    private DatagramSocket udp;
}
