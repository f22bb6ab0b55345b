/*
 * Holds the one shared game socket and its streams. send writes a packet straight to the output
 * stream when connected, and otherwise starts a RetryConnector thread that is given this manager,
 * the host, port and packet. The static accessors let other classes install and read the socket,
 * streams, reader and heartbeat threads and the packet handler, and tickHeartbeat writes a stored
 * keep-alive packet every few calls. disconnect clears the connected flag and then closes output,
 * input and socket in that order.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.io.SocketConnection;

public class ConnectionManager {
    public ConnectionManager() {
        // Keep-alive packet built once and reused by every tickHeartbeat write.
        this.heartbeat = new Packet((byte) 46);
        this.heartbeatCounter = 0;
    }

    /**
     * Creates the shared instance on the first call and hands back that same object on later
     * calls.
     */
    public static ConnectionManager getInstance() {
        if (instance == null) {
            instance = new ConnectionManager();
        }

        return instance;
    }

    public final void setPacketHandler(PacketHandler handler) {
        this.packetHandler = handler;
    }

    public final void send(Packet packet) {
        // While not connected, a background connector tries the host named by the system property
        // game.host on port 1991 and carries this packet along.
        if (!this.connected) {
            // Each call made while connected is false starts its own new connector thread.
            String host = System.getProperty("game.host");
            (new Thread(new RetryConnector(this, host, host, 1991, packet))).start();
        } else {
            this.write(packet);
        }

    }

    /**
     * Writes the packet's bytes and flushes. On an IOException it tries one more flush and drops
     * any error, so callers never see a failure and the connected flag is left as it was.
     */
    public final void write(Packet packet) {
        byte[] bytes = packet.toBytes();

        try {
            this.output.write(bytes);
            this.output.flush();
        } catch (IOException e) {
            try {
                this.output.flush();
            } catch (IOException ignored) {
            }
        }

    }

    /**
     * Clears connected first, so later send calls go back to connecting. An exception from any
     * close skips the remaining closes and is ignored.
     */
    public final void disconnect() {
        ConnectionManager manager = this;

        try {
            manager.connected = false;
            if (manager.output != null) {
                manager.output.close();
            }

            if (manager.input != null) {
                manager.input.close();
            }

            if (manager.socket != null) {
                manager.socket.close();
            }

            System.gc();
        } catch (Exception e) {
        }

    }

    /**
     * The counter is tested before it is incremented, so from 0 the first keep-alive is written on
     * the seventh call (counter 6 > 5). After that the counter restarts at 1, and a keep-alive
     * follows every sixth call.
     */
    static void tickHeartbeat(ConnectionManager manager) {
        ConnectionManager current;
        if ((current = manager).heartbeatCounter > 5) {
            current.write(current.heartbeat);
            current.heartbeatCounter = 0;
        }

        ++current.heartbeatCounter;
    }

    static PacketHandler getPacketHandler(ConnectionManager manager) {
        return manager.packetHandler;
    }

    /**
     * Each setter returns the value it stored, so a caller can assign and use it in one
     * expression.
     */
    static SocketConnection setSocket(ConnectionManager manager, SocketConnection socket) {
        manager.socket = socket;
        return socket;
    }

    static SocketConnection getSocket(ConnectionManager manager) {
        return manager.socket;
    }

    static DataOutputStream setOutput(ConnectionManager manager, DataOutputStream output) {
        manager.output = output;
        return output;
    }

    static DataInputStream setInput(ConnectionManager manager, DataInputStream input) {
        manager.input = input;
        return input;
    }

    static Thread setReaderThread(ConnectionManager manager, Thread thread) {
        manager.readerThread = thread;
        return thread;
    }

    static Thread setHeartbeatThread(ConnectionManager manager, Thread thread) {
        manager.heartbeatThread = thread;
        return thread;
    }

    static Thread getHeartbeatThread(ConnectionManager manager) {
        return manager.heartbeatThread;
    }

    static Thread getReaderThread(ConnectionManager manager) {
        return manager.readerThread;
    }

    static DataInputStream getInput(ConnectionManager manager) {
        return manager.input;
    }

    /**
     * Read by send to choose between writing directly and connecting; within this class it is only
     * ever cleared, by disconnect.
     */
    public boolean connected;
    private SocketConnection socket;
    private DataInputStream input;
    private DataOutputStream output;
    private Thread readerThread;
    private Thread heartbeatThread;
    private Packet heartbeat;
    private PacketHandler packetHandler;
    private static ConnectionManager instance;
    /**
     * Calls to tickHeartbeat since the last keep-alive write.
     */
    private int heartbeatCounter;
}
