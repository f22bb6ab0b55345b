/*
 * Drives the running program through the Emu helper against real loopback sockets, checking the
 * client's connection life cycle. The tests a_, b_ and c_ share the static server and client, so
 * they must run in name order: a_ opens both, b_ closes the accepted client socket, and c_ closes
 * the server. Frames on the wire are a type byte, an unsigned short body length, then the body,
 * and frame() reads them back in that form. The last test skips the login and wires
 * ConnectionManager by hand to an echo server, so a request built by ServerRequest returns as a
 * received Packet.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.SocketConnection;
import javax.microedition.rms.RecordStore;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The first three tests (a_ to c_) build on each other: connect, the server drops the socket, then no server. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ConnectionTest {
    /**
     * Bound in a_ and closed in c_, so later connection attempts in c_ are refused.
     */
    private static ServerSocket server;
    /**
     * The connection a_ accepted; b_ closes it from the server side to make the client lose the
     * connection.
     */
    private static Socket client;

    /** Connect: the login request opens the socket on game.host:1991, reader and heartbeat threads run, the reply opens the game menu. */
    @Test
    public void a_firstRequestConnectsAndReplyReachesTheHall() throws Exception {
        Emu.init();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The two strings saved to the "CARD" record store before start are the ones the login
        // frame asserted below must carry.
        DataOutputStream saved = new DataOutputStream(bytes);
        saved.writeUTF("an");
        saved.writeUTF("secret1");
        RecordStore rs = RecordStore.openRecordStore("CARD", true);
        rs.addRecord(bytes.toByteArray(), 0, bytes.size());
        rs.closeRecordStore();
        // The client connects to the host named by this property, so binding the server to the
        // same loopback address and port lets accept() catch that connection.
        System.setProperty("game.host", "127.0.0.55");
        server = new ServerSocket(1991, 5, InetAddress.getByName("127.0.0.55"));
        // accept() fails after 5 s instead of hanging if the key press never opens a connection.
        server.setSoTimeout(5000);
        Emu.startProgram();
        // Slot 17 is the left soft key.
        Emu.press(17);
        client = server.accept();
        // Reads in frame() then time out after 10 s instead of blocking forever if the client
        // stops sending.
        client.setSoTimeout(10000);
        DataInputStream in = new DataInputStream(client.getInputStream());
        DataInputStream login = frame(in, 0);
        // One byte ahead of the two strings in the login body is skipped unchecked.
        login.readByte();
        assertEquals("an", login.readUTF());
        assertEquals("secret1", login.readUTF());
        ConnectionManager manager = ConnectionManager.getInstance();
        assertTrue(ConnectionManager.getReaderThread(manager).isAlive() && ConnectionManager.getHeartbeatThread(manager).isAlive());

        // Body size: byte 1 (1) + "Chào" (2 + 5 UTF-8 bytes, since à takes 2) + "8077" (2 + 4) +
        // "DMK" (2 + 3) = 19, the value writeShort puts ahead of it.
        ByteArrayOutputStream reply = new ByteArrayOutputStream();
        DataOutputStream body = new DataOutputStream(reply);
        body.writeByte(1);
        body.writeUTF("Chào");
        body.writeUTF("8077");
        body.writeUTF("DMK");
        DataOutputStream out = new DataOutputStream(client.getOutputStream());
        // Written in the client's frame layout: type 0, body length, body.
        out.writeByte(0);
        out.writeShort(reply.size());
        reply.writeTo(out);
        out.flush();
        Emu.waitFor(new Emu.Condition() {
            public boolean holds() {
                return HallScreen.currentPanel instanceof GameSelectMenu;
            }
        }, "the game menu after the login reply");
        // Waits for a type-46 frame, which Emu treats as the heartbeat, so the heartbeat thread is
        // shown to write on this socket.
        frame(in, 46);
    }

    /** Connection lost: the server closes the socket, "Mất kết nối." shows, "Đóng" returns to the login screen. */
    @Test
    public void b_serverClosingTheSocketShowsLostAndCloseReturnsToLogin() throws Exception {
        // The reader thread then hits end of stream on its side, which should start the
        // lost-connection path.
        client.close();
        Emu.waitFor(new Emu.Condition() {
            public boolean holds() {
                // Both the text and the panel's loading flag must hold at once before the test
                // goes on.
                return "Mất kết nối.".equals(shown()) && HallScreen.currentPanel.loading;
            }
        }, "the lost-connection dialog");
        assertFalse(ConnectionManager.getInstance().connected);
        // The dialog's centre key is private, so its label is read by reflection.
        Field key = ListPanel.class.getDeclaredField("dialogCenterKey");
        key.setAccessible(true);
        assertEquals("Đóng", ((Button) key.get(HallScreen.currentPanel)).label);
        // Slot 16 is fire, which presses the dialog's "Đóng" key.
        Emu.press(16);
        assertTrue(HallScreen.currentPanel instanceof LoginScreen);
    }

    /** Server down: the login retries 18 times a second apart, then the network notice replaces the spinner. */
    @Test
    public void c_noServerRetriesThenShowsNetworkNotice() throws Exception {
        server.close();
        long start = System.currentTimeMillis();
        Emu.press(17);
        assertTrue(MenuPopup.showIcon && HallScreen.currentPanel.loading);
        // Polls every 100 ms for up to 25 s; the elapsed-time check below then shows the notice
        // came only after the retries, not at the first refused connect.
        while (!"Mạng đang có sự cố, vui lòng thử lại sau.".equals(shown()) && System.currentTimeMillis() - start < 25000) {
            Emu.pause(100);
        }
        assertEquals("Mạng đang có sự cố, vui lòng thử lại sau.", shown());
        assertTrue(System.currentTimeMillis() - start > 16000);
        // The loading icon must be off once the notice replaces it.
        assertFalse(MenuPopup.showIcon);
    }

    /** The body of the next frame of this type the client sent on the socket (frames of other types are skipped). */
    private static DataInputStream frame(DataInputStream in, int type) throws Exception {
        // Skips frames of other types; end of stream ends the loop with an EOFException, and the
        // 10 s read timeout with a SocketTimeoutException.
        while (true) {
            byte t = in.readByte();
            // The length is unsigned, so bodies of up to 65535 bytes are read whole.
            byte[] body = new byte[in.readUnsignedShort()];
            in.readFully(body);
            if (t == type) {
                return new DataInputStream(new ByteArrayInputStream(body));
            }
        }
    }

    /** The lines of the dialog that shows, joined by spaces. */
    private static String shown() {
        // dialogText puts a space after every line, so trim drops the trailing one and a one-line
        // dialog compares equal to its text.
        return Emu.dialogText().trim();
    }

    /** A packet built by ServerRequest goes out through ConnectionManager and comes back through PacketReaderThread. */
    @Test
    public void requestFrameRoundTripsOverLoopback() throws Exception {
        Emu.init();
        // Port 0 lets the system pick a free port, read back by getLocalPort below.
        final ServerSocket server = new ServerSocket(0);
        Thread echo = new Thread() {
            public void run() {
                try {
                    Socket s = server.accept();
                    InputStream in = s.getInputStream();
                    OutputStream out = s.getOutputStream();
                    byte[] buf = new byte[256];
                    // read returns -1 at end of stream, ending the loop; any exception is
                    // swallowed so the thread ends quietly when the sockets close.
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
        // The socket and both streams are set directly, with no login request.
        ConnectionManager.setSocket(manager, socket);
        ConnectionManager.setOutput(manager, socket.openDataOutputStream());
        ConnectionManager.setInput(manager, socket.openDataInputStream());
        final Vector received = new Vector();
        manager.setPacketHandler(new PacketHandler() {
            protected void handle(Packet packet, int type) {
                received.addElement(packet);
            }

            public void onConnectionLost() {
            }
        });
        // Marked connected, as Emu.connect also does, before the reader thread starts.
        manager.connected = true;
        new Thread(new PacketReaderThread(manager)).start();

        // Sends type 3 with short 12, the UTF password and int -1, the layout GameMenuTest.frame
        // also builds.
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
        // Nothing may follow the int, so the echoed body is exactly what was sent.
        assertEquals(0, body.available());
        // Closing the server socket leaves the echo thread to end on its read.
        manager.disconnect();
        server.close();
    }
}
