package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static unnamed.BettingTest.recv;
import static unnamed.BettingTest.seat;
import static unnamed.BettingTest.sent;
import static unnamed.BettingTest.table;

import java.io.DataInputStream;
import java.io.IOException;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Xì tố (57 byte 2) and Ba cây (57 byte 4) as the program plays them: packets through
 * MessageDispatcher / GameProtocolHandler to HallScreen and the table, keys through the game loop,
 * requests read back. "me" plays against "an". Cards: suit = code / 13 (0 bích, 1 chuồn, 2 rô,
 * 3 cơ), code % 13 = 0 for A .. 12 for K.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class XitoBaCayTest {

    @BeforeClass
    public static void sitDown() throws IOException {
        Emu.startProgram();
        Emu.connect();
        // Packets name the local player by this, so the "ume" fields below mean this seat.
        main.GameCanvas.localPlayer.name = "me";
    }

    static void join(int game) throws IOException {
        recv("57 b" + game);
        recv("3 b1 b" + game + BettingTest.JOIN);
    }

    /** Xì tố: the card raised is shown (58) and the other's shown card shows; bets each street; showdown; fold. */
    @Test
    public void a_xito() throws IOException {
        join(2);
        recv("15 b1 i2 b0 b13 b2 ume uan");
        recv("105 i200");
        assertEquals(Text.select(), table().centerKey.label);
        Emu.press(15);
        Emu.press(12);
        Emu.press(16);
        // 58 carries the raised card, 13; the kept card 0 then reads 0 + 1000, the own hidden
        // card.
        assertEquals(13, sent(58).readByte());
        assertEquals(1000, seat("me").cards[0]);
        recv("58 ume b13");
        recv("58 uan b5");
        // The other's hidden card reads 99; only the shown 5 is known.
        assertArrayEquals(new int[] { 99, 5, -1, -1, -1 }, seat("an").cards);
        recv("25 ume i0");
        BettingTest.keys(Text.check(), Text.raise(), Text.fold());
        Emu.press(16);
        assertEquals(0, sent(60).readShort());
        recv("60 i0 ume uan i0");
        recv("60 i0 uan u i0");
        recv("-85 b2 ume b26 uan b14");
        assertArrayEquals(new int[] { 1000, 13, 26, -1, -1 }, seat("me").cards);
        assertArrayEquals(new int[] { 99, 5, 14, -1, -1 }, seat("an").cards);
        // 0, 13 and 26 all give code % 13 = 0: three aces.
        assertEquals("Sám cô", seat("me").bubbleText);
        recv("25 ume i0");
        assertEquals(50, BettingTest.raise(2, false));
        recv("59 i250 i50 i0 ume uan i50");
        recv("60 i50 uan u i0");
        assertEquals(300, table().potSize);
        recv("-85 b2 ume b1 uan b44");
        recv("32 uan i5 b1 b5 b14 b44 b-1");
        recv("-101 b2 ume i0 b6 b1 b6 b0 b0 b0 b13 b26 b1 uan i0 b1 b0 b5 b0 b0 b1 b5 b14");
        assertEquals(1, seat("an").cards[0]);
        // 1 and 14 are both 2s, 5 and 44 both 6s: two pairs.
        assertEquals("Thú", seat("an").bubbleText);
        recv("114 b2 ume b1 i300 uan b2 i-300");
        assertEquals("me: Nhất - Thắng 300 Xu", table().resultLines[0]);
        Emu.press(16);
        recv("15 b1 i2 b2 b3 b2 ume uan");
        int shown = seat("me").cards[seat("me").cursor];
        Emu.press(12);
        Emu.press(16);
        assertEquals(shown, sent(58).readByte());
        recv("25 ume i100");
        Emu.press(18);
        assertEquals(0, sent(48).readShort());
        recv("48 ume u i0");
        assertTrue(seat("me").folded);
    }

    static String xito(int[] cards) {
        XitoSeat s = new XitoSeat("x", "0", 0, "");
        s.evaluateHand(cards);
        return s.bubbleText;
    }

    /** Xì tố hand names: the own hidden card (+1000) counts, empty slots (-1) and covered cards (99) don't. */
    @Test
    public void rulesXitoHandNames() {
        assertEquals("Mậu thầu", xito(new int[] { 1000, 5, -1, -1, -1 }));
        assertEquals("Đôi", xito(new int[] { 1000, 13, -1, -1, -1 }));
        // The covered 99 doesn't count: 13 and 26 make the pair of aces.
        assertEquals("Đôi", xito(new int[] { 99, 13, 26, -1, -1 }));
        assertEquals("Thú", xito(new int[] { 1000, 13, 1, 14, 5 }));
        assertEquals("Sám cô", xito(new int[] { 1000, 13, 26, 5, -1 }));
        // 1009 is card 9, a 10; 23, 37, 51 are J, Q, K; 0 the ace.
        assertEquals("Sảnh", xito(new int[] { 1009, 23, 37, 51, 0 }));
        assertEquals("Thùng", xito(new int[] { 1000, 2, 5, 7, 11 }));
        assertEquals("Cù lũ", xito(new int[] { 1000, 13, 26, 5, 18 }));
        assertEquals("Tứ quý", xito(new int[] { 1000, 13, 26, 39, 5 }));
        // 1008 is card 8, a 9; 9 to 12 run 10 to K, all bích.
        assertEquals("Thùng phá sảnh", xito(new int[] { 1008, 9, 10, 11, 12 }));
    }

    /** Turns the three cards (up, then right) and returns the points named once -86 went. */
    static String turnAll() throws IOException {
        // Each pass turns the card under the cursor, then moves right.
        for (int i = 0; i < 3; i++) {
            Emu.press(12);
            Emu.press(15);
        }
        sent(-86);
        return seat("me").bubbleText;
    }

    /**
     * Ba cây: three covered cards; a stake (25, answered 26) moves a table stake to the owner; turning the cards
     * one by one sends -86 once all three are up, a card turned twice counting once; points and result.
     */
    @Test
    public void b_baCay() throws IOException {
        join(4);
        recv("15 b1 i3 b9 b16 b32 b2 ume uan");
        assertTrue(seat("me").covered[0] && seat("me").covered[1] && seat("me").covered[2]);
        assertEquals(Text.bet(), table().centerKey.label);
        Emu.press(16);
        DataInputStream stake = sent(25);
        assertEquals(0, stake.readShort());
        assertEquals(1, stake.readByte());
        recv("26 uan ume i100");
        // The 26 answer moves 100 from an to me.
        assertEquals(19900, seat("an").getCoin());
        assertEquals(20100, seat("me").getCoin());
        Emu.press(15);
        Emu.press(12);
        Emu.press(12);
        Emu.press(14);
        Emu.press(12);
        // Only two different cards are up, one turned twice, so no -86 yet.
        assertTrue(Emu.sentNothing());
        Emu.press(15);
        Emu.press(15);
        Emu.press(12);
        sent(-86);
        // 9, 16, 32 are 10, 4 and 7: 21, so 1 point.
        assertEquals("1 điểm", seat("me").bubbleText);
        Emu.press(12);
        // Turning again after all three are up sends no second -86.
        assertTrue(Emu.sentNothing());
        recv("32 uan i3 b0 b1 b5");
        assertArrayEquals(new int[] { 0, 1, 5 }, seat("an").cards);
        recv("114 b2 uan b1 i100 ume b2 i-100");
        assertEquals("an: Nhất - Thắng 100 Xu", table().resultLines[0]);
        Emu.press(16);
    }

    static String baCay(int a, int b, int c) throws IOException {
        // Deals on the table b_baCay sat at; name order runs b_baCay first.
        recv("15 b1 i3 b" + a + " b" + b + " b" + c + " b2 ume uan");
        return turnAll();
    }

    /** Ba cây points: the rank sum mod 10 with J, Q, K as 10 and 0 as 10; three of a kind; 10 with the ace of rô. */
    @Test
    public void rulesBaCayPoints() throws IOException {
        assertEquals("9 điểm", baCay(0, 1, 5));
        // J, Q, K: 30 % 10 = 0, named 10.
        assertEquals("10 điểm", baCay(10, 24, 38));
        assertEquals("3 điểm", baCay(12, 23, 2));
        // 26 is the ace of rô; with 8 (a 9) and K the sum is 20.
        assertEquals("10 Át rô", baCay(26, 8, 12));
        assertEquals("10 điểm", baCay(0, 8, 12));
        assertEquals("Sáp 1", baCay(0, 13, 26));
    }
}
