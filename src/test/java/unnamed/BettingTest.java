package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Poker (57 byte 8) and Liêng (57 byte 5) as the program plays them: the server's packets
 * go through MessageDispatcher / GameProtocolHandler to HallScreen and the table, keys through the
 * game loop, and the requests sent are read back. "me" plays against "an". Cards: suit = code / 13,
 * code % 13 = 0 for A .. 12 for K.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class BettingTest {
    /** The rest of a join (3 byte 1, byte game ...): table 1, owner "me", players "me" and "an", no round. */
    static final String JOIN = " s1 i100 b0 ume b2 i1000 z0 i0 i0 ume b1 i20000 b-1 z0 i0 u uan b1 i20000 b-1 z0 i0 u";

    /**
     * The name is set before any packet, so the seat "me" in JOIN is taken as the local player.
     */
    @BeforeClass
    public static void sitDown() throws IOException {
        Emu.startProgram();
        Emu.connect();
        main.GameCanvas.localPlayer.name = "me";
        recv("57 b8");
        recv("3 b1 b8" + JOIN);
    }

    /** A server packet: the code, then the body (b byte, s short, i int, z boolean, u UTF with '_' for a space). */
    static void recv(String spec) throws IOException {
        // Tokens are split on single spaces, so no value can hold one. '_' stands for a space and
        // cannot itself be sent. A bare "u" writes an empty string.
        final String[] t = spec.split(" ");
        Emu.receive(Integer.parseInt(t[0]), new Emu.Body() {
            public void write(DataOutputStream out) throws IOException {
                for (int k = 1; k < t.length; k++) {
                    String v = t[k].substring(1);
                    switch (t[k].charAt(0)) {
                        case 'b': out.writeByte(Integer.parseInt(v)); break;
                        case 's': out.writeShort(Integer.parseInt(v)); break;
                        case 'i': out.writeInt(Integer.parseInt(v)); break;
                        case 'z': out.writeBoolean(v.equals("1")); break;
                        default: out.writeUTF(v.replace('_', ' '));
                    }
                }
            }
        });
    }

    /** The next request the client sent, checked to be of the type; its body to read. */
    static DataInputStream sent(int type) throws IOException {
        byte[] f = Emu.nextSent();
        // f[0] is a signed byte, so a type above 127 has to be given as its negative value, as
        // with -118.
        assertEquals(type, f[0]);
        return new DataInputStream(new ByteArrayInputStream(f, 1, f.length - 1));
    }

    static GameTable table() {
        return HallScreen.currentGame;
    }

    static Player seat(String name) {
        return table().findPlayer(name);
    }

    static void keys(String center, String left, String right) {
        assertEquals(center, table().centerKey.label);
        assertEquals(left, table().leftKey.label);
        assertEquals(right, table().rightKey.label);
    }

    /** Pixels of the colour at the table centre (above the middle) of a frame painted as the game loop paints it. */
    static int shown(int color) {
        Image image = Image.createImage(main.GameCanvas.screenWidth, main.GameCanvas.screenHeight);
        HallScreen.getInstance().paint(image.getGraphics());
        // For example, on a 240x320 screen the window is x 105..134 and y 80..159, which is 30 by
        // 80 pixels.
        int w = 30, h = image.getHeight() / 4, n = 0;
        int[] rgb = new int[w * h];
        image.getRGB(rgb, 0, w, image.getWidth() / 2 - 15, h, w, h);
        // Alpha is masked off, so only the RGB value has to match.
        for (int i = 0; i < rgb.length; i++)
            if ((rgb[i] & 0xFFFFFF) == color)
                n++;
        return n;
    }

    /** Opens the raise menu with the left key, picks entry i and runs it with fire (or the right key). */
    static int raise(int i, boolean rightKey) throws IOException {
        // 17, the left soft key, opens the menu. Each 13 steps down one entry, and 16 or 18 runs
        // the entry.
        Emu.press(17);
        assertTrue(table().popupOpen);
        for (int k = 0; k < i; k++)
            Emu.press(13);
        Emu.press(rightKey ? 18 : 16);
        assertFalse(table().popupOpen);
        return sent(59).readInt();
    }

    /** Bet: call, check, each raise-menu entry, all-in; the owed amount and the pot show at the table centre. */
    @Test
    public void a_bet() throws IOException {
        // Own cards 0 and 13 are two aces. Chips are 20000 each, from JOIN.
        recv("15 b1 i2 b0 b13 b2 ume uan");
        recv("-118 ume uan i300");
        recv("25 ume i100");
        assertEquals(300, table().potSize);
        assertEquals(100, table().owed);
        assertTrue(shown(0xFFCC00) > 0 && shown(0x00FF00) > 0);
        keys(Text.call(), "Menu", Text.fold());
        Emu.press(16);
        assertEquals(0, sent(60).readShort());
        recv("60 i100 ume uan i0");
        // The call adds the 100 owed: 300 + 100 = 400.
        assertEquals(400, table().potSize);
        assertEquals(0, table().owed);
        recv("60 i0 uan u i0");
        recv("25 ume i0");
        keys(Text.check(), Text.bet(), Text.fold());
        Emu.press(16);
        assertEquals(0, sent(60).readShort());
        // The raise menu: all in, owed + pot / 2, owed + pot / 4, owed + 2 pot; its back key sends nothing.
        int[] want = { 20000, 200, 100, 800 };
        for (int i = 0; i < 4; i++) {
            recv("25 ume i0");
            assertEquals(want[i], raise(i, i == 3));
        }
        recv("25 ume i0");
        // The first 17 opens the menu and the second closes it.
        Emu.press(17);
        Emu.press(17);
        assertFalse(table().popupOpen);
        assertTrue(Emu.sentNothing());
        // The other raises 300: the pot and what "me" owes go up on this screen too.
        recv("59 i1000 i300 i0 uan ume i300");
        assertEquals(1000, table().potSize);
        assertEquals(300, table().owed);
        keys(Text.call(), "Menu", Text.fold());
        // Owed 300 and pot 1000 give 300 + 1000 / 2 = 800.
        assertEquals(300 + 500, raise(1, false));
        // Owed 25000 is more than the 20000 chips, so the centre key turns into all in and sends
        // the chips, not the owed amount.
        recv("25 ume i25000");
        keys(Text.allIn(), "Menu", Text.fold());
        Emu.press(16);
        assertEquals(20000, sent(59).readInt());
    }

    /** Fold: the right key folds (48); one player left wins the pot. */
    @Test
    public void b_fold() throws IOException {
        recv("15 b1 i2 b0 b13 b2 ume uan");
        recv("25 ume i100");
        Emu.press(18);
        assertEquals(0, sent(48).readShort());
        recv("48 ume u i0");
        assertTrue(seat("me").folded);
        assertEquals(2, seat("me").status);
        recv("114 b2 uan b1 i150 ume b2 i-150");
        assertEquals("an: Nhất - Thắng 150 Xu", table().resultLines[0]);
        Emu.press(16);
        recv("15 b1 i2 b0 b13 b2 ume uan");
        assertFalse(seat("me").folded);
        recv("48 uan u i0");
        assertTrue(seat("an").folded);
        recv("114 b2 ume b1 i150 uan b2 i-150");
        assertEquals("me: Nhất - Thắng 150 Xu", table().resultLines[0]);
        Emu.press(16);
    }

    /**
     * Reads a private boolean of PlayerSeat; the field name must match exactly.
     */
    static boolean flag(Player p, String name) throws Exception {
        Field f = PlayerSeat.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.getBoolean(p);
    }

    /** Poker: the blinds' chips show, each board (33) shows and the own best hand is named. */
    @Test
    public void c_blindsBoardAndBestHand() throws Exception {
        recv("15 b1 i2 b0 b12 b2 ume uan");
        recv("-118 uan ume i300");
        assertTrue(flag(seat("an"), "isDealer") && flag(seat("me"), "isAllIn"));
        assertEquals(0, table().owed);
        recv("33 i3 b9 b36 b14");
        // Own cards 0 (A) and 12 (K) with board 9 (10), 36 (J) and 14 (2) make no pair.
        assertArrayEquals(new int[] { 9, 36, 14 }, ((PokerTable) table()).communityCards);
        assertEquals("High card", seat("me").bubbleText);
        // Adding 50 (Q) makes A-K-Q-J-10.
        recv("33 i4 b9 b36 b14 b50");
        assertEquals("Straight", seat("me").bubbleText);
    }

    /** Showdown: the other's hand turns face up with its rank (a top seat's under its cards), the winning five stand out, the result shows. */
    @Test
    public void d_showdown() throws IOException {
        recv("19 s2 uba b1 i20000 b-1 i0 u");
        recv("62 uba i2 b3 b4");
        // Paints one frame; the pixel count is not used.
        shown(0);
        recv("19 s3 ucu b1 i20000 b-1 i0 u");
        recv("62 ucu i2 b5 b6");
        assertEquals(seat("ba").cardY + CardRenderer.cardHeight, seat("ba").statusY);
        recv("32 uan i2 b1 b27");
        recv("-101 b2 ume i0 b4 b1 b7 b0 b0 b0 b12 b9 b36 b50 uan i0 b1 b0 b4 b0 b0 b1 b27");
        assertArrayEquals(new int[] { 1, 27 }, seat("an").cards);
        assertTrue(seat("an").faceUp);
        assertEquals(1, seat("an").rankIndex);
        assertEquals(4, seat("me").rankIndex);
        // Of the board, only 14 comes back changed, as 1014.
        assertArrayEquals(new int[] { 9, 36, 1014, 50 }, ((PokerTable) table()).communityCards);
        recv("114 b2 ume b1 i300 uan b2 i-300");
        assertEquals("me: Nhất - Thắng 300 Xu", table().resultLines[0]);
        assertEquals("an: Nhì - Thua -300 Xu", table().resultLines[1]);
        assertEquals("Bắt đầu", table().centerKey.label);
        Emu.press(16);
    }

    /** Liêng: antes (105), check on the left, raise on the right, fold in the centre; the hands are named. */
    @Test
    public void e_lieng() throws IOException {
        // This game and table stay in place for liengHandNames, which sorts after e_lieng.
        recv("57 b5");
        recv("3 b1 b5" + JOIN);
        recv("15 b1 i3 b6 b7 b8 b2 ume uan");
        // 6, 7 and 8 are 7-8-9 of one suit.
        assertEquals("Liêng", seat("me").bubbleText);
        recv("105 i200");
        recv("25 ume i0");
        // With nothing owed, Liêng puts fold in the centre, where poker puts check.
        keys(Text.fold(), Text.check(), Text.raise());
        Emu.press(17);
        assertEquals(0, sent(60).readShort());
        recv("60 i0 ume uan i0");
        recv("59 i300 i100 i0 uan ume i100");
        assertEquals(100, table().owed);
        keys(Text.call(), "Menu", Text.raise());
        // The right key opens the raise menu, and fire takes its first entry, all in.
        Emu.press(18);
        Emu.press(16);
        assertEquals(20000, sent(59).readInt());
        recv("25 ume i100");
        Emu.press(16);
        assertEquals(0, sent(60).readShort());
        recv("32 uan i3 b10 b23 b36");
        recv("-101 b2 ume i0 b-1 b0 b2 b0 b0 uan i0 b-1 b0 b2 b0 b0");
        // 10, 23 and 36 are three jacks (code % 13 = 10). The number is code % 13 + 1 = 11.
        assertEquals("Sáp 11", seat("an").bubbleText);
        recv("114 b2 uan b1 i400 ume b2 i-400");
        Emu.press(16);
        recv("15 b1 i3 b6 b7 b8 b2 ume uan");
        recv("25 ume i0");
        // With nothing owed, fire in the centre now folds, which sends 48.
        Emu.press(16);
        assertEquals(0, sent(48).readShort());
    }

    /**
     * Deals a fresh hand to "me" at the current table and returns the name shown for it.
     */
    static String lieng(int a, int b, int c) throws IOException {
        recv("15 b1 i3 b" + a + " b" + b + " b" + c + " b2 ume uan");
        return seat("me").bubbleText;
    }

    /** Liêng hand names: three of a kind, straights (A-2-3 and Q-K-A too, not K-A-2 or J-A-A), three faces, points. */
    @Test
    public void liengHandNames() throws IOException {
        assertEquals("Sáp 1", lieng(0, 13, 26));
        assertEquals("Liêng", lieng(0, 14, 28));
        assertEquals("Liêng", lieng(11, 25, 0));
        // K-A-2 is no straight.
        assertEquals("3 điểm", lieng(12, 0, 14));
        // The jack adds nothing, so the two aces make 2 points.
        assertEquals("2 điểm", lieng(10, 0, 13));
        assertEquals("Liêng", lieng(10, 24, 38));
        assertEquals("Ảnh", lieng(10, 23, 11));
        // 10 + 10 + J is 0 points.
        assertEquals("0 điểm", lieng(9, 22, 23));
        // 4 + 5 + 7 = 16, which counts as 6.
        assertEquals("6 điểm", lieng(3, 17, 32));
    }

    static String poker(int[] cards, int[] board) {
        // A seat that belongs to no table, so evaluateHand is checked on its own.
        PlayerSeat s = new PlayerSeat("x", "0", 0, "");
        s.cards = cards;
        s.evaluateHand(board);
        return s.bubbleText;
    }

    /** Poker hand rank from the two own cards and five on the board: the best five of seven count. */
    @Test
    public void pokerRankFromSevenCards() {
        // A-2 with 3, 4 and 5 is the low straight A-2-3-4-5.
        assertEquals("Straight", poker(new int[] { 0, 14 }, new int[] { 28, 42, 4, 20, 37 }));
        assertEquals("Straight", poker(new int[] { 9, 23 }, new int[] { 37, 51, 0, 2, 3 }));
        // Q-K-A-2-3 does not wrap round into a straight.
        assertEquals("High card", poker(new int[] { 11, 25 }, new int[] { 0, 14, 28, 44, 8 }));
        assertEquals("Flush", poker(new int[] { 1, 5 }, new int[] { 7, 9, 11, 16, 30 }));
        assertEquals("Royal Flush", poker(new int[] { 4, 5 }, new int[] { 6, 7, 8, 22, 35 }));
        assertEquals("Full house", poker(new int[] { 2, 15 }, new int[] { 28, 12, 25, 38, 1 }));
        assertEquals("Four of a kind", poker(new int[] { 2, 15 }, new int[] { 28, 41, 12, 25, 38 }));
        // Three pairs (3s, kings, 2s) still rank as two pair.
        assertEquals("Two pair", poker(new int[] { 2, 15 }, new int[] { 12, 25, 1, 14, 33 }));
        assertEquals("Three of a kind", poker(new int[] { 2, 15 }, new int[] { 28, 12, 34, 20, 48 }));
        // A null board ranks the two own cards alone.
        assertEquals("One Pair", poker(new int[] { 2, 15 }, null));
    }
}
