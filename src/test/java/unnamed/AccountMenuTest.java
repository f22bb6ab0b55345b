/*
 * Drives the logged-in game menu's account entries end to end through the emulator. Keys go in
 * with Emu.press, frames the client sends are read back with expect and body, and server answers
 * are fed with Emu.receive or queued with Emu.answerNextSend. logIn signs in once, and the tests
 * then share that session in name order. Each test starts and ends on GameSelectMenu, which open
 * asserts. Everything printed is copied into OUT, so waitOut can find the SMS lines the program
 * prints and test c can look for printed exceptions.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.PrintStream;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The game menu's soft-key entries (inbox, top-up, rewards, profile, help, game link), logged in as "r13". */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AccountMenuTest {
    /**
     * Collects every byte written to System.out and System.err after logIn swaps the streams; tee
     * writes into it and waitOut reads it, both under its lock.
     */
    private static final ByteArrayOutputStream OUT = new ByteArrayOutputStream();

    @BeforeClass
    public static void logIn() throws Exception {
        // The streams are swapped before startProgram so the program's output is captured from its
        // first line, while the console still shows it.
        System.setOut(tee(System.out));
        System.setErr(tee(System.err));
        Emu.startProgram();
        Emu.connect();
        Emu.press(16); // register screen: "Thoát" -> login screen
        LoginScreen login = (LoginScreen) HallScreen.currentPanel;
        login.usernameField.setText("r13");
        login.passwordField.setText("secret1");
        // Key 17 submits the filled fields; the next frame sent must have type 0.
        Emu.press(17);
        assertEquals(0, Emu.nextSent()[0]);
        // Type 12 carries the account fields; test e feeds the same layout back with 19000 in
        // place of 20000.
        Emu.receive(12, w("ur13", "i20000", "uTài khoản r13", "b1", "i30000", "i2", "i5", "i3", "u01/01 10:00", "u0912000000", "i0"));
        // The welcome opens the game menu; its number 8077 and syntax DMK are the ones test e
        // later finds in the change-password SMS.
        Emu.receive(0, w("b1", "uChào", "u8077", "uDMK"));
        assertSame(GameSelectMenu.getInstance(), HallScreen.currentPanel);
    }

    @Test
    public void a_topUpBySmsAndByCard() throws Exception {
        // Entry 3 asks with type 107; the short 8577 in the answer is the number the top-up SMS
        // goes to, with NAP and the user name as its text.
        AccountListScreen list = (AccountListScreen) open(3, 107, 107, w("b1", "uTin nhắn 5.000đ", "uNAP", "s8577"));
        assertEquals(4, list.screenMode);
        assertEquals(8, list.listRows.size());
        paint();
        Emu.press(17); // "Nạp" on the SMS row
        waitOut("SMS to 8577: NAP r13");
        closeDialog("Đã gửi tin nhắn nạp tiền.");
        Emu.press(13);
        Emu.press(17); // first card row
        CardTopUpScreen card = (CardTopUpScreen) HallScreen.currentPanel;
        paint();
        Emu.press(17); // "Chọn" with no code
        // An empty code is refused on the client: no frame goes out, and only the dialog shows.
        assertTrue(Emu.sentNothing());
        closeDialog("Bạn chưa nhập mã số thẻ");
        card.codeField.setText("123456789");
        // The queued type 45 answer carries the text the dialog shows once the card request has
        // gone out.
        Emu.answerNextSend(45, w("uThẻ không được chấp nhận."));
        Emu.press(17);
        // The card request is type 108: the provider name, then the typed code, both as UTF
        // strings.
        DataInputStream in = body(expect(108));
        assertEquals("MobiPhone", in.readUTF());
        assertEquals("123456789", in.readUTF());
        closeDialog("Thẻ không được chấp nhận.");
        Emu.press(16); // "Hủy"
        assertSame(list, HallScreen.currentPanel);
        Emu.press(17); // the form again: left/right switch no panel while it shows
        Emu.press(14);
        assertSame(card, HallScreen.currentPanel);
        Emu.press(16);
        Emu.press(18); // "Trở lại"
        assertSame(GameSelectMenu.getInstance(), HallScreen.currentPanel);
    }

    /** After the card form (the top-up test), left/right switch panels again: here from the reader to the inbox. */
    @Test
    public void b_inboxListsReadsAndDeletes() throws Exception {
        HallScreen hall = HallScreen.getInstance();
        // A type 55 packet sets the hall's message count, here 2, before the inbox opens.
        Emu.receive(55, w("i2"));
        assertEquals(2, hall.messageCount);
        // The answer is a byte count of 2, then per row an int id, three strings and a byte; ids 7
        // and 8 are what the later view and delete frames must carry.
        AccountListScreen inbox = (AccountListScreen) open(2, 51, 51, w("b2", "i7", "uHệ thống", "u01/01", "uChào", "b0", "i8", "uHệ thống", "u02/01", "uHướng dẫn", "b0"));
        assertEquals(3, inbox.screenMode);
        assertEquals(2, inbox.listRows.size());
        paint();
        Emu.press(17); // "Xem"
        assertEquals(7, body(expect(54)).readInt());
        Emu.receive(54, w("i7", "uHệ thống", "u01/01", "uChào mừng bạn"));
        ListPanel reader = HallScreen.currentPanel;
        assertTrue(reader instanceof MessageReaderScreen);
        // Opening message 7 lowers the count from 2 to 1.
        assertEquals(1, hall.messageCount);
        paint();
        // The back key of a list never added to the panels (here a pending-transfers answer that
        // reaches the reader) leaves the panel order as it was.
        Emu.receive(-66, w("i0"));
        Emu.press(18);
        assertSame(reader, HallScreen.currentPanel);
        Emu.press(14);
        assertSame(inbox, HallScreen.currentPanel);
        Emu.press(17);
        expect(54);
        Emu.receive(54, w("i7", "uHệ thống", "u01/01", "uChào mừng bạn"));
        assertSame(reader, HallScreen.currentPanel);
        // Deleting sends type 53 with id 7 and returns to the inbox at once, before the answer
        // arrives.
        Emu.press(17); // "Xóa"
        assertEquals(7, body(expect(53)).readInt());
        assertSame(inbox, HallScreen.currentPanel);
        // The answer's byte 1 and id 7 remove that row, leaving only message 8.
        Emu.receive(53, w("b1", "i7"));
        assertEquals(1, inbox.listRows.size());
        assertEquals(8, ((MenuItem) inbox.listRows.elementAt(0)).id);
        closeDialog("Đã xoá.");
        Emu.press(18); // "Trở lại"
        assertSame(GameSelectMenu.getInstance(), HallScreen.currentPanel);
    }

    @Test
    public void c_rewardsRedeemAndCancelPendingTransfer() throws Exception {
        // The answer is an int count of 3 and per row an int id, a second int, a name and further
        // fields, then a trailing int; the second ints are 1, 1 and 2, and the first tab shows 2
        // rows, the second 1.
        AccountListScreen rewards = (AccountListScreen) open(4, -99, -99, w("i3", "i1", "i1", "uThẻ 10.000đ", "i0", "u", "i10000", "u", "u",
                "i2", "i1", "uThẻ 20.000đ", "i0", "u", "i20000", "u", "u", "i3", "i2", "uÁo", "i0", "u", "i15000", "u", "u", "i20000"));
        assertEquals(2, rewards.visibleCount);
        paint();
        Emu.press(15); // second tab
        assertEquals(1, rewards.visibleCount);
        paint();
        Emu.answerNextSend(45, w("uBạn đã đổi Áo."));
        Emu.press(16); // "Đổi Thưởng"
        // Redeeming sends type -98 with the first int of the Áo row, 3.
        assertEquals(3, body(expect(-98)).readInt());
        closeDialog("Bạn đã đổi Áo.");
        Emu.press(18);
        AccountListScreen pending = (AccountListScreen) open(5, -66, -66, w("i2", "uGD1", "uÁo", "i1", "u01/01", "uGD2", "uMũ", "i1", "u02/01"));
        assertEquals(9, pending.screenMode);
        paint();
        // The int 15000 in the queued -67 answer is the refund the dialog below repeats.
        Emu.answerNextSend(-67, w("b99", "i15000"));
        Emu.press(16); // "Hủy Đổi"
        // Cancelling sends -67 with the row's string id and drops that row at once, so one
        // remains.
        assertEquals("GD1", body(expect(-67)).readUTF());
        assertEquals(1, pending.listRows.size());
        closeDialog("Bạn đã hủy giao dịch thành công, bạn được hoàn trả 15000, chúc bạn chơi game vui vẻ.");
        Emu.answerNextSend(-67, w("b99", "i5000"));
        Emu.press(16); // the last one
        assertEquals("GD2", body(expect(-67)).readUTF());
        closeDialog("Bạn đã hủy giao dịch thành công, bạn được hoàn trả 5000, chúc bạn chơi game vui vẻ.");
        // Length of the decoded output so far; the check below searches only what is printed after
        // it.
        int mark = OUT.toString("UTF-8").length();
        Emu.press(13); // keys on the now empty list fail nothing
        Emu.press(12);
        Emu.press(16);
        assertEquals(-1, OUT.toString("UTF-8").indexOf("Exception", mark));
        Emu.press(18);
        assertSame(GameSelectMenu.getInstance(), HallScreen.currentPanel);
    }

    @Test
    public void d_rewardsExchangedList() throws Exception {
        // A count byte of 0 opens the list with no rows; a drag on it must not fail.
        open(6, -70, -70, w("b0"));
        main.GameCanvas.pointerDragging = true;
        HallScreen.pointerDragged(120, 150); // a touch on the empty list
        Emu.press(18);
        // Per row: an id, the user, the item, an int amount and the id again; the second row's
        // item comes back as TradeRow.cardName.
        AccountListScreen list = (AccountListScreen) open(6, -70, -70, w("b2", "uGD1", "ur13", "uÁo", "i15000", "uGD1", "uGD2", "ur13", "uMũ", "i5000", "uGD2"));
        assertEquals("Danh sách đổi thưởng thành công", list.caption);
        assertEquals(2, list.listRows.size());
        assertEquals("Mũ", ((TradeRow) list.listRows.elementAt(1)).cardName);
        paint();
        Emu.press(18); // "Trở lại"
        assertSame(GameSelectMenu.getInstance(), HallScreen.currentPanel);
        assertTrue(!HallScreen.currentPanel.loading);
    }

    @Test
    public void e_profileAndChangePassword() throws Exception {
        AccountListScreen profile = (AccountListScreen) open(1, 12, 12, w("ur13", "i19000", "uTài khoản r13", "b1", "i30000", "i2", "i5", "i3", "u01/01 10:00", "u0912000000", "i0"));
        assertEquals(6, profile.screenMode);
        assertEquals("Tài khoản r13", main.GameCanvas.localPlayer.fullName);
        paint();
        Emu.press(17); // "Đổi mật khẩu"
        ChangePasswordScreen form = (ChangePasswordScreen) HallScreen.currentPanel;
        // Each refusal needs its dialog closed before the next try: first a wrong old password
        // (login used secret1), then a confirmation that does not match.
        form.oldPasswordField.setText("wrong");
        form.newPasswordField.setText("abcd");
        form.confirmPasswordField.setText("abce");
        Emu.press(17); // "Đổi"
        closeDialog("Mật khẩu cũ không đúng");
        form.oldPasswordField.setText("secret1");
        Emu.press(17);
        closeDialog("Mật khẩu mới không trùng khớp");
        // No SMS has gone out yet: DMK appears nowhere in the captured output.
        assertEquals(-1, OUT.toString("UTF-8").indexOf("DMK"));
        form.confirmPasswordField.setText("abcd");
        Emu.press(17);
        // The SMS joins the login reply's syntax with the user, the old and the new password.
        waitOut("SMS to 8077: DMK r13 secret1 abcd");
        closeDialog("Gửi yêu cầu đổi mật khẩu thành công.");
        Emu.press(16); // "Đóng"
        assertSame(profile, HallScreen.currentPanel);
        Emu.press(18);
        assertSame(GameSelectMenu.getInstance(), HallScreen.currentPanel);
    }

    @Test
    public void f_helpScrollsAndGoesBack() throws Exception {
        // Help opens without a request, so a null answer skips the frame check.
        HelpScreen help = (HelpScreen) open(0, 0, 0, null);
        paint();
        Emu.press(13);
        assertEquals(45, help.scrollY);
        Emu.press(16); // "Trở lại"
        assertSame(GameSelectMenu.getInstance(), HallScreen.currentPanel);
    }

    @Test
    public void g_gameLinkBySms() throws Exception {
        SmsLinkScreen link = (SmsLinkScreen) open(7, 0, 0, null);
        TextField phone = (TextField) link.items.elementAt(link.selectedIndex);
        phone.setText("12345678");
        Emu.press(16); // "Gửi"
        // The 8-digit 12345678 is refused here, while the 10-digit 0912345678 below is accepted.
        closeDialog("Số điện thoại không hợp lệ");
        phone.setText("0912345678");
        Emu.press(16);
        waitOut("SMS to 0912345678: Tải game Bài Online tại: ");
        closeDialog("Gửi tin nhắn thành công");
        Emu.press(17); // "Đóng"
        assertSame(GameSelectMenu.getInstance(), HallScreen.currentPanel);
    }

    /** Picks entry n of the game menu's soft-key menu; if it asks the server (code sent), answers it with reply. */
    private static ListPanel open(int n, int sent, int reply, Emu.Body answer) throws IOException {
        // Every call must start on the game menu; 17 opens its soft-key menu, n presses of 13 move
        // down, and 18 picks; e.g. open(3, ...) presses 13 three times.
        assertSame(GameSelectMenu.getInstance(), HallScreen.currentPanel);
        Emu.press(17);
        for (int i = 0; i < n; i++) {
            Emu.press(13);
        }
        Emu.press(18); // "OK"
        if (answer != null) {
            expect(sent);
            Emu.receive(reply, answer);
        }
        assertTrue(HallScreen.currentPanel != GameSelectMenu.getInstance());
        return HallScreen.currentPanel;
    }

    /**
     * The first byte is the type; a negative type such as -67 matches because the byte
     * sign-extends when compared with the int.
     */
    private static byte[] expect(int type) throws IOException {
        byte[] f = Emu.nextSent();
        assertEquals(type, f[0]);
        return f;
    }

    /**
     * Skips the type byte so readInt and readUTF start at the body.
     */
    private static DataInputStream body(byte[] frame) {
        return new DataInputStream(new ByteArrayInputStream(frame, 1, frame.length - 1));
    }

    /** The shown dialog is text (AccountTest.assertShows); its OK key closes it. */
    private static void closeDialog(String text) throws Exception {
        AccountTest.assertShows(text);
        Emu.press(16);
    }

    /**
     * An encoding failure counts as not yet, so the wait simply goes on.
     */
    private static void waitOut(final String line) {
        Emu.waitFor(new Emu.Condition() {
            public boolean holds() {
                synchronized (OUT) {
                    try {
                        return OUT.toString("UTF-8").indexOf(line) >= 0;
                    } catch (IOException e) {
                        return false;
                    }
                }
            }
        }, line);
    }

    /** A stream that writes to sys and to OUT. */
    private static PrintStream tee(final PrintStream sys) throws IOException {
        // Each byte goes to the original stream and is then appended to OUT under the lock waitOut
        // reads with.
        return new PrintStream(new java.io.OutputStream() {
            public void write(int b) {
                sys.write(b);
                synchronized (OUT) {
                    OUT.write(b);
                }
            }
        }, true, "UTF-8");
    }

    private static void paint() {
        // Draws the whole hall into an off-screen 240 by 320 image; the tests only need it to run
        // without failing.
        HallScreen.getInstance().paint(javax.microedition.lcdui.Image.createImage(240, 320).getGraphics());
    }

    /** A body from fields: b byte, s short, i int, u UTF. */
    private static Emu.Body w(final String... fields) {
        // Fields are written in order, e.g. w("b1", "i7") gives one byte, then four; any prefix
        // other than b, s or i writes the rest as UTF.
        return new Emu.Body() {
            public void write(DataOutputStream out) throws IOException {
                for (String f : fields) {
                    String v = f.substring(1);
                    switch (f.charAt(0)) {
                        case 'b': out.writeByte(Integer.parseInt(v)); break;
                        case 's': out.writeShort(Integer.parseInt(v)); break;
                        case 'i': out.writeInt(Integer.parseInt(v)); break;
                        default: out.writeUTF(v);
                    }
                }
            }
        };
    }
}
