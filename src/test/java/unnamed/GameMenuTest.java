/*
 * Checks the game menu, the table list and joining a table by driving the running program with key
 * presses and playing the server by hand. logIn feeds the account (12) and the login reply (0)
 * straight to the dispatcher once for the class, leaving "an" at the game menu with 20000 Xu. Each
 * test then moves with Emu.press, reads the client's frames back with Emu.nextSent and answers
 * with Emu.receive. openList is the shared path to a list: it goes back to the main menu first, so
 * a test does not depend on the screen an earlier test left.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import main.GameCanvas;

import org.junit.BeforeClass;
import org.junit.Test;

/** The game menu, the table list and joining a table, logged in as "an" with 20000 Xu. */
public class GameMenuTest {
    /**
     * Indexed by menu position: TYPES[i] is the game type byte sent in request 8 and answered
     * back, TITLES[i] the caption suffix, in the same order.
     */
    static final int[] TYPES = {0, 1, 6, 2, 8, 4, 5};
    static final String[] TITLES = {"Phỏm", "Tiến lên", "Sâm", "Xito", "Poker", "Ba Cây", "Liêng"};
    /** Ten tables: 3 and 8 have a password, table 10 needs 50000. */
    static final int[] STAKES = {100, 100, 200, 200, 500, 500, 1000, 1000, 2000, 5000};
    /**
     * Table ids are index + 1, so the 1s at indexes 2 and 7 lock tables 3 and 8; row() writes a
     * minimum of stake * 10, making table 10 need 5000 * 10 = 50000.
     */
    static final int[] LOCKED = {0, 0, 1, 0, 0, 0, 0, 1, 0, 0};

    @BeforeClass
    public static void logIn() throws Exception {
        Emu.startProgram();
        Emu.connect();
        // The fields follow the order the handler of 12 reads; the int 20000 is the balance the
        // top-up test stays below.
        Emu.receive(12, new Emu.Body() {
            public void write(DataOutputStream out) throws IOException {
                out.writeUTF("an");
                out.writeInt(20000);
                out.writeUTF("An");
                out.writeByte(1);
                out.writeInt(0);
                out.writeInt(0);
                out.writeInt(0);
                out.writeInt(0);
                out.writeUTF("");
                out.writeUTF("");
                out.writeInt(0);
            }
        });
        Emu.receive(0, new Emu.Body() {
            public void write(DataOutputStream out) throws IOException {
                out.writeByte(1);
                out.writeUTF("Chào");
                out.writeUTF("8077");
                out.writeUTF("DMK");
            }
        });
        // A reply of 0 with first byte 1 must land on the game menu panel.
        assertSame(GameSelectMenu.getInstance(), HallScreen.currentPanel);
    }

    /** Chooses game i on the menu: it asks 8 (game type), the reply 8 asks 2 (room 1), the rows show. */
    static RoomListScreen openList(int i, final int[] stakes, final int[] locked) throws Exception {
        HallScreen.getInstance().showMainMenu();
        // The menu lays out screenWidth / 60 games per row, so game i sits at row i / cols and
        // column i % cols; with a 240-pixel screen that is 4 columns and game 5 at row 1, column
        // 1.
        int cols = GameCanvas.screenWidth / 60;
        // At most 5 presses each, so a cursor that does not move fails at the assert instead of
        // looping.
        for (int k = 0; k < 5 && GameSelectMenu.row != i / cols; k++) {
            Emu.press(13);
        }
        for (int k = 0; k < 5 && GameSelectMenu.column != i % cols; k++) {
            Emu.press(15);
        }
        assertEquals(i, GameSelectMenu.selectedGame);
        Emu.press(16);
        // nextSent gives the type byte then the body, so request 8 carries just the game type.
        assertArrayEquals(new byte[] {8, (byte) TYPES[i]}, Emu.nextSent());
        Emu.receive(8, body(new byte[] {(byte) TYPES[i]}));
        // Request 2 with byte 1 asks for room 1, which the caption "Phòng 1" reflects.
        assertArrayEquals(new byte[] {2, 1}, Emu.nextSent());
        Emu.receive(2, new Emu.Body() {
            public void write(DataOutputStream out) throws IOException {
                out.writeShort(stakes.length);
                for (int t = 0; t < stakes.length; t++) {
                    row(out, t + 1, locked[t], stakes[t], 0);
                }
            }
        });
        RoomListScreen list = HallScreen.tableList;
        assertSame(list, HallScreen.currentPanel);
        assertEquals(stakes.length, list.rooms.size());
        // The reply to 2 must clear the list's loading state.
        assertTrue(!list.loading);
        return list;
    }

    /** One table row of 2 and 44: id, game type, maker, password flag, stake, players, minimum coin, seated. */
    static void row(DataOutputStream out, int id, int locked, int stake, int players) throws IOException {
        out.writeShort(id);
        out.writeByte(0);
        out.writeByte(0);
        out.writeByte(locked);
        out.writeInt(stake);
        out.writeInt(players);
        // The minimum coin is always ten times the stake, e.g. 100 gives 1000.
        out.writeInt(stake * 10);
        out.writeByte(players);
    }

    static Emu.Body body(final byte[] bytes) {
        return new Emu.Body() {
            public void write(DataOutputStream out) throws IOException {
                out.write(bytes);
            }
        };
    }

    /** A request frame as the client writes it: type, then writeShort / writeUTF / writeInt values. */
    static byte[] frame(int type, int table, String password) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeByte(type);
        out.writeShort(table);
        out.writeUTF(password);
        out.writeInt(-1);
        return bytes.toByteArray();
    }

    @Test
    public void chooseEachGameShowsItsTableList() throws Exception {
        Class[] tables = {PhomGameScreen.class, TienLenTable.class, SamScreen.class, XitoTable.class,
            PokerTable.class, BaCayTable.class, LiengGameScreen.class};
        for (int i = 0; i < 7; i++) {
            RoomListScreen list = openList(i, STAKES, LOCKED);
            assertEquals("Phòng 1 - " + TITLES[i], list.caption);
            // The game screen class is chosen when the game is picked, before any table is joined.
            assertSame(tables[i], HallScreen.currentGame.getClass());
        }
    }

    @Test
    public void refreshAndPageThroughTableList() throws Exception {
        RoomListScreen list = openList(0, STAKES, LOCKED);
        // The list shows screenWidth / 54 tables per row, so up and down move the cursor by that
        // many.
        int perRow = GameCanvas.screenWidth / 54;
        for (int k = 0; k < 10; k++) {
            Emu.press(15);
        }
        assertEquals(9, list.selectedRoomIndex);
        Emu.press(12);
        assertEquals(9 - perRow, list.selectedRoomIndex);
        Emu.press(13);
        assertEquals(9, list.selectedRoomIndex);
        // A row update (44) changes a table already shown; one with more than 5 seated is skipped.
        Emu.receive(44, new Emu.Body() {
            public void write(DataOutputStream out) throws IOException {
                out.writeShort(2);
                // Six seated is over 5, so this row is skipped and table 1 keeps 0 players while
                // table 2 takes 4.
                row(out, 1, 0, 100, 6);
                row(out, 2, 0, 100, 4);
            }
        });
        assertEquals(0, list.findRoom("1").playerCount);
        assertEquals(4, list.findRoom("2").playerCount);

        Emu.press(17);
        Emu.press(13);
        Emu.press(13);
        // Left soft, down twice and fire pick the refresh item: it sends 2 for room 1 again and
        // builds a new list object.
        Emu.press(16);
        assertArrayEquals(new byte[] {2, 1}, Emu.nextSent());
        RoomListScreen fresh = HallScreen.tableList;
        assertNotSame(list, fresh);
        assertSame(fresh, HallScreen.currentPanel);
        Emu.receive(2, new Emu.Body() {
            public void write(DataOutputStream out) throws IOException {
                out.writeShort(1);
                row(out, 1, 0, 100, 3);
            }
        });
        assertEquals(1, fresh.rooms.size());
        assertTrue(!fresh.loading);
    }

    @Test
    public void joinOpenTableSeatsThePlayers() throws Exception {
        openList(5, STAKES, LOCKED);
        // One right moves to index 1, table 2; game 5 is Ba Cây, type 4.
        Emu.press(15);
        Emu.press(16);
        assertArrayEquals(frame(3, 2, ""), Emu.nextSent());
        assertTrue(HallScreen.currentPanel.loading);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // Join reply: 1 for success, then the game type and the table fields with "bo" as maker,
        // then each player's record, the same shape as DispatchTest's join tail.
        out.writeByte(1);
        out.writeByte(4);
        out.writeShort(2);
        out.writeInt(100);
        out.writeByte(0);
        out.writeUTF("bo");
        out.writeByte(2);
        out.writeInt(100);
        out.writeBoolean(false);
        out.writeInt(0);
        out.writeInt(0);
        String[] names = {"bo", "an"};
        for (int p = 0; p < 2; p++) {
            out.writeUTF(names[p]);
            out.writeByte(0);
            out.writeInt(20000);
            out.writeByte(0);
            out.writeBoolean(false);
            out.writeInt(0);
            out.writeUTF("");
        }
        Emu.receive(3, body(bytes.toByteArray()));
        BaCayTable table = BaCayTable.getInstance();
        assertSame(table, HallScreen.currentPanel);
        // "an" is listed second but must take seat 0.
        assertEquals("an", table.seats[0].name);
        assertTrue(table.indexOfPlayer("bo") > 0);
        // "bo", written as the maker, must be flagged as the owner.
        assertTrue(table.seats[table.indexOfPlayer("bo")].isOwner);
    }

    @Test
    public void joinTableWithPasswordAsksItAndShowsRefusal() throws Exception {
        RoomListScreen list = openList(0, STAKES, LOCKED);
        Emu.press(15);
        // Two rights reach index 2, table 3, which is locked, so fire opens a password box and
        // sends nothing yet.
        Emu.press(15);
        Emu.press(16);
        assertNotNull(list.inputBox);
        assertTrue(Emu.sentNothing());
        list.inputBox.setText("99");
        Emu.press(16);
        // The typed text goes into the join frame in place of "".
        assertArrayEquals(frame(3, 3, "99"), Emu.nextSent());
        Emu.receive(3, new Emu.Body() {
            public void write(DataOutputStream out) throws IOException {
                out.writeByte(0);
                out.writeUTF("Sai mật khẩu bàn chơi.");
            }
        });
        assertSame(list, HallScreen.currentPanel);
        // dialogText puts a space after each line, hence the trailing space.
        assertEquals("Sai mật khẩu bàn chơi. ", Emu.dialogText());
    }

    @Test
    public void joinTableAboveBalanceOffersTopUp() throws Exception {
        RoomListScreen list = openList(0, STAKES, LOCKED);
        // Nine rights reach table 10, whose minimum 50000 is above the 20000 balance, so fire
        // sends nothing and shows the dialog.
        for (int k = 0; k < 9; k++) {
            Emu.press(15);
        }
        Emu.press(16);
        assertTrue(Emu.sentNothing());
        assertTrue(Emu.dialogText().startsWith("Bạn cần có ít nhất 50000 Xu"));
        Emu.press(17);
        // Type 107 goes out with an empty body, and the list waits in its loading state.
        assertArrayEquals(new byte[] {107}, Emu.nextSent());
        assertTrue(list.loading);
    }

    @Test
    public void leaveTableListBackToGameMenu() throws Exception {
        openList(3, STAKES, LOCKED);
        Emu.press(18);
        // Right soft leaves the list with 17 and byte 1, then returns to the game menu.
        assertArrayEquals(new byte[] {17, 1}, Emu.nextSent());
        assertSame(GameSelectMenu.getInstance(), HallScreen.currentPanel);
    }

    /** The first table without password whose minimum coin the balance covers is joined. */
    @Test
    public void findTableByItselfJoinsFirstFittingTable() throws Exception {
        // Minimums are 50000, 1000 and 1000: table 1 is above 20000, table 2 is locked, so table 3
        // at index 2 is the one joined, with an empty password.
        RoomListScreen list = openList(6, new int[] {5000, 100, 100}, new int[] {0, 1, 0});
        Emu.press(17);
        Emu.press(16);
        assertArrayEquals(frame(3, 3, ""), Emu.nextSent());
        assertEquals(2, list.selectedRoomIndex);
    }
}
