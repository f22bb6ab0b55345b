/*
 * Holds one message as a type byte and a body. One constructor gives a stream to write the body
 * into, another wraps received bytes for reading, and toBytes frames the written body for sending.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class Packet
{
    public byte type;
    private ByteArrayOutputStream outBuffer = null;
    private DataOutputStream outStream = null;
    private ByteArrayInputStream inBuffer = null;
    private DataInputStream inStream = null;

    public Packet(byte type)
    {
        this.type = type;
        outBuffer = new ByteArrayOutputStream();
        outStream = new DataOutputStream(outBuffer);
    }

    /**
     * Leaves both streams null, so toBytes can only produce a header with length 0.
     */
    public Packet()
    {
    }

    /**
     * Wraps a received body; the output stream stays null, so toBytes would produce only the
     * header.
     */
    Packet(byte type, byte[] data)
    {
        this.type = type;
        inBuffer = new ByteArrayInputStream(data);
        inStream = new DataInputStream(inBuffer);
    }

    public final DataInputStream getInputStream()
    {
        return this.inStream;
    }

    public final DataOutputStream getOutputStream()
    {
        return this.outStream;
    }

    // Other names the callers use for the two streams.
    public final DataInputStream stream() { return this.inStream; }
    public final DataInputStream a() { return this.inStream; }
    public final DataInputStream input() { return this.inStream; }
    public final DataInputStream reader() { return this.inStream; }
    public final DataInputStream getInput() { return this.inStream; }
    public final DataOutputStream writer() { return this.outStream; }
    public final DataOutputStream output() { return this.outStream; }
    public final DataOutputStream getOutput() { return this.outStream; }
    public final DataOutputStream getWriter() { return this.outStream; }

    /**
     * Frames the packet as the type byte, a big-endian 2-byte body length, then the body: type 5
     * with a 3-byte body gives 6 bytes. Only the low 16 bits of a longer length are written, the
     * write stream is closed here, and an I/O error returns null.
     */
    public final byte[] toBytes()
    {
        byte[] result = null;
        byte[] body = null;
        int size = 0;
        try
        {
            if (this.outStream != null)
            {
                this.outStream.flush();
                body = this.outBuffer.toByteArray();
                size = body.length;
                this.outStream.close();
            }
            ByteArrayOutputStream packetBuffer = new ByteArrayOutputStream(size + 3);
            DataOutputStream packetStream = new DataOutputStream(packetBuffer);
            packetStream.writeByte(this.type);
            packetStream.writeShort(size);
            if (size > 0)
            {
                packetStream.write(body);
            }
            result = packetBuffer.toByteArray();
            packetStream.close();
        }
        catch (IOException ignored)
        {
        }
        return result;
    }
}
