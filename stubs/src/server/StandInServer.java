/*
 * Stand-in for the game server (NOT the real one, which can't be had): a plain local server that
 * speaks the client's frames (byte type, unsigned short length, body; big-endian, writeUTF) so the
 * phone client can be run and tested. Everything is kept in memory. Run: java -cp
 * target/classes server.StandInServer [port] [address] (default 1991 on 127.0.0.1; another loopback
 * address, e.g. 127.0.0.2, lets several servers run at once).
 *
 * Winner rule. The server judges no game rules: it checks only turn order and that the cards played
 * were dealt to the player. Phỏm, Tiến lên and Sâm: the round ends when a hand is empty (Phỏm also
 * when every player has laid down or the player on turn must draw from an empty deck); the player
 * with the fewest cards left wins. Poker, Liêng and Xì tố: the last player left in wins; otherwise,
 * after the last betting street (and in Ba cây once every player has turned the cards), the highest
 * sum of card ranks wins (rank = card % 13 + 1, ace 1 ... king 13; Poker counts the two own cards
 * only). Ties go to the lower seat. Phỏm, Tiến lên, Sâm, Ba cây: every other player pays the winner
 * the table stake (at most what he has); Poker, Liêng, Xì tố: the winner takes the pot.
 */
package server;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

public final class StandInServer {
    static final Object LOCK = new Object();
    static final Timer TIMER = new Timer(true);
    static final Map<String, Account> accounts = new HashMap<String, Account>();
    static final Map<Integer, Table[]> tables = new HashMap<Integer, Table[]>();
    static final String PHONE = "8077";
    // Switches (server JVM): -Dstandin.sms=true answers register (38) and forgot-password (110) with the
    // SMS prompts; -Dstandin.prompts=true (or one of 27, -93, -103) adds the prompts after a login.
    static final boolean SMS = Boolean.getBoolean("standin.sms");
    static final String PROMPTS = System.getProperty("standin.prompts", "");
    // Rewards (-99): id, type (1 = first tab), title, price in Xu.
    static final Object[][] REWARDS = { { 1, 1, "Thẻ cào 10.000đ", 10000 }, { 2, 1, "Thẻ cào 20.000đ", 20000 },
        { 3, 2, "Áo phông Bài Online", 15000 }, { 4, 2, "Mũ Bài Online", 8000 } };
    static int nextId = 1;

    static {
        int[] stakes = { 100, 100, 200, 200, 500, 500, 1000, 1000, 2000, 5000 };
        for (int g : new int[] { 0, 1, 2, 4, 5, 6, 8 }) {
            Table[] ts = new Table[stakes.length];
            for (int i = 0; i < ts.length; i++)
                ts[i] = new Table(g, i + 1, stakes[i], stakes[i] * 10, i == 2 || i == 7 ? "1234" : "");
            tables.put(g, ts);
        }
    }

    static final class Account {
        final String name, pass;
        int money = 20000, maxMoney = 20000, score, wins, losses;
        String lastLogout = "";
        Client online;
        final List<String[]> inbox = new ArrayList<String[]>(); // id, from, time, title, body, read "1"
        final List<String[]> transfers = new ArrayList<String[]>(); // id, title, time, price

        Account(String name, String pass) {
            this.name = name;
            this.pass = pass;
        }

        String rank() {
            return wins < 10 ? "Tập sự" : wins < 50 ? "Cao thủ" : "Đại gia";
        }
    }

    /** A packet to send: chained writes, then to(client) or to(table) (every seat). */
    static final class Out {
        final int type;
        final ByteArrayOutputStream buf = new ByteArrayOutputStream();
        final DataOutputStream d = new DataOutputStream(buf);

        Out(int type) {
            this.type = type;
        }

        Out b(int v) {
            try { d.writeByte(v); } catch (IOException e) { }
            return this;
        }

        Out s(int v) {
            try { d.writeShort(v); } catch (IOException e) { }
            return this;
        }

        Out i(int v) {
            try { d.writeInt(v); } catch (IOException e) { }
            return this;
        }

        Out u(String v) {
            try { d.writeUTF(v); } catch (IOException e) { }
            return this;
        }

        Out z(boolean v) {
            return b(v ? 1 : 0);
        }

        Out bytes(List<Integer> cards) {
            for (int c : cards)
                b(c);
            return this;
        }

        Out to(Client c) {
            if (c != null)
                c.send(type, buf.toByteArray());
            return this;
        }

        Out to(Table t) {
            for (Client c : t.seats)
                to(c);
            return this;
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 1991;
        String address = args.length > 1 ? args[1] : "127.0.0.1";
        ServerSocket server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(address, port));
        System.out.println("Stand-in game server (not the real one) on " + address + ":" + port);
        while (true)
            new Thread(new Client(server.accept())).start();
    }

    static boolean prompt(String code) {
        return PROMPTS.equals("true") || PROMPTS.equals(code);
    }

    static String now() {
        return new SimpleDateFormat("dd/MM/yyyy HH:mm").format(new Date());
    }

    static Table table(int game, int id) {
        Table[] ts = tables.get(game);
        return ts == null || id < 1 || id > ts.length ? null : ts[id - 1];
    }

    /** 44: a table's row changed; sent to everyone in that game's room. */
    static void update(Table t) {
        Out o = t.row(new Out(44).s(1));
        for (Account a : accounts.values())
            if (a.online != null && a.online.room == t.game)
                o.to(a.online);
    }

    static void mail(Account a, String title, String body) {
        a.inbox.add(new String[] { "" + nextId++, "Hệ thống", now(), title, body, "0" });
    }

    static String[] find(List<String[]> rows, String id) {
        for (String[] r : rows)
            if (r[0].equals(id))
                return r;
        return null;
    }

    static void profile(Client c) {
        Account a = c.acc;
        new Out(12).u(a.name).i(a.money).u(a.name).b(1).i(a.maxMoney).i(a.transfers.size()).i(a.wins).i(a.losses).u(a.lastLogout).u("").i(0).to(c);
    }

    static void logout(Client c) {
        if (c.acc == null)
            return;
        if (c.table != null)
            c.table.leave(c);
        if (c.acc.online == c) {
            c.acc.online = null;
            c.acc.lastLogout = now();
        }
        c.acc = null;
        c.room = -1;
    }

    static void handle(Client c, int type, DataInputStream in) throws IOException {
        switch (type) {
        case 46:
            return;
        case 38: {
            in.readByte();
            String user = in.readUTF().trim(), pass = in.readUTF();
            if (SMS) {
                new Out(38).b(1).u(PHONE).u("DK " + user + " " + pass).u("1.000đ").to(c);
                return;
            }
            String refusal = user.length() == 0 || pass.length() == 0 ? "Tên đăng nhập và mật khẩu không được để trống."
                : accounts.containsKey(user.toLowerCase()) ? "Tên đăng nhập " + user + " đã có người dùng." : null;
            if (refusal == null) {
                Account a = new Account(user, pass);
                accounts.put(user.toLowerCase(), a);
                mail(a, "Chào mừng", "Chào mừng bạn đến với Bài Online! Tài khoản của bạn có sẵn " + a.money + " Xu.");
                mail(a, "Hướng dẫn", "Chọn game, chọn bàn rồi bấm Sẵn sàng; chủ bàn bấm Bắt đầu để chia bài.");
            }
            new Out(38).b(0).u(refusal != null ? refusal : "Đăng ký thành công tài khoản " + user + ", mời bạn đăng nhập.").to(c);
            return;
        }
        case 0: {
            // Login. Its request is not in the client tree: the client's choice is code 0 (which it
            // sends for nothing else) with the register request's layout: byte delay, UTF user,
            // UTF password, UTF "", UTF "S500IME". Answers 12, then 0 byte 1 + UTF notice, UTF
            // phone, UTF syntax (the change-password SMS), then 55 unread count | 0 byte 0 + UTF.
            in.readByte();
            Account a = accounts.get(in.readUTF().trim().toLowerCase());
            if (a == null || !a.pass.equals(in.readUTF())) {
                new Out(0).b(0).u(a == null ? "Tài khoản không tồn tại." : "Sai mật khẩu.").to(c);
                return;
            }
            if (a.online != null && a.online != c) {
                Client old = a.online;
                logout(old);
                old.close();
            }
            if (c.acc != a)
                logout(c);
            c.acc = a;
            a.online = c;
            profile(c);
            if (prompt("-103"))
                new Out(-103).b(0).u("http://" + c.address() + "/news").u("Có tin mới từ Bài Online, bạn có muốn xem không?").to(c);
            new Out(0).b(1).u("Chào mừng bạn đến với Bài Online (máy chủ thử nghiệm).").u(PHONE).u("DMK").to(c);
            int unread = 0;
            for (String[] m : a.inbox)
                if (m[5].equals("0"))
                    unread++;
            if (unread > 0)
                new Out(55).i(unread).to(c);
            // 27 every time: its url is the game link (SmsLinkScreen); version 1.0 = the client's, so no prompt.
            new Out(27).u(prompt("27") ? "1.1" : "1.0").u("http://" + c.address() + "/game.jad").u("Đã có phiên bản 1.1, bạn có muốn tải về không?").to(c);
            if (prompt("-93"))
                new Out(-93).u("http://" + c.address() + "/game.jad").to(c);
            return;
        }
        case 110:
        case 111:
            new Out(SMS ? 111 : type).u(PHONE).u("MK").to(c);
            return;
        }
        if (c.acc == null) {
            new Out(45).u("Bạn chưa đăng nhập.").to(c);
            return;
        }
        Account a = c.acc;
        Table t = c.table;
        switch (type) {
        case 12:
            profile(c);
            return;
        case 8: {
            int g = in.readByte();
            if (!tables.containsKey(g)) {
                new Out(45).u("Game này chưa mở.").to(c);
                return;
            }
            c.room = g;
            new Out(8).b(g).to(c);
            return;
        }
        case 2: {
            Table[] ts = tables.get(c.room);
            if (ts == null) {
                new Out(2).s(-1).u("Bạn chưa chọn game.").to(c);
                return;
            }
            Out o = new Out(2).s(ts.length);
            for (Table x : ts)
                x.row(o);
            o.to(c);
            return;
        }
        case 17:
            c.room = -1;
            return;
        case 3: {
            Table to = table(c.room, in.readShort());
            if (to == null)
                new Out(3).b(0).u("Bàn không tồn tại.").to(c);
            else
                to.join(c, in.readUTF());
            return;
        }
        case 35: {
            int g = in.readByte();
            Table to = table(g, in.readShort());
            if (to == null) {
                new Out(3).b(0).u("Bàn không tồn tại.").to(c);
                return;
            }
            Client host = c.inviter != null && c.inviter.table == to ? c.inviter : null;
            c.inviter = null;
            new Out(57).b(g).to(c);
            to.join(c, host != null ? null : "");
            if (host != null && c.table == to)
                new Out(34).b(0).u(a.name).to(host);
            return;
        }
        case 34: {
            String name = in.readUTF();
            Account b = accounts.get(name.toLowerCase());
            Client o = b == null ? null : b.online;
            if (t == null || o == null || o.table != null) {
                new Out(35).i(0).u(name).to(c);
                return;
            }
            o.inviter = c;
            new Out(34).b(1).u(a.name).b(t.game).s(t.id).s(0).i(t.stake).i(0).i(-1).i(t.count()).to(o);
            return;
        }
        case -100: {
            List<Account> idle = new ArrayList<Account>();
            for (Account b : accounts.values())
                if (b.online != null && b.online.table == null)
                    idle.add(b);
            Out o = new Out(-100).s(idle.size());
            for (Account b : idle)
                o.u(b.name).i(b.money).b(0).u(b.rank());
            o.to(c);
            return;
        }
        case 24:
            if (t != null)
                new Out(24).u(a.name).u(in.readUTF()).z(false).to(t);
            return;
        case 16:
            if (t != null)
                t.leave(c);
            else
                new Out(16).s(0).u("").u(a.name).to(c);
            return;
        case -97:
            if (t != null) {
                t.leave(c);
                for (int pass = 1; pass >= 0 && c.table == null; pass--)
                    for (Table x : tables.get(t.game))
                        if (c.table == null && x != t && x.password.length() == 0 && x.count() >= pass && x.count() < x.seats.length && a.money >= x.minCoin)
                            x.join(c, "");
            }
            return;
        case 15:
            if (t != null)
                t.startBy(c);
            return;
        case 48: case 4: case 5: case 6: case 7: case -84: case 58: case 59: case 60: case 25: case -86:
            if (t != null)
                t.move(c, type, in);
            return;
        case 51: {
            Out o = new Out(51).b(a.inbox.size());
            for (String[] m : a.inbox)
                o.i(Integer.parseInt(m[0])).u(m[1]).u(m[2]).u(m[3]).b(Integer.parseInt(m[5]));
            o.to(c);
            return;
        }
        case 54: {
            String[] m = find(a.inbox, "" + in.readInt());
            if (m == null) {
                new Out(45).u("Tin nhắn không còn.").to(c);
                return;
            }
            m[5] = "1";
            new Out(54).i(Integer.parseInt(m[0])).u(m[1]).u(m[2]).u(m[4]).to(c);
            return;
        }
        case 53: {
            String[] m = find(a.inbox, "" + in.readInt());
            if (m == null) {
                new Out(53).b(0).u("Không tìm thấy tin nhắn.").to(c);
            } else {
                a.inbox.remove(m);
                new Out(53).b(1).i(Integer.parseInt(m[0])).to(c);
            }
            return;
        }
        case 107:
            new Out(107).b(3).u("Tin nhắn 5.000đ: 5.000 Xu").u("NAP").s(8577).u("Tin nhắn 10.000đ: 10.000 Xu").u("NAP").s(8677)
                .u("Tin nhắn 15.000đ: 15.000 Xu").u("NAP").s(8777).to(c);
            return;
        case 108:
            // Billing stays unpaid: a card top-up is always refused, no money is ever credited.
            new Out(45).u("Nạp thẻ không thành công: thẻ không được chấp nhận.").to(c);
            return;
        case -99: {
            Out o = new Out(-99).i(REWARDS.length);
            for (Object[] r : REWARDS)
                o.i((Integer) r[0]).i((Integer) r[1]).u((String) r[2]).i(0).u("").i((Integer) r[3]).u("").u("");
            o.i(a.money).to(c);
            return;
        }
        case -98: {
            int id = in.readInt();
            Object[] r = id >= 1 && id <= REWARDS.length ? REWARDS[id - 1] : null;
            int price = r == null ? 0 : (Integer) r[3];
            String text = r == null ? "Phần thưởng không tồn tại." : a.money < price ? "Bạn cần có " + price + " Xu để đổi phần thưởng này." : null;
            if (text == null) {
                a.money -= price;
                a.transfers.add(new String[] { "GD" + nextId++, (String) r[2], now(), "" + price });
                text = "Bạn đã đổi " + r[2] + ", giao dịch đang chờ duyệt.";
                profile(c);
            }
            new Out(45).u(text).to(c);
            return;
        }
        case -66: {
            Out o = new Out(-66).i(a.transfers.size());
            for (String[] r : a.transfers)
                o.u(r[0]).u(r[1]).i(1).u(r[2]);
            o.to(c);
            return;
        }
        case -67: {
            String[] r = find(a.transfers, in.readUTF());
            if (r == null) {
                new Out(45).u("Giao dịch không còn.").to(c);
                return;
            }
            a.transfers.remove(r);
            a.money += Integer.parseInt(r[3]);
            new Out(-67).b(99).i(Integer.parseInt(r[3])).to(c);
            profile(c);
            return;
        }
        case -70: {
            Out o = new Out(-70).b(a.transfers.size());
            for (String[] r : a.transfers)
                o.u(r[0]).u(a.name).u(r[1]).i(Integer.parseInt(r[3])).u(r[0]);
            o.to(c);
            return;
        }
        default:
            System.err.println("unanswered request " + type);
        }
    }
}
