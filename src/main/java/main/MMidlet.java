package main;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

import unnamed.ConnectionManager;
import unnamed.GameProtocolHandler;
import unnamed.HallScreen;
import unnamed.MessageDispatcher;

/**
 * The MIDlet the phone starts: it shows the game canvas, whose loop runs the splash and then the
 * hall.
 */
public class MMidlet extends MIDlet {
    private static MMidlet instance;
    public static GameCanvas canvas;
    /** The login saved in RecordStore "CARD" (null when there is none), read at start. */
    public static String[] recordLogin;

    public MMidlet() {
        instance = this;
    }

    public static MMidlet getInstance() {
        return instance;
    }

    protected void startApp() {
        // startApp runs again after each pause, so the handler wiring and the loop thread are
        // created only on the first call.
        if (canvas == null) {
            // The server's packets go to the dispatcher, which hands them to the hall; the codes it
            // does not list go on to the game protocol handler.
            ConnectionManager.getInstance().setPacketHandler(MessageDispatcher.getInstance());
            MessageDispatcher.setGameHandler(HallScreen.getInstance());
            MessageDispatcher.setFallbackHandler(GameProtocolHandler.getInstance());
            GameProtocolHandler.setHandler(HallScreen.getInstance());
            canvas = new GameCanvas();
            canvas.start();
        }
        // Set on every call so a resumed app shows the canvas again.
        Display.getDisplay(this).setCurrent(canvas);
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
    }

    public void exit() {
        destroyApp(true);
        notifyDestroyed();
    }

    /**
     * The saved login: record 1 of the store holds the user name and the password as two UTF
     * strings. Returns null when the store or the record is missing.
     */
    public static String[] loadRMS(String name) {
        try {
            String[] names = RecordStore.listRecordStores();
            // The store list is checked first because opening with create set to false throws when
            // the store does not exist.
            for (int i = 0; names != null && i < names.length; i++) {
                if (names[i].equals(name)) {
                    RecordStore rs = RecordStore.openRecordStore(name, false);
                    try {
                        if (rs.getNumRecords() == 0) {
                            return null;
                        }
                        // Record ids start at 1; saveRMS adds this record to an empty store and
                        // overwrites it afterwards.
                        java.io.DataInputStream in = new java.io.DataInputStream(new java.io.ByteArrayInputStream(rs.getRecord(1)));
                        return new String[] { in.readUTF(), in.readUTF() };
                    } finally {
                        // Closed in finally so the early return for an empty store also closes it.
                        rs.closeRecordStore();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /** Keeps the login in the store for the next start (record 1: user, password). */
    public static void saveRMS(String name, String user, String password) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeUTF(user);
            out.writeUTF(password);
            byte[] data = bytes.toByteArray();
            RecordStore rs = RecordStore.openRecordStore(name, true);
            if (rs.getNumRecords() == 0) {
                rs.addRecord(data, 0, data.length);
            } else {
                rs.setRecord(1, data, 0, data.length);
            }
            rs.closeRecordStore();
            // recordLogin changes only after the store write succeeds; on an exception it keeps
            // its old value.
            recordLogin = new String[] { user, password };
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
