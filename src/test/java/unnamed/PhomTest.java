package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.DataOutputStream;
import java.io.IOException;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * A Phỏm round at PhomGameScreen as the program plays it: the server's packets go through
 * MessageDispatcher / GameProtocolHandler to HallScreen and the table, keys through the game loop,
 * and the requests sent are read back. "an" plays against "bo", who moves first. Cards: suit =
 * code / 13 (spades, clubs, diamonds, hearts), code % 13 = 0 for A .. 12 for K.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PhomTest {
    /**
     * TWO_D = 2 * 13 + 1 = 27, following the code rule above.
     */
    static final int TWO_D = 27, FIVE_S = 4, FIVE_C = 17, FIVE_D = 30, SEVEN_H = 45, EIGHT_H = 46, NINE_H = 47;
    static final int NINE_S = 8, TEN_C = 22, J_D = 36, Q_C = 24, K_S = 12, TWO_S = 1, TWO_C = 14, TWO_H = 40;

    /**
     * Methods run in name order, a_ through e_, and each one continues the same round from where
     * the previous one stopped. Renaming or running one alone breaks the rest.
     */
    @BeforeClass
    public static void sitDown() throws IOException {
        Emu.startProgram();
        Emu.connect();
        // The local name must be set before the join reply so that "an" takes seat 0.
        main.GameCanvas.localPlayer.name = "an";
        Emu.receive(57, new Emu.Body() {
            public void write(DataOutputStream o) throws IOException {
                o.writeByte(0);
            }
        });
        Emu.receive(3, new Emu.Body() {
            public void write(DataOutputStream o) throws IOException {
                o.writeByte(1);
                o.writeByte(0);
                o.writeShort(1);
                o.writeInt(100);
                o.writeByte(0);
                o.writeUTF("bo");
                o.writeByte(2);
                o.writeInt(1000);
                o.writeBoolean(false);
                o.writeInt(0);
                o.writeInt(0);
                String[] names = { "bo", "an" };
                for (int i = 0; i < 2; i++) {
                    o.writeUTF(names[i]);
                    o.writeByte(1);
                    o.writeInt(20000);
                    o.writeByte(-1);
                    o.writeBoolean(false);
                    o.writeInt(0);
                    o.writeUTF("");
                }
            }
        });
        // 15: the deal, "an" gets 9 cards, "bo" (10 cards) moves first.
        Emu.receive(15, new Emu.Body() {
            public void write(DataOutputStream o) throws IOException {
                o.writeByte(1);
                // These 9 cards are the hand that every later assertion counts from.
                Emu.writeCards(o, new int[] { FIVE_S, FIVE_C, SEVEN_H, EIGHT_H, K_S, Q_C, TWO_D, TEN_C, J_D });
                o.writeByte(2);
                o.writeUTF("bo");
                o.writeUTF("an");
            }
        });
        Emu.turn("bo");
    }

    static GameTable table() {
        return HallScreen.currentGame;
    }

    static Player me() {
        return table().seats[0];
    }

    static Player bo() {
        return table().findPlayer("bo");
    }

    /** 4: player discarded card, next is on turn. */
    static void discarded(final String player, final String next, final int card) throws IOException {
        Emu.receive(4, new Emu.Body() {
            public void write(DataOutputStream o) throws IOException {
                o.writeByte(0);
                o.writeUTF(player);
                o.writeUTF(next);
                Emu.writeCards(o, new int[] { card });
            }
        });
    }

    /** 5: the drawn card (99 to the others, -1 refused). */
    static void drew(final int card, final String player) throws IOException {
        Emu.receive(5, new Emu.Body() {
            public void write(DataOutputStream o) throws IOException {
                o.writeByte(card);
                // A refusal (-1) carries no player name.
                if (card != -1)
                    o.writeUTF(player);
            }
        });
    }

    static void refused(final int type) throws IOException {
        Emu.receive(type, new Emu.Body() {
            public void write(DataOutputStream o) throws IOException {
                o.writeByte(-1);
            }
        });
    }

    static boolean inHand(int card) {
        return MeldFinder.indexOfCard(me().cards, card) != -1;
    }

    /** Raises the card under the cursor after moving it to the card. */
    static void raise(int card) {
        // The card must be in the hand, or the loop never ends.
        while (me().cards[me().cursor] != card)
            Emu.press(15);
        Emu.press(12);
    }

    /** The dialog's text; it is closed with its OK key. */
    static String dialog() {
        // An open dialog sets loading on the panel. Key 16 closes it.
        assertTrue("a dialog shows", HallScreen.currentPanel.loading);
        String text = Emu.dialogText();
        Emu.press(16);
        return text;
    }

    static void assertSent(int[] expected) throws IOException {
        byte[] frame = Emu.nextSent();
        // Bytes widen with their sign, but every card code is below 128, so the expected arrays
        // can use the card constants directly.
        int[] got = new int[frame.length];
        for (int i = 0; i < frame.length; i++)
            got[i] = frame[i];
        assertArrayEquals(expected, got);
    }

    /** Draw: "Bốc" asks for a card (5), the card joins the hand; a second press sends nothing, a refusal shows. */
    @Test
    public void a_draw() throws Exception {
        discarded("bo", "an", TWO_S);
        assertEquals(Text.drawCardLabel(), table().rightKey.label);
        // Key 18 acts as the right key, which reads as the draw label while "an" is on turn.
        Emu.press(18);
        assertSent(new int[] { 5, 0, 0 });
        drew(NINE_S, "an");
        assertTrue(inHand(NINE_S));
        assertEquals(10, me().cards.length);
        assertEquals("", table().rightKey.label);
        assertEquals(Text.discardLabel(), table().centerKey.label);
        // Once a card has been drawn this turn, the draw key sends nothing.
        Emu.press(18);
        assertTrue(Emu.sentNothing());
        refused(5);
        assertTrue(dialog().indexOf("Không thể rút") >= 0);
    }

    /** Discard: the raised card goes (4), leaves the hand into the discards; the other's discard shows too and the turn comes back. */
    @Test
    public void b_discard() throws Exception {
        // With nothing raised, discarding shows a dialog and sends nothing.
        Emu.press(16);
        assertTrue(dialog().indexOf("Bạn chưa chọn quân bài") >= 0);
        raise(TWO_D);
        Emu.press(16);
        assertSent(new int[] { 4, 0, 0, TWO_D });
        // The hand and the discards only change when the server echoes packet 4, not when the
        // request is sent.
        discarded("an", "bo", TWO_D);
        assertTrue(!inHand(TWO_D));
        assertArrayEquals(new int[] { TWO_D }, me().discardPile);
        assertEquals("", table().rightKey.label);
        // 99 tells everyone except the drawer that a card was drawn, without showing it.
        drew(99, "bo");
        discarded("bo", "an", FIVE_D);
        assertArrayEquals(new int[] { TWO_S, FIVE_D }, bo().discardPile);
        assertEquals(Text.drawCardLabel(), table().rightKey.label);
    }

    /** Eat: a discard that makes a meld offers "Ăn" (6) and joins the hand as eaten; one that makes none does not, and a refusal shows. */
    @Test
    public void c_eat() throws Exception {
        // FIVE_D makes a set with FIVE_S and FIVE_C, so the center key offers to eat.
        assertEquals(Text.eatLabel(), table().centerKey.label);
        Emu.press(16);
        assertSent(new int[] { 6, 0, 0 });
        Emu.receive(6, new Emu.Body() {
            public void write(DataOutputStream o) throws IOException {
                o.writeByte(0);
                o.writeUTF("an");
                o.writeUTF("bo");
                o.writeByte(FIVE_D);
            }
        });
        assertTrue(inHand(FIVE_D));
        assertArrayEquals(new int[] { FIVE_D }, me().eaten);
        // The eaten card leaves bo's discards.
        assertArrayEquals(new int[] { TWO_S }, bo().discardPile);
        assertEquals(Text.discardLabel(), table().centerKey.label);
        // After eating, "an" discards without drawing.
        raise(K_S);
        Emu.press(16);
        assertSent(new int[] { 4, 0, 0, K_S });
        discarded("an", "bo", K_S);
        // TWO_C makes no meld with the hand, so no eat is offered.
        discarded("bo", "an", TWO_C);
        assertEquals("", table().centerKey.label);
        refused(6);
        assertTrue(dialog().indexOf("Không thể ăn") >= 0);
    }

    /** Lay down: after the fourth discard "Hạ" sends the raised melds (7); a wrong choice shows "Chọn sai phỏm". */
    @Test
    public void d_layDown() throws Exception {
        drew(NINE_H, "an");
        raise(Q_C);
        Emu.press(16);
        assertSent(new int[] { 4, 0, 0, Q_C });
        discarded("an", "bo", Q_C);
        // 2 + 13 is the three of clubs.
        discarded("bo", "an", 2 + 13);
        drew(TWO_H, "an");
        raise(TWO_H);
        Emu.press(16);
        assertSent(new int[] { 4, 0, 0, TWO_H });
        discarded("an", "bo", TWO_H);
        discarded("bo", "an", 3 + 13);
        // TWO_H was the fourth discard by "an", so the center key now offers to lay down.
        assertEquals(Text.layDownLabel(), table().centerKey.label);
        raise(FIVE_S);
        raise(NINE_S);
        Emu.press(16);
        assertTrue(dialog().indexOf("Chọn sai phỏm") >= 0);
        assertTrue(Emu.sentNothing());
        // Key 13 lowers NINE_S again; the frame below holds FIVE_S but not NINE_S.
        Emu.press(13);
        raise(FIVE_C);
        raise(FIVE_D);
        raise(SEVEN_H);
        raise(EIGHT_H);
        raise(NINE_H);
        Emu.press(16);
        // The byte 2 before the melds matches the number of melds. Each meld is an int count (0,
        // 0, 0, 3) followed by one byte per card.
        assertSent(new int[] { 7, 0, 1, 2, 0, 0, 0, 3, FIVE_S, FIVE_C, FIVE_D, 0, 0, 0, 3, SEVEN_H, EIGHT_H, NINE_H });
        Emu.receive(60, new Emu.Body() {
            public void write(DataOutputStream o) throws IOException {
                o.writeInt(2);
                o.writeUTF("an");
                Emu.writeCards(o, new int[] { FIVE_S, FIVE_C, FIVE_D });
                Emu.writeCards(o, new int[] { SEVEN_H, EIGHT_H, NINE_H });
                o.writeUTF("bo");
            }
        });
        // Once the server confirms in packet 60, the laid cards move to fixed and the three left
        // over remain in hand order.
        assertArrayEquals(new int[] { NINE_S, TEN_C, J_D }, me().cards);
        assertArrayEquals(new int[] { FIVE_S, FIVE_C, FIVE_D, SEVEN_H, EIGHT_H, NINE_H }, me().fixed);
    }

    /** Round end: 114 names each player's place in the result dialog. */
    @Test
    public void e_roundEnd() throws Exception {
        Emu.receive(114, new Emu.Body() {
            public void write(DataOutputStream o) throws IOException {
                // Two records follow, each with name, place and amount. With two players, place 1
                // reads "Nhất" and place 4 reads "Bét".
                o.writeByte(2);
                o.writeUTF("bo");
                o.writeByte(1);
                o.writeInt(100);
                o.writeUTF("an");
                o.writeByte(4);
                o.writeInt(-100);
            }
        });
        String text = dialog();
        assertTrue(text, text.indexOf("bo: Nhất") >= 0 && text.indexOf("an: Bét") >= 0);
    }
}
