package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.DataOutputStream;
import java.io.IOException;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Tiến lên (TienLenTable) then Sâm (SamScreen) as the program plays them: the server's
 * packets go through MessageDispatcher / GameProtocolHandler to HallScreen and the table, keys
 * through the game loop, and the requests sent are read back. "an" (the owner) plays against "bo".
 * Cards as in HintFinderTest ("6d" = six of diamonds).
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class TienLenTest {

    @BeforeClass
    public static void sitDown() throws IOException {
        Emu.startProgram();
        Emu.connect();
        // No login packet reaches this class, so the local name is set by hand. The table finds
        // "an" by this name and puts that player in seats[0].
        main.GameCanvas.localPlayer.name = "an";
        sit(1);
        deal("3s 6s 6d 7s 7c 8h 9d Jc Qs Kh Ad 2c 2h");
    }

    /** 57 game, 3 the table ("an" owns it, "bo" sits). */
    static void sit(final int game) throws IOException {
        Emu.receive(57, new Emu.Body() {
            public void write(DataOutputStream o) throws IOException {
                o.writeByte(game);
            }
        });
        Emu.receive(3, new Emu.Body() {
            public void write(DataOutputStream o) throws IOException {
                o.writeByte(1);
                o.writeByte(game);
                // A short 1 here, unlike TableTest's 4. The byte 2 below is the count of the two
                // player records in the loop.
                o.writeShort(1);
                o.writeInt(100);
                o.writeByte(0);
                o.writeUTF("an");
                o.writeByte(2);
                o.writeInt(1000);
                o.writeBoolean(false);
                o.writeInt(0);
                o.writeInt(0);
                for (int i = 0; i < 2; i++) {
                    o.writeUTF(i == 0 ? "an" : "bo");
                    o.writeByte(1);
                    o.writeInt(20000);
                    o.writeByte(-1);
                    o.writeBoolean(false);
                    o.writeInt(0);
                    o.writeUTF("");
                }
            }
        });
    }

    static void deal(final String hand) throws IOException {
        Emu.receive(15, new Emu.Body() {
            public void write(DataOutputStream o) throws IOException {
                // The dealt cards go through Emu.writeCards. They are followed by the byte count
                // of players in play and their names.
                o.writeByte(1);
                Emu.writeCards(o, HintFinderTest.cards(hand));
                o.writeByte(2);
                o.writeUTF("an");
                o.writeUTF("bo");
            }
        });
    }

    static TienLenTable table() {
        return (TienLenTable) HallScreen.currentGame;
    }

    static Player me() {
        return table().seats[0];
    }

    static Player bo() {
        return table().findPlayer("bo");
    }

    /** 4: player played the cards, next is on turn. */
    static void played(final String player, final String next, final String cards) throws IOException {
        Emu.receive(4, new Emu.Body() {
            public void write(DataOutputStream o) throws IOException {
                // Byte 0 marks a play the server accepted. b_refused sends -1 alone as a refusal.
                o.writeByte(0);
                o.writeUTF(player);
                o.writeUTF(next);
                Emu.writeCards(o, HintFinderTest.cards(cards));
            }
        });
    }

    /** 48: player passed, next is on turn; newLead: all others passed. */
    static void passed(final String player, final String next, final boolean newLead) throws IOException {
        Emu.receive(48, new Emu.Body() {
            public void write(DataOutputStream o) throws IOException {
                o.writeUTF(player);
                o.writeUTF(next);
                // newLead true means every other player passed. The table then clears the lead and
                // the next player leads freely.
                o.writeBoolean(newLead);
            }
        });
    }

    static void samWindow(final int flag, final String announcer) throws IOException {
        Emu.receive(-106, new Emu.Body() {
            public void write(DataOutputStream o) throws IOException {
                // Flag 0 opens the Sâm window with a byte of 10 seconds. Any other flag carries
                // the announcer's name instead.
                o.writeByte(flag);
                if (flag == 0)
                    o.writeByte(10);
                else
                    o.writeUTF(announcer);
            }
        });
    }

    /** Moves the cursor to the card and raises it. */
    static void raise(String card) {
        // The card must be in the hand, or the loop does not stop. Key 15 moves the cursor and key
        // 12 raises the card under it.
        while (me().cards[me().cursor] != HintFinderTest.c(card))
            Emu.press(15);
        Emu.press(12);
    }

    static void assertKeys(String center, String right) {
        assertEquals(center, table().centerKey.label);
        assertEquals(right, table().rightKey.label);
    }

    /** The request 4 (short 0, int n, n cards) the client sent. */
    static void assertPlaySent(String cards) throws IOException {
        int[] c = HintFinderTest.cards(cards);
        // The frame is the type byte 4, a short 0 and an int n (big-endian), then one byte per
        // card. For "6s 6d" that is 9 bytes, with byte 6 equal to 2.
        byte[] expected = new byte[7 + c.length];
        expected[0] = 4;
        expected[6] = (byte) c.length;
        for (int i = 0; i < c.length; i++)
            expected[7 + i] = (byte) c[i];
        assertArrayEquals(expected, Emu.nextSent());
    }

    /** The dialog's text; it is closed with its OK key. */
    static String dialog() {
        // loading being set is how a dialog showing is detected. Key 16 closes it.
        assertTrue("a dialog shows", HallScreen.currentPanel.loading);
        String text = Emu.dialogText();
        Emu.press(16);
        return text;
    }

    /** Play: the raised cards go (4) and, echoed, leave the hand as the lead; the other's play becomes the lead, and the hint raises the pair that beats it. */
    @Test
    public void a_play() throws Exception {
        Emu.turn("an");
        // The leader has no pass key.
        assertKeys(Text.playLabel(), "");
        raise("3s");
        Emu.press(16);
        assertPlaySent("3s");
        // After the send, the keys wait until the server echoes the play. The hand shrinks only on
        // that echo.
        assertKeys("Xin chờ", "");
        played("an", "bo", "3s");
        assertEquals(12, me().cards.length);
        assertArrayEquals(HintFinderTest.cards("3s"), table().selectedCards);
        played("bo", "an", "5s 5h");
        assertArrayEquals(HintFinderTest.cards("5s 5h"), table().selectedCards);
        // bo's count drops from 13 to 11 after the pair.
        assertEquals(11, bo().mark);
        assertKeys(Text.playLabel(), Text.passLabel());
        raise("6s");
        // Raising 6s also raises 6d, the pair that beats 5s 5h.
        assertArrayEquals(HintFinderTest.cards("6s 6d"), me().getSelectedValues());
        Emu.press(16);
        assertPlaySent("6s 6d");
        played("an", "bo", "6s 6d");
        assertEquals(10, me().cards.length);
    }

    /** A refused play: the hint raises nothing that can't beat the lead; a play that doesn't beat it is sent as chosen, and the server's 4 byte -1 shows "Không đánh được" and gives the keys back. */
    @Test
    public void b_refused() throws Exception {
        played("bo", "an", "9s 9h");
        raise("7s");
        // 7s 7c cannot beat 9s 9h, so raising 7s leaves it alone.
        assertArrayEquals(HintFinderTest.cards("7s"), me().getSelectedValues());
        raise("7c");
        Emu.press(16);
        // The client sends the pair it was given, even though it loses to the lead. Only the
        // server refuses it.
        assertPlaySent("7s 7c");
        Emu.receive(4, new Emu.Body() {
            public void write(DataOutputStream o) throws IOException {
                o.writeByte(-1);
            }
        });
        assertTrue(dialog().indexOf("Không đánh được") >= 0);
        assertKeys(Text.playLabel(), Text.passLabel());
        // A refused play leaves the hand at 10.
        assertEquals(10, me().cards.length);
    }

    /** Pass: "Bỏ lượt" sends 48 and the turn moves; when all others have passed the table opens and the last player leads, with no pass key. */
    @Test
    public void c_pass() throws Exception {
        Emu.press(18);
        // 48 with a short 0.
        assertArrayEquals(new byte[] { 48, 0, 0 }, Emu.nextSent());
        passed("an", "bo", true);
        assertEquals("Bỏ lượt", me().bubbleText);
        // The newLead flag clears the lead, even though the player on turn now is bo.
        assertNull(table().selectedCards);
        assertKeys("Xin chờ", "");
        played("bo", "an", "Ts");
        raise("Jc");
        Emu.press(16);
        assertPlaySent("Jc");
        played("an", "bo", "Jc");
        passed("bo", "an", true);
        assertNull(table().selectedCards);
        // Everyone else passed on the local player's Jc, so the local player leads with no pass
        // key. Key 18 then sends nothing.
        assertKeys(Text.playLabel(), "");
        Emu.press(18);
        assertTrue(Emu.sentNothing());
    }

    /** Round end: 114 results and 69 coins show; the next deal clears the marks of the last round. */
    @Test
    public void d_roundEnd() throws Exception {
        // An empty next name leaves no one on turn.
        played("an", "", "2h");
        Emu.receive(114, new Emu.Body() {
            public void write(DataOutputStream o) throws IOException {
                o.writeByte(2);
                o.writeUTF("bo");
                o.writeByte(1);
                o.writeInt(100);
                o.writeUTF("an");
                o.writeByte(2);
                o.writeInt(-100);
            }
        });
        Emu.receive(69, new Emu.Body() {
            public void write(DataOutputStream o) throws IOException {
                o.writeByte(2);
                o.writeUTF("an");
                o.writeInt(19900);
                o.writeInt(-100);
                o.writeUTF("bo");
                o.writeInt(20100);
                o.writeInt(100);
            }
        });
        String text = dialog();
        assertTrue(text, text.indexOf("bo: Nhất - Thắng 100 Xu") >= 0 && text.indexOf("an: Nhì - Thua -100 Xu") >= 0);
        assertEquals(19900, me().getCoin());
        assertEquals(20100, bo().getCoin());
        // The change shows with a sign and a space: "+ 100".
        assertEquals("+ 100", bo().moneyText);
        assertKeys("Bắt đầu", "");
        deal("3s 4s 5s 6s 7s 8s 9s Ts Js Qs Ks As 2s");
        // The next deal clears the last round's place (-1) and money text before any play.
        assertEquals(-1, bo().result);
        assertEquals("", bo().moneyText);
        assertNull(table().selectedCards);
    }

    /** Sitting at a table (3, as after "Đổi bàn") shows no lead left from the last table. */
    @Test
    public void e_noLeadAfterRejoin() throws Exception {
        played("bo", "an", "Qh");
        // Sitting again drops bo's Qh as the lead.
        sit(1);
        assertNull(table().selectedCards);
    }

    /** Sâm: the window offers "Báo Sâm" (-84 byte 1); the announcement shows and the announcer leads. */
    @Test
    public void f_samAnnounce() throws Exception {
        // Game byte 6 makes the table a SamScreen. Its hands are 10 cards.
        sit(6);
        deal("3s 4s 5s 6s 7s 8s 9s Ts Js Qs");
        assertTrue(table() instanceof SamScreen);
        samWindow(0, null);
        assertKeys("Báo Sâm", "Bỏ qua");
        // secondsLeft comes from the 10 carried by the window packet.
        assertEquals(10, table().secondsLeft);
        Emu.press(16);
        // -84 byte 1 announces Sâm.
        assertArrayEquals(new byte[] { -84, 1 }, Emu.nextSent());
        samWindow(1, "an");
        assertEquals("Báo Sâm", me().bubbleText);
        // The announcement closes the window. The announcer leads, so there is no pass key.
        assertEquals(0, table().secondsLeft);
        assertKeys(Text.playLabel(), "");
    }

    /** Sâm: the other's announcement shows here and closes the window; skipping sends -84 byte 0. */
    @Test
    public void g_samOtherAnnouncesOrSkip() throws Exception {
        deal("3c 4c 5c 6c 7c 8c 9c Tc Jc Qc");
        samWindow(0, null);
        samWindow(1, "bo");
        assertEquals("Báo Sâm", bo().bubbleText);
        // Another player's announcement closes the window here as well, and the local keys wait.
        assertKeys("Xin chờ", "");
        deal("3d 4d 5d 6d 7d 8d 9d Td Jd Qd");
        samWindow(0, null);
        Emu.press(18);
        // Skipping sends -84 byte 0.
        assertArrayEquals(new byte[] { -84, 0 }, Emu.nextSent());
        Emu.turn("bo");
        // A turn ends the window countdown.
        assertEquals(0, table().secondsLeft);
        assertKeys("Xin chờ", "");
    }
}
