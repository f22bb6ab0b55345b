/*
 * Walks the logged-out account flows on one emulator session started in start: form rules,
 * registering through the server and by SMS, SMS recovery, forgotten password, login, and the
 * server's update prompts. Keys and incoming packets go through Emu, sent frames are read with
 * Emu.nextSent, and SMS sends are found in the captured output. Each test takes over the screen
 * the previous one left, so the name order matters, and z_ runs last because accepting a new
 * version exits the program. AccountMenuTest reuses assertShows to wait for dialogs.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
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

/** Register, SMS register and recovery, forgot password, log in, the server's prompts. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AccountTest {
    /**
     * Holds all program output; SMS sends appear there as "SMS to number: text" lines that waitSms
     * searches.
     */
    static final ByteArrayOutputStream out = new ByteArrayOutputStream();

    @BeforeClass
    public static void start() throws Exception {
        // Output goes only to the buffer, encoded as UTF-8 to match the decoding in waitSms.
        System.setOut(new PrintStream(out, true, "UTF-8"));
        Emu.startProgram();
        Emu.connect();
    }

    /** Waits until the panel's dialog shows the text (its wrapped lines joined, spaces ignored). */
    static void assertShows(final ListPanel panel, String text) throws Exception {
        // Whitespace is stripped on both sides, so text wrapped over several dialog lines still
        // matches; e.g. "Sai mật khẩu." becomes "Saimậtkhẩu.".
        final String t = text.replaceAll("\\s", "");
        Emu.waitFor(new Emu.Condition() {
            public boolean holds() {
                // Holds only while the panel's loading flag is set; tests check it is off again
                // once the dialog closes.
                return panel.loading && Emu.dialogText().replaceAll("\\s", "").indexOf(t) >= 0;
            }
        }, "\"" + text + "\" to show");
    }

    static void assertShows(String text) throws Exception {
        assertShows(HallScreen.currentPanel, text);
    }

    /**
     * Unlike the condition in AccountMenuTest, an encoding failure here is rethrown unchecked
     * instead of being retried.
     */
    static void waitSms(final String line) {
        Emu.waitFor(new Emu.Condition() {
            public boolean holds() {
                try {
                    return out.toString("UTF-8").indexOf(line) >= 0;
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            }
        }, line);
    }

    /**
     * The confirmation field is taken by position, item 5 of the form.
     */
    static void fill(RegisterScreen s, String name, String password, String confirm) {
        s.usernameField.setText(name);
        s.passwordField.setText(password);
        ((TextField) s.items.elementAt(5)).setText(confirm);
    }

    /** A request frame's body: byte, then UTF strings. */
    static void assertAccountRequest(byte[] frame, int type, String name, String password) throws IOException {
        // Layout checked: the type byte, a byte equal to GameConstants.delay, then name, password,
        // a third string that must be empty, and S500IME, each written with writeUTF.
        assertEquals(type, frame[0]);
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(frame, 1, frame.length - 1));
        assertEquals(GameConstants.delay, in.readByte());
        assertEquals(name, in.readUTF());
        assertEquals(password, in.readUTF());
        assertEquals("", in.readUTF());
        assertEquals("S500IME", in.readUTF());
    }

    /** Name 4-10 letters, digits, '_'; password given, confirmed, 4+ letters/digits, not the name, not too plain. */
    @Test
    public void a_registerFormRules() throws Exception {
        // Each row is name, password, confirmation, then the expected dialog text, or null when
        // the form must pass.
        String[][] rows = {
            { "", "abc123", "abc123", "Vui lòng nhập 'Tên đăng ký'" },
            { "abc", "abc123", "abc123", "Tên đăng ký phải có ít nhất 4 ký tự" },
            { "ab-cd", "abc123", "abc123", "Tên đăng ký không được có ký tự đặc biệt" },
            { "abcdefghijk", "abc123", "abc123", "Tên đăng ký phải từ 4 đến 10 ký tự" },
            { "an_12", "", "", "Vui lòng nhập Mật khẩu" },
            { "an_12", "abc123", "abc124", "Mật khẩu không trùng nhau!" },
            { "an_12", "ab1", "ab1", "Mật khẩu phải có ít nhất 4 ký tự" },
            { "an_12", "an_12", "an_12", "Mật khẩu và tên đăng nhập không được trùng nhau" },
            { "an_12", "ab 12", "ab 12", "Mật khẩu không được có ký tự đặc biệt" },
            { "an_12", "7777", "7777", "Mật khẩu quá đơn giản" },
            { "an_12", "bbbb", "bbbb", "Mật khẩu quá đơn giản" },
            { "an_12", "2345", "2345", "Mật khẩu quá đơn giản" },
            { "an_12", "3456", "3456", null },
            { "An_12", "abcd", "abcd", null },
            { "an_12", "1a1a", "1a1a", null },
        };
        for (int i = 0; i < rows.length; i++) {
            RegisterScreen s = new RegisterScreen();
            fill(s, rows[i][0], rows[i][1], rows[i][2]);
            // On success it returns "name password" with the name's case kept, e.g. "An_12 abcd";
            // on failure it returns null and shows the dialog on s.
            String result = s.validateInput();
            if (rows[i][3] == null) {
                assertEquals(rows[i][0] + " " + rows[i][1], result);
            } else {
                // The password is the assert message, naming the failing row.
                assertNull(rows[i][1], result);
                assertShows(s, rows[i][3]);
            }
        }
    }

    /** A bad form sends nothing; a good one sends 38; the server's refusal shows. */
    @Test
    public void b_register() throws Exception {
        RegisterScreen s = (RegisterScreen) HallScreen.currentPanel;
        // abc12 against abc123 fails on the client, so nothing may be sent.
        fill(s, "tester6", "abc123", "abc12");
        Emu.press(17);
        assertShows("Mật khẩu không trùng nhau!");
        assertTrue(Emu.sentNothing());
        Emu.press(16);
        fill(s, "tester6", "abc123", "abc123");
        Emu.press(17);
        // A valid form sends type 38 with the account fields.
        assertAccountRequest(Emu.nextSent(), 38, "tester6", "abc123");
        Emu.receive(38, new Emu.Body() {
            public void write(DataOutputStream o) throws IOException {
                // Byte 0 selects the refusal layout: only a message follows, shown as is.
                o.writeByte(0);
                o.writeUTF("Tên đăng nhập tester6 đã có người dùng.");
            }
        });
        assertShows("Tên đăng nhập tester6 đã có người dùng.");
        Emu.press(16);
    }

    /** 38 with the SMS layout: "Ok" sends the syntax to the server's number, then the login screen. */
    @Test
    public void c_registerBySms() throws Exception {
        Emu.receive(38, new Emu.Body() {
            public void write(DataOutputStream o) throws IOException {
                // Byte 1 selects the SMS layout: number, syntax and fee.
                o.writeByte(1);
                o.writeUTF("8077");
                o.writeUTF("DK tester6 abc123");
                o.writeUTF("1000đ");
            }
        });
        assertShows("phí sms là 1000đ");
        // Ok sends the syntax to the given number and then confirms; closing leaves the login
        // screen with loading off.
        Emu.press(17);
        waitSms("SMS to 8077: DK tester6 abc123");
        assertShows("Hệ thống sẽ gửi tin nhắn xác nhận");
        Emu.press(16);
        assertTrue(HallScreen.currentPanel instanceof LoginScreen);
        assertFalse(HallScreen.currentPanel.loading);
    }

    /** 111: "Không" only closes the dialog; "Ok" sends the recovery SMS. */
    @Test
    public void d_recoverBySms() throws Exception {
        Emu.Body body = new Emu.Body() {
            public void write(DataOutputStream o) throws IOException {
                o.writeUTF("8077");
                o.writeUTF("MK tester6");
            }
        };
        Emu.receive(111, body);
        assertShows("lấy lại mật khẩu");
        // 18 declines; the same body is then received again and accepted with 17.
        Emu.press(18);
        assertFalse(HallScreen.currentPanel.loading);
        Emu.receive(111, body);
        Emu.press(17);
        waitSms("SMS to 8077: MK tester6");
        assertShows("Gửi tin lấy lại mật khẩu thành công.");
        Emu.press(16);
    }

    /** Login menu -> forgot password sends 110; the screen 110 opens sends "syntax user" by SMS. */
    @Test
    public void e_forgotPassword() throws Exception {
        LoginScreen login = (LoginScreen) HallScreen.currentPanel;
        // 16 opens the login menu, 13 moves down one entry and 16 picks it; the request is the
        // single byte 110.
        Emu.press(16);
        Emu.press(13);
        Emu.press(16);
        assertArrayEquals(new byte[] { 110 }, Emu.nextSent());
        Emu.receive(110, new Emu.Body() {
            public void write(DataOutputStream o) throws IOException {
                // The number and syntax here are the ones the opened screen uses.
                o.writeUTF("8078");
                o.writeUTF("MK");
            }
        });
        ForgotPasswordScreen f = (ForgotPasswordScreen) HallScreen.currentPanel;
        f.usernameField.setText("an_12");
        // Sending appends the typed name to the syntax ("MK an_12") and returns to the same login
        // screen before the success dialog.
        Emu.press(17);
        waitSms("SMS to 8078: MK an_12");
        assertTrue(HallScreen.currentPanel == login);
        assertShows("Gửi tin lấy lại mật khẩu thành công.");
        Emu.press(16);
    }

    /** Wrong password shows the server's error and saves nothing; right one opens the game menu (with -103's prompt) and saves the login. */
    @Test
    public void f_login() throws Exception {
        LoginScreen s = (LoginScreen) HallScreen.currentPanel;
        // The stored login before the attempt, to show that a failed login leaves it unchanged.
        String[] saved = main.MMidlet.loadRMS("CARD");
        s.usernameField.setText("tester6");
        s.passwordField.setText("wrong1");
        Emu.press(17);
        assertAccountRequest(Emu.nextSent(), 0, "tester6", "wrong1");
        Emu.receive(0, new Emu.Body() {
            public void write(DataOutputStream o) throws IOException {
                o.writeByte(0);
                o.writeUTF("Sai mật khẩu.");
            }
        });
        assertShows("Sai mật khẩu.");
        assertArrayEquals(saved, main.MMidlet.loadRMS("CARD"));
        Emu.press(16);
        assertTrue(HallScreen.currentPanel == s);
        s.passwordField.setText("abc123");
        Emu.press(17);
        assertAccountRequest(Emu.nextSent(), 0, "tester6", "abc123");
        // The -103 prompt arrives before the welcome but shows only once the game menu is open.
        Emu.receive(-103, new Emu.Body() {
            public void write(DataOutputStream o) throws IOException {
                o.writeByte(0);
                o.writeUTF("http://127.0.0.6/km");
                o.writeUTF("Có khuyến mãi, bạn có muốn xem không?");
            }
        });
        Emu.Body welcome = new Emu.Body() {
            public void write(DataOutputStream o) throws IOException {
                o.writeByte(1);
                o.writeUTF("Chào mừng");
                o.writeUTF("8077");
                o.writeUTF("DMK");
            }
        };
        Emu.receive(0, welcome);
        assertTrue(HallScreen.currentPanel instanceof GameSelectMenu);
        assertShows("Có khuyến mãi, bạn có muốn xem không?");
        // Declining clears loading; by now the name and password are stored.
        Emu.press(18);
        assertFalse(HallScreen.currentPanel.loading);
        assertArrayEquals(new String[] { "tester6", "abc123" }, main.MMidlet.loadRMS("CARD"));
        // "Thoát" back to the login screen; the next login shows no prompt the server did not send.
        Emu.press(18);
        assertTrue(HallScreen.currentPanel == s);
        // The session is connected anew; the second welcome comes with no -103, so no dialog may
        // stay up.
        Emu.connect();
        Emu.press(17);
        assertAccountRequest(Emu.nextSent(), 0, "tester6", "abc123");
        Emu.receive(0, welcome);
        assertTrue(HallScreen.currentPanel instanceof GameSelectMenu);
        assertFalse(HallScreen.currentPanel.loading);
    }

    /**
     * A type 27 body: the version, a link and the dialog message.
     */
    static Emu.Body version(final String v) {
        return new Emu.Body() {
            public void write(DataOutputStream o) throws IOException {
                o.writeUTF(v);
                o.writeUTF("http://127.0.0.6/bai.jad");
                o.writeUTF("Đã có phiên bản " + v);
            }
        };
    }

    /** -93 and 27: "no" closes the dialog; 27 naming the running version asks nothing. */
    @Test
    public void g_promptsNo() throws Exception {
        Emu.receive(-93, new Emu.Body() {
            public void write(DataOutputStream o) throws IOException {
                o.writeUTF("http://127.0.0.6/bai.jad");
            }
        });
        assertShows("Bạn muốn cập nhật phiên bản?");
        Emu.press(18);
        assertFalse(HallScreen.currentPanel.loading);
        // A 27 naming the running version shows no dialog.
        Emu.receive(27, version(main.GameCanvas.version));
        assertFalse(HallScreen.currentPanel.loading);
        Emu.receive(27, version("9.9"));
        assertShows("Đã có phiên bản 9.9");
        Emu.press(18);
        assertFalse(HallScreen.currentPanel.loading);
        // Declining leaves the running version at 1.0.
        assertEquals("1.0", main.GameCanvas.version);
    }

    /** 27 "yes": the new version is taken and the program exits (the emulator's launcher takes over). */
    @Test
    public void z_newVersionYesExits() throws Exception {
        // 17 accepts; the version becomes 1.1 and the current MIDlet is then replaced by
        // microemu's Launcher, which the wait watches for.
        Emu.receive(27, version("1.1"));
        Emu.press(17);
        assertEquals("1.1", main.GameCanvas.version);
        Emu.waitFor(new Emu.Condition() {
            public boolean holds() {
                return org.microemu.MIDletBridge.getCurrentMIDlet() instanceof org.microemu.app.launcher.Launcher;
            }
        }, "the program to exit");
    }
}
