/*
 * Stand-in for a serial cable between the host's serial port and an IQ controller, inside one
 * process. The framework stand-in's BSerialHelper.open(name) takes SerialLine.lookup(name).host();
 * IqComm reads and writes that end's streams, and IqCommReceiver reads it byte by byte, relying on
 * read() returning -1 once the receive timeout passes with no data. The controller stand-in holds
 * the device() end. Bytes written at one end are read at the other, in order.
 */
package stubhost;

import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.util.ArrayDeque;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class SerialLine
{
    private static final Map<String, SerialLine> LINES = new ConcurrentHashMap<>();

    /** Makes a line and registers it under portName, replacing any line of that name. */
    public static SerialLine create(String portName)
    {
        SerialLine line = new SerialLine(portName);
        LINES.put(portName, line);
        return line;
    }

    /** The line registered under portName, or null if there is none. */
    public static SerialLine lookup(String portName)
    {
        return portName == null ? null : LINES.get(portName);
    }

    private SerialLine(String portName)
    {
        this.portName = portName;
        Pipe toHost = new Pipe(), toDevice = new Pipe();
        host = new End(toHost, toDevice);
        device = new End(toDevice, toHost);
    }

    public String getPortName() { return portName; }

    /** The host's end: what the driver opens. */
    public End host() { return host; }

    /** The device's end: where the controller stand-in listens. */
    public End device() { return device; }

    /**
     * One end of the cable. Each getInputStream/getOutputStream call gives a fresh stream over the
     * same buffers, so closing a stream (as the driver does when it stops or reopens the port)
     * does not break the line for the next open.
     */
    public static final class End
    {
        private End(Pipe in, Pipe out)
        {
            this.in = in;
            this.out = out;
        }

        /** ms > 0: a read with no data returns -1 after ms. ms <= 0: a read waits for data. */
        public void setReceiveTimeout(int ms) { timeout = ms; }

        public int getReceiveTimeout() { return timeout; }

        public InputStream getInputStream()
        {
            return new InputStream()
            {
                volatile boolean closed;

                public int read() throws IOException
                {
                    byte[] b = new byte[1];
                    return read(b, 0, 1) < 0 ? -1 : b[0] & 0xff;
                }

                public int read(byte[] b, int off, int len) throws IOException
                {
                    return len == 0 ? 0 : in.read(b, off, len, timeout, () -> closed);
                }

                public int available() { return in.size(); }

                public void close()
                {
                    closed = true;
                    in.wake();
                }
            };
        }

        public OutputStream getOutputStream()
        {
            return new OutputStream()
            {
                volatile boolean closed;

                public void write(int b) throws IOException
                {
                    write(new byte[] { (byte)b }, 0, 1);
                }

                public void write(byte[] b, int off, int len) throws IOException
                {
                    if (closed)
                        throw new IOException("serial stream closed");
                    out.write(b, off, len);
                }

                public void close() { closed = true; }
            };
        }

        private final Pipe in, out;
        private volatile int timeout;
    }

    /** One direction of the cable: an unbounded byte queue. */
    private static final class Pipe
    {
        synchronized void write(byte[] b, int off, int len)
        {
            for (int i = 0; i < len; i++)
                queue.add(b[off + i]);
            notifyAll();
        }

        synchronized int read(byte[] b, int off, int len, int timeout, java.util.function.BooleanSupplier closed)
                throws IOException
        {
            long deadline = System.currentTimeMillis() + timeout;
            while (true)
            {
                if (closed.getAsBoolean())
                    throw new IOException("serial stream closed");
                if (!queue.isEmpty())
                    break;
                long wait = timeout > 0 ? deadline - System.currentTimeMillis() : 0;
                if (timeout > 0 && wait <= 0)
                    return -1;
                try { wait(wait); }
                catch (InterruptedException e) { throw new InterruptedIOException("serial read interrupted"); }
            }
            int n = 0;
            while (n < len && !queue.isEmpty())
                b[off + n++] = queue.poll();
            return n;
        }

        synchronized int size() { return queue.size(); }

        synchronized void wake() { notifyAll(); }

        private final ArrayDeque<Byte> queue = new ArrayDeque<>();
    }

    private final String portName;
    private final End host, device;
}
