package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.io.DataInputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.app.Common;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.impl.DeviceImpl;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;

/**
 * Test helper: sets up MicroEmulator's MIDP context once per JVM, with no display, and can start
 * the real MIDlet (main.MMidlet) in it, loaded by the test's own class loader so that a test sees
 * the program's statics. {@link #connect()} stands in for the socket: what the client sends is
 * read back as frames, and {@link #receive} hands a server packet to the dispatcher as
 * PacketReaderThread does.
 */
public final class Emu {
    private static Common common;
    private static boolean started;
    private static DataInputStream sent;
    private static PipedOutputStream pipe;
    /** The last URL the program handed to the phone (MIDlet.platformRequest). */
    public static volatile String requestedUrl;

    private Emu() {
    }

    /**
     * Runs once per JVM; later calls return the same Common.
     */
    public static synchronized Common init() {
        if (common != null) {
            return common;
        }
        EmulatorContext context = new EmulatorContext() {
            private final DisplayComponent display = new NoUiDisplayComponent();
            private final InputMethod input = new J2SEInputMethod();
            private final DeviceDisplay deviceDisplay = new J2SEDeviceDisplay(this);
            private final FontManager fonts = new J2SEFontManager();

            public DisplayComponent getDisplayComponent() {
                return display;
            }

            public InputMethod getDeviceInputMethod() {
                return input;
            }

            public DeviceDisplay getDeviceDisplay() {
                return deviceDisplay;
            }

            public FontManager getDeviceFontManager() {
                return fonts;
            }

            public InputStream getResourceAsStream(String name) {
                return Emu.class.getResourceAsStream(name);
            }

            public boolean platformRequest(String url) {
                // Only records the URL; false is always returned.
                requestedUrl = url;
                return false;
            }
        };
        common = new Common(context);
        List args = new ArrayList();
        // Record stores live in memory, not on disk.
        args.add("--rms");
        args.add("memory");
        args.add("--usesystemclassloader");
        args.add("main.MMidlet");
        common.initParams(args, new DeviceEntry("Default device", null, DeviceImpl.DEFAULT_LOCATION, true, false), J2SEDevice.class);
        return common;
    }

    /** Starts main.MMidlet (once per JVM) and waits until the splash has handed over to the hall. */
    public static synchronized void startProgram() {
        init();
        // The MIDlet is started only once. Later calls only wait for the hall, so every test class
        // shares one running program and its statics.
        if (!started) {
            started = true;
            common.initMIDlet(true);
        }
        waitFor(new Condition() {
            public boolean holds() {
                return main.GameCanvas.screenState == 1 && HallScreen.currentPanel != null;
            }
        }, "the hall after the splash");
    }

    /** Marks the connection as open, with the client's output going to a pipe the test reads. */
    public static void connect() throws IOException {
        // A 64 KiB buffer. The client's writes block once it is full and nobody reads.
        PipedInputStream in = new PipedInputStream(1 << 16);
        ConnectionManager manager = ConnectionManager.getInstance();
        // Only the output is replaced, so server packets reach the client only through receive.
        ConnectionManager.setOutput(manager, new DataOutputStream(pipe = new PipedOutputStream(in)));
        manager.connected = true;
        sent = new DataInputStream(in);
    }

    /** The next frame the client sent: its type byte, then the body. Heartbeats (46) are skipped. */
    public static byte[] nextSent() throws IOException {
        while (true) {
            long end = System.currentTimeMillis() + 5000;
            // 3 bytes are the header: the type byte and the unsigned short length. Each frame gets
            // 5 s to arrive.
            while (sent.available() < 3) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("the client sent nothing");
                }
                pause(20);
            }
            byte type = sent.readByte();
            // One extra byte for the type at [0]. For example, length 2 gives a 3-byte array.
            byte[] frame = new byte[sent.readUnsignedShort() + 1];
            frame[0] = type;
            sent.readFully(frame, 1, frame.length - 1);
            if (type != 46) {
                return frame;
            }
        }
    }

    /** Whether the client has sent anything (but heartbeats) that was not read yet. */
    public static boolean sentNothing() throws IOException {
        // Waits 300 ms so that a send caused by the last key press has landed before the check.
        pause(300);
        return sent.available() == 0;
    }

    /** A server packet built by the test reaches the client's dispatcher as the reader hands it on. */
    public static void receive(int type, Body body) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        if (body != null) {
            body.write(out);
        }
        // Runs on the calling thread, so the handler's effects are visible as soon as receive
        // returns.
        ConnectionManager.getPacketHandler(ConnectionManager.getInstance()).process(new Packet((byte) type, bytes.toByteArray()));
    }

    /**
     * The server's answer to the next frame the client sends (but heartbeats) is handled before
     * that send returns, as when the reader thread is quicker than the sender. The frame is still
     * read back by {@link #nextSent()}.
     */
    public static void answerNextSend(final int type, final Body body) {
        ConnectionManager.setOutput(ConnectionManager.getInstance(), new DataOutputStream(new FilterOutputStream(pipe) {
            private boolean armed;

            public void write(byte[] b, int off, int len) throws IOException {
                pipe.write(b, off, len);
                // Arms on a block write whose first byte is not 46, so heartbeats never trigger
                // the answer.
                armed |= len > 0 && b[off] != 46;
            }

            public void flush() throws IOException {
                pipe.flush();
                if (armed) {
                    // The plain output goes back in before the answer. A send made while the
                    // answer is handled then goes straight to the pipe and does not fire a second
                    // time.
                    ConnectionManager.setOutput(ConnectionManager.getInstance(), new DataOutputStream(pipe));
                    receive(type, body);
                }
            }
        }));
    }

    /** 25: the named player is on turn. */
    public static void turn(final String name) throws IOException {
        receive(25, new Body() {
            public void write(DataOutputStream o) throws IOException {
                o.writeUTF(name);
            }
        });
    }

    /** Cards as the server writes them: the count (int), then one byte per card. */
    public static void writeCards(DataOutputStream o, int[] cards) throws IOException {
        o.writeInt(cards.length);
        // One byte per card, so codes must fit in a signed byte.
        for (int i = 0; i < cards.length; i++)
            o.writeByte(cards[i]);
    }

    /** The lines of the dialog that shows (MenuPopup's), each followed by a space; "" before any. */
    public static String dialogText() {
        try {
            Field f = MenuPopup.class.getDeclaredField("items");
            f.setAccessible(true);
            // Null before any dialog, which makes the result "".
            String[] lines = (String[]) f.get(null);
            StringBuffer b = new StringBuffer();
            for (int i = 0; lines != null && i < lines.length; i++) {
                b.append(lines[i]).append(' ');
            }
            return b.toString();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /** Presses a key slot (12 up, 13 down, 14 left, 15 right, 16 fire, 17 left soft, 18 right soft) for one frame. */
    public static void press(int slot) {
        // The game loop clears the flag when it reads the key. Waiting for that makes the press
        // last exactly one frame, and the 120 ms after it lets the frame's effects settle.
        main.GameCanvas.keysJustPressed[slot] = true;
        waitFor(new Condition() {
            public boolean holds() {
                return !main.GameCanvas.keysJustPressed[slot];
            }
        }, "key " + slot + " to be read");
        pause(120);
    }

    public static void waitFor(Condition c, String what) {
        // Waits up to 10 s, checking every 20 ms.
        long end = System.currentTimeMillis() + 10000;
        while (!c.holds()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            pause(20);
        }
    }

    public static void pause(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // Rethrown unchecked so that callers need no throws clause.
            throw new RuntimeException(e);
        }
    }

    public interface Condition {
        boolean holds();
    }

    public interface Body {
        void write(DataOutputStream out) throws IOException;
    }
}
