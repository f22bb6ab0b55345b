/* Stand-in for the game server (not the real one): one connected phone, its account and its seat's round state. */
package server;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

final class Client implements Runnable {
    private final Socket socket;
    private DataOutputStream out;
    StandInServer.Account acc;
    int room = -1;
    Table table;
    Client inviter;
    boolean ready;
    // The round at the table: hand, Phỏm discards, laid down / passed / folded, acted this street,
    // done (Sâm answered, Xì tố card shown, Ba cây cards turned), chips put in this street / round.
    final List<Integer> hand = new ArrayList<Integer>(), discards = new ArrayList<Integer>();
    boolean laid, passed, folded, acted, done;
    int put, total;

    Client(Socket socket) {
        this.socket = socket;
    }

    String address() {
        return socket.getLocalAddress().getHostAddress();
    }

    String name() {
        return acc.name;
    }

    void clearRound() {
        hand.clear();
        discards.clear();
        laid = passed = folded = acted = done = false;
        put = total = 0;
    }

    public void run() {
        try {
            DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
            out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
            while (true) {
                int type = in.readByte();
                byte[] body = new byte[in.readUnsignedShort()];
                in.readFully(body);
                synchronized (StandInServer.LOCK) {
                    try {
                        StandInServer.handle(this, type, new DataInputStream(new ByteArrayInputStream(body)));
                    } catch (Exception e) {
                        System.err.println("request " + type + ": " + e);
                    }
                }
            }
        } catch (IOException e) {
        } finally {
            synchronized (StandInServer.LOCK) {
                StandInServer.logout(this);
            }
            close();
        }
    }

    synchronized void send(int type, byte[] body) {
        try {
            out.writeByte(type);
            out.writeShort(body.length);
            out.write(body);
            out.flush();
        } catch (IOException e) {
            close();
        }
    }

    void close() {
        try {
            socket.close();
        } catch (IOException e) {
        }
    }
}
