package unnamed;

import static org.junit.Assert.assertEquals;

import java.io.DataInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.SocketConnection;

import org.junit.Test;

public class ConnectionTest {

    /** A packet built by ServerRequest goes out through ConnectionManager and comes back through CardReaderThread. */
    @Test
    public void requestFrameRoundTripsOverLoopback() throws Exception {
        Emu.init();
        final ServerSocket server = new ServerSocket(0);
        Thread echo = new Thread() {
            public void run() {
                try {
                    Socket s = server.accept();
                    InputStream in = s.getInputStream();
                    OutputStream out = s.getOutputStream();
                    byte[] buf = new byte[256];
                    for (int n; (n = in.read(buf)) > 0;) {
                        out.write(buf, 0, n);
                    }
                } catch (Exception e) {
                }
            }
        };
        echo.start();
        ConnectionManager manager = ConnectionManager.getInstance();
        SocketConnection socket = (SocketConnection) Connector.open("socket://127.0.0.1:" + server.getLocalPort());
        ConnectionManager.setSocket(manager, socket);
        ConnectionManager.setOutput(manager, socket.openDataOutputStream());
        ConnectionManager.setInput(manager, socket.openDataInputStream());
        final Vector received = new Vector();
        manager.setPacketHandler(new PacketHandler() {
            protected void handle(Packet packet, int type) {
                received.addElement(packet);
            }

            public void update() {
            }
        });
        manager.connected = true;
        new Thread(new CardReaderThread(manager)).start();

        ServerRequest.sendJoinRoom(12, "mật khẩu");

        Emu.waitFor(new Emu.Condition() {
            public boolean holds() {
                return received.size() > 0;
            }
        }, "the echoed packet");
        Packet back = (Packet) received.elementAt(0);
        assertEquals(3, back.type);
        DataInputStream body = back.getInputStream();
        assertEquals(12, body.readShort());
        assertEquals("mật khẩu", body.readUTF());
        assertEquals(-1, body.readInt());
        assertEquals(0, body.available());
        manager.disconnect();
        server.close();
    }
}
