package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextBox;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The table every game stands on, joined as the program joins it: the server's packets go
 * through MessageDispatcher to HallScreen and HallScreen.currentGame (a Tiến lên table, 57 byte 1),
 * keys go through the game loop, and what the client sends is read back. The local player is "an".
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class TableTest {

    /**
     * Runs once for the class. The tests run in name order and share one connection and one table,
     * so each one starts where the last one stopped. For example, g_roundEnd has no join of its
     * own and uses the table f_start dealt.
     */
    @BeforeClass
    public static void login() throws IOException {
        Emu.startProgram();
        Emu.connect();
        // The fields must match what the client reads for 12 in both order and type. A missing or
        // extra field shifts every later read.
        Emu.receive(12, new Emu.Body() {
            public void write(DataOutputStream o) throws IOException {
                o.writeUTF("an");
                o.writeInt(20000);
                o.writeUTF("an");
                o.writeByte(1);
                o.writeInt(20000);
                o.writeInt(0);
                o.writeInt(0);
                o.writeInt(0);
                o.writeUTF("");
                o.writeUTF("");
                o.writeInt(0);
            }
        });
    }

    static GameTable table() {
        return HallScreen.currentGame;
    }

    /** 57 (Tiến lên) and 3: the table's state with the players in server seat order. */
    static void join(final String owner, final boolean playing, final String[] names) throws IOException {
        // 57 comes before 3, so the Tiến lên table exists as HallScreen.currentGame when the table
        // state arrives.
        Emu.receive(57, new Emu.Body() {
            public void write(DataOutputStream o) throws IOException {
                o.writeByte(1);
            }
        });
        Emu.receive(3, tableState(owner, playing, names));
        assertTrue(HallScreen.currentPanel == table());
    }

    /**
     * Players are written in server seat order. The client turns that order into screen positions
     * counted from the local seat.
     */
    static Emu.Body tableState(final String owner, final boolean playing, final String[] names) {
        return new Emu.Body() {
            public void write(DataOutputStream o) throws IOException {
                o.writeByte(1);
                o.writeByte(1);
                o.writeShort(4);
                o.writeInt(100);
                o.writeByte(0);
                o.writeUTF(owner);
                // This count must equal the number of player records written by the loop below.
                o.writeByte(names.length);
                o.writeInt(1000);
                o.writeBoolean(playing);
                o.writeInt(0);
                o.writeInt(0);
                for (int i = 0; i < names.length; i++) {
                    o.writeUTF(names[i]);
                    o.writeByte(1);
                    o.writeInt(20000);
                    o.writeByte(-1);
                    o.writeBoolean(false);
                    o.writeInt(0);
                    o.writeUTF("Tập sự");
                }
            }
        };
    }

    static void joined(final int seat, final String name) throws IOException {
        Emu.receive(19, new Emu.Body() {
            public void write(DataOutputStream o) throws IOException {
                o.writeShort(seat);
                o.writeUTF(name);
                o.writeByte(1);
                o.writeInt(20000);
                o.writeByte(-1);
                o.writeInt(0);
                o.writeUTF("Tập sự");
            }
        });
    }

    static void left(final String owner, final String name) throws IOException {
        Emu.receive(16, new Emu.Body() {
            public void write(DataOutputStream o) throws IOException {
                o.writeShort(0);
                o.writeUTF(owner);
                o.writeUTF(name);
            }
        });
    }

    /**
     * frame[0] is the packet type. The stream returned starts at the body, one byte in. Frames
     * come back in the order they were sent, so every earlier frame has to be read off first.
     */
    static DataInputStream sent(int type) throws IOException {
        byte[] frame = Emu.nextSent();
        assertEquals(type, frame[0]);
        return new DataInputStream(new java.io.ByteArrayInputStream(frame, 1, frame.length - 1));
    }

    static void waitFor(Emu.Condition c, String what) {
        Emu.waitFor(c, what);
    }

    /** Opens the table's "Menu" and runs the entry at index (the popup opens on its first entry). */
    static void menu(int index) {
        Emu.press(17);
        // Fails at once if key 17 did not open the popup, so a wrong index cannot run an entry on
        // some other screen.
        assertTrue(table().popupOpen);
        for (int i = 0; i < index; i++)
            Emu.press(13);
        Emu.press(18);
    }

    /** Sit: seats follow the server's seat order from the local seat; the leaver's seat goes, the owner passes on; leaving asks first, then sends 16. */
    @Test
    public void a_sitAndLeave() throws IOException {
        join("binh", false, new String[] { "binh", "an" });
        // With four seats, a position is the server seat minus the local seat, modulo 4. binh in
        // seat 0 against an in seat 1 gives (0 - 1 + 4) % 4 = 3.
        assertEquals(3, table().findPlayer("binh").position);
        assertEquals("an", table().seats[0].name);
        joined(2, "chi");
        // chi in seat 2 gives (2 - 1 + 4) % 4 = 1.
        assertEquals(1, table().findPlayer("chi").position);
        // The first name is the new owner. It is the local player, so seat 0 takes ownership and
        // the centre key turns into "Bắt đầu".
        left("an", "binh");
        assertNull(table().findPlayer("binh"));
        assertTrue(table().seats[0].isOwner);
        assertEquals("Bắt đầu", table().centerKey.label);

        menu(5);
        // Opening the menu sends -100 before any entry runs. That frame is read off here so the
        // next check sees only what the entry sent.
        sent(-100);
        assertTrue(table().confirming);
        // The leave entry only asks. Nothing goes out until the answer key 17 is pressed.
        assertTrue(Emu.sentNothing());
        Emu.press(17);
        assertEquals(0, sent(16).readShort());
        // The server's 16 naming the local player as the leaver is what takes the client off the
        // table.
        left("chi", "an");
        assertTrue(HallScreen.currentPanel != table());
        // Leaving sent only the one 16, with no repeat after the server confirmed it.
        assertTrue(Emu.sentNothing());
    }

    /** Chat: a key opens the text box, its line goes out as 24; a line from the server shows over the speaker's seat. */
    @Test
    public void b_chat() throws IOException {
        join("an", false, new String[] { "an", "binh" });
        // The game loop reads the character from lastKey, so it has to be set before the key
        // press.
        main.GameCanvas.lastKey[0] = '1';
        Emu.press(1);
        // The text box is shown through the phone's Display. That may happen after press returns,
        // so the test polls instead of checking once.
        waitFor(new Emu.Condition() {
            public boolean holds() {
                return Display.getDisplay(main.MMidlet.getInstance()).getCurrent() instanceof TextBox;
            }
        }, "the phone's text box");
        TextBox box = (TextBox) Display.getDisplay(main.MMidlet.getInstance()).getCurrent();
        box.setString("xin chào");
        // The OK command goes straight to the listener the table gave the box, just as the phone
        // would deliver it.
        new TextBoxListener(table().inputField, box).commandAction(new Command(Text.okLabel(), Command.OK, 1), box);
        Emu.press(16);
        assertEquals("xin chào", sent(24).readUTF());
        // A sent line clears the input field, so the next key press opens a new box.
        assertNull(table().inputField);
        Emu.receive(24, new Emu.Body() {
            public void write(DataOutputStream o) throws IOException {
                o.writeUTF("binh");
                o.writeUTF("chào bạn");
                // The server's 24 carries the speaker, the text and a flag. The line shows as the
                // speaker's bubble, not as a packet sent.
                o.writeBoolean(false);
            }
        });
        assertEquals("chào bạn", table().findPlayer("binh").bubbleText);
    }

    /** A tap on the table before any card is dealt, or with the text box open, is ignored (it used to kill the event thread). */
    @Test
    public void c_tapWithoutCardsOrListIsIgnored() throws IOException {
        join("an", false, new String[] { "an", "binh" });
        // pointerDragging has to be set for pointerDragged to be treated as a drag on the table.
        main.GameCanvas.pointerDragging = true;
        HallScreen.pointerDragged(120, 250);
        // The second tap comes with the invite text field open, which is the other case that must
        // be ignored.
        table().setupInviteField();
        main.GameCanvas.pointerDragging = true;
        HallScreen.pointerDragged(120, 250);
        assertTrue(Emu.sentNothing());
        // Closes the field, so the next test starts with no dialog on the table.
        new CloseDialogCommand(table()).execute();
    }

    /** Invite: the owner's menu asks for the idle players (-100), "Mời chơi" lists them, "Mời" sends 34; the list drops one who sits down elsewhere. */
    @Test
    public void d_inviteFromIdleList() throws IOException {
        join("an", false, new String[] { "an" });
        // The table menu opens on its first entry, "Mời chơi". Opening it sends -100, the request
        // for idle players.
        Emu.press(17);
        sent(-100);
        Emu.receive(-100, new Emu.Body() {
            public void write(DataOutputStream o) throws IOException {
                // The list answer is a short count, then per player a name, coins, a byte and a
                // rank title.
                o.writeShort(2);
                String[] names = { "binh", "chi" };
                for (int i = 0; i < 2; i++) {
                    o.writeUTF(names[i]);
                    o.writeInt(20000);
                    o.writeByte(0);
                    o.writeUTF("Tập sự");
                }
            }
        });
        // Runs "Mời chơi", which fills the list from the -100 answer above.
        Emu.press(18);
        PopupDialog list = table().playerList;
        assertNotNull(list);
        assertEquals(2, list.items.size());
        // chi sits down at this table, so chi drops out of the invite list.
        joined(1, "chi");
        assertEquals(1, list.items.size());
        // Removing a name that is not in the list changes nothing and throws nothing.
        list.removeItem("dung"); // as when one who was not in the list sits down
        assertEquals(1, list.items.size());
        Emu.press(17);
        // "Mời" invites the selected row, which is the first row left (binh), and closes the list.
        assertEquals("binh", sent(34).readUTF());
        assertTrue(!table().items.contains(list));
    }

    /** Invited: the offer (34) asks first; yes answers 35 and the table (3) seats the player, also when it comes before the send returns. */
    @Test
    public void e_invitedAcceptsAndSits() throws IOException {
        // Takes the local player off the table left by the last test. The empty owner name leaves
        // no one to pass ownership to.
        left("", "an");
        Emu.receive(34, new Emu.Body() {
            public void write(DataOutputStream o) throws IOException {
                o.writeByte(1);
                o.writeUTF("binh");
                o.writeByte(1);
                o.writeShort(4);
                o.writeShort(0);
                o.writeInt(100);
                o.writeInt(0);
                o.writeInt(-1);
                o.writeInt(1);
            }
        });
        // An offer asks before it answers. Nothing is sent until the yes key.
        assertTrue(HallScreen.currentPanel.confirming);
        // The table state is queued to arrive during the send of 35, before press returns. Seating
        // has to work in that order too.
        Emu.answerNextSend(3, tableState("binh", false, new String[] { "binh", "an" }));
        Emu.press(17);
        // 35 echoes parts of the offer: the byte after the name (1), both shorts (4, 0) and the
        // int -1. The offer's 100, 0 and 1 are not sent back.
        DataInputStream in = sent(35);
        assertEquals(1, in.readByte());
        assertEquals(4, in.readShort());
        assertEquals(0, in.readShort());
        assertEquals(-1, in.readInt());
        assertTrue(HallScreen.currentPanel == table() && !table().loading);
        assertEquals("an", table().seats[0].name);
        assertNotNull(table().findPlayer("binh"));
    }

    /** Start: alone the owner cannot start; with a player "Bắt đầu" sends 15, and the deal shows the own cards face up and the other's covered. */
    @Test
    public void f_start() throws IOException {
        join("an", false, new String[] { "an" });
        // With no other player at the table, the start key sends nothing.
        Emu.press(16);
        assertTrue(Emu.sentNothing());
        Emu.press(16);
        joined(1, "binh");
        Emu.press(16);
        // Start is sent only once a second player has sat down.
        assertEquals(0, sent(15).readShort());
        // Thirteen cards, one byte each. The deal below writes an int count ahead of them and then
        // the two names in play.
        final byte[] hand = { 12, 0, 25, 3, 40, 7, 8, 9, 10, 11, 13, 14, 15 };
        Emu.receive(15, new Emu.Body() {
            public void write(DataOutputStream o) throws IOException {
                o.writeByte(1);
                o.writeInt(hand.length);
                o.write(hand);
                o.writeByte(2);
                o.writeUTF("an");
                o.writeUTF("binh");
            }
        });
        Player me = table().seats[0], other = table().findPlayer("binh");
        assertEquals(13, me.cards.length);
        // The other player's cards stay unknown (null). Only their count, 13, is kept in mark.
        assertTrue(other.cards == null && other.mark == 13);
        Image frame = Image.createImage(main.GameCanvas.screenWidth, main.GameCanvas.screenHeight);
        HallScreen.getInstance().paint(frame.getGraphics());
        int w = CardRenderer.cardWidth, h = CardRenderer.cardHeight;
        // Own cards are face up: no pixel in their strip has the card-back colour.
        assertEquals(0, backPixels(frame, me.startX, me.cardY - h, me.totalWidth, h));
        // The other player's covered cards are drawn in the card width to the left of baseX. More
        // than a quarter of that area must show the back colour.
        assertTrue(backPixels(frame, other.baseX - w, other.cardY - h, w, h) > w * h / 4);
        assertTrue(whitePixels(frame, me.startX, me.cardY - h, me.totalWidth, h) > me.totalWidth * h / 2);
    }

    /**
     * 0x2040a0 is the card-back colour these checks look for.
     */
    static int backPixels(Image img, int x, int y, int w, int h) {
        return count(img, x, y, w, h, 0x2040a0);
    }

    static int whitePixels(Image img, int x, int y, int w, int h) {
        return count(img, x, y, w, h, 0xffffff);
    }

    /**
     * getRGB returns ARGB, so alpha is masked off before comparing. The rectangle has to lie
     * inside the image.
     */
    static int count(Image img, int x, int y, int w, int h, int rgb) {
        int[] px = new int[w * h];
        img.getRGB(px, 0, w, x, y, w, h);
        int n = 0;
        for (int i = 0; i < px.length; i++)
            if ((px[i] & 0xffffff) == rgb)
                n++;
        return n;
    }

    /** Round end: 114 shows every line of the result, 69 the new coins (the local account's too); "Thống kê" shows the lines again. */
    @Test
    public void g_roundEnd() throws IOException {
        // 114 is a byte count, then per player a name, a place byte and an amount. Place 1 shows
        // as "Nhất" and 2 as "Nhì". A negative amount shows as "Thua".
        Emu.receive(114, new Emu.Body() {
            public void write(DataOutputStream o) throws IOException {
                o.writeByte(2);
                o.writeUTF("an");
                o.writeByte(1);
                o.writeInt(100);
                o.writeUTF("binh");
                o.writeByte(2);
                o.writeInt(-100);
            }
        });
        // 69 is a byte count, then per player a name, new coins and the change. The new coins are
        // taken as given: 19900 for binh, not recomputed from the change.
        Emu.receive(69, new Emu.Body() {
            public void write(DataOutputStream o) throws IOException {
                o.writeByte(2);
                o.writeUTF("an");
                o.writeInt(20100);
                o.writeInt(100);
                o.writeUTF("binh");
                o.writeInt(19900);
                o.writeInt(-100);
            }
        });
        assertEquals("an: Nhất - Thắng 100 Xu", table().resultLines[0]);
        assertEquals("binh: Nhì - Thua -100 Xu", table().resultLines[1]);
        assertTrue(table().waiting);
        assertEquals(19900, table().findPlayer("binh").getCoin());
        // The local account's balance follows the table's 69 as well: 20100.
        assertEquals(20100, main.GameCanvas.localPlayer.getBalance());
        assertEquals("Bắt đầu", table().centerKey.label);
        // Closes the result dialog opened by 114.
        Emu.press(16);
        assertTrue(!table().loading);
        // Entry 1, "Thống kê", shows the stored result lines again. It needs no new 114.
        menu(1);
        sent(-100);
        assertTrue(table().waiting);
        // Closes that dialog, so the next test starts on a plain table.
        Emu.press(16);
    }

    /** The menu's inbox and top-up entries ask the server (51, 107). */
    @Test
    public void h_menuInboxAndTopUp() throws IOException {
        join("an", false, new String[] { "an", "binh" });
        menu(2);
        sent(-100);
        // The inbox request goes out after the menu's own -100.
        sent(51);
        join("an", false, new String[] { "an", "binh" });
        menu(3);
        sent(-100);
        sent(107);
    }

    /** A joiner at an idle table may get ready: 48 toggles the key between ready and cancel. */
    @Test
    public void i_joinerGetsReady() throws IOException {
        join("binh", false, new String[] { "binh", "an" });
        // binh owns this idle table, so the local joiner's centre key is "ready", not "start".
        assertEquals(Text.readyLabel(), table().centerKey.label);
        Emu.press(16);
        // 48 carries a short 0. The same packet is sent for both ready and cancel.
        assertEquals(0, sent(48).readShort());
        assertEquals(Text.cancelReadyLabel(), table().centerKey.label);
        Emu.press(16);
        sent(48);
        assertEquals(Text.readyLabel(), table().centerKey.label);
    }
}
