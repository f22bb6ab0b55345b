package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextBox;

import main.GameCanvas;
import main.MMidlet;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Screens, soft keys, option popups, dialogs, the spinner, the ticker and text fields, on the program's own screens. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class UiTest {
    /**
     * Taken after startProgram, from the canvas the program set up.
     */
    static int w, h;

    @BeforeClass
    public static void start() throws Exception {
        Emu.startProgram();
        Emu.connect();
        w = GameCanvas.screenWidth;
        h = GameCanvas.screenHeight;
    }

    /** The current screen as the canvas paints it. */
    static int[] shot() {
        // Painting through HallScreen draws whatever panel is current, popups and dialogs
        // included. Pixels come out row by row: index y * w + x.
        Image img = Image.createImage(w, h);
        HallScreen.getInstance().paint(img.getGraphics());
        int[] px = new int[w * h];
        img.getRGB(px, 0, w, 0, 0, w, h);
        return px;
    }

    /**
     * Compares the half-open rectangle [x0, x1) by [y0, y1). Both arrays have to be w pixels wide.
     */
    static boolean differs(int[] a, int[] b, int x0, int y0, int x1, int y1) {
        for (int y = y0; y < y1; y++)
            for (int x = x0; x < x1; x++)
                if (a[y * w + x] != b[y * w + x])
                    return true;
        return false;
    }

    /**
     * Counts one row, with alpha masked off.
     */
    static int count(int[] px, int y, int color) {
        int n = 0;
        for (int x = 0; x < w; x++)
            if ((px[y * w + x] & 0xffffff) == color)
                n++;
        return n;
    }

    /** A character key on the focused field opens the phone's text box. */
    static TextBox openBox(int key) {
        // The game loop reads this key and opens the text box itself, so the test waits for it.
        GameCanvas.lastKey[0] = key;
        Emu.waitFor(new Emu.Condition() {
            public boolean holds() {
                return Display.getDisplay(MMidlet.getInstance()).getCurrent() instanceof TextBox;
            }
        }, "the text box");
        return (TextBox) Display.getDisplay(MMidlet.getInstance()).getCurrent();
    }

    /** Presses the text box's command with this label. */
    static void command(TextBox box, String label) throws Exception {
        // Displayable's getCommands and getCommandListener are reached through reflection. That
        // fails with NoSuchMethodException if the lcdui class in use does not declare them.
        Method commands = Displayable.class.getDeclaredMethod("getCommands");
        Method listener = Displayable.class.getDeclaredMethod("getCommandListener");
        commands.setAccessible(true);
        listener.setAccessible(true);
        Vector v = (Vector) commands.invoke(box);
        for (int i = 0; i < v.size(); i++) {
            Command c = (Command) v.elementAt(i);
            if (c.getLabel().equals(label)) {
                ((CommandListener) listener.invoke(box)).commandAction(c, box);
                // Waiting for the canvas to come back makes sure the next key press reaches the
                // game, not the text box.
                Emu.waitFor(new Emu.Condition() {
                    public boolean holds() {
                        return Display.getDisplay(MMidlet.getInstance()).getCurrent() == MMidlet.canvas;
                    }
                }, "the canvas back");
                return;
            }
        }
        throw new AssertionError("no command " + label);
    }

    static int[] paintField(TextField f) {
        // The image reaches two pixels past the field's right and bottom edges, so anything drawn
        // just outside it is compared too.
        int fw = f.x + f.width + 2, fh = f.y + f.height + 2;
        Image img = Image.createImage(fw, fh);
        f.paint(img.getGraphics());
        int[] px = new int[fw * fh];
        img.getRGB(px, 0, fw, 0, 0, fw, fh);
        return px;
    }

    /** Moves a private clock of the panel (or ListPanel's static one) back by ms. */
    static void ago(Object panel, String field, long ms) throws Exception {
        // The field is always looked up on ListPanel. For a static field the panel argument is
        // ignored, so it can be null.
        Field f = ListPanel.class.getDeclaredField(field);
        f.setAccessible(true);
        f.setLong(panel, System.currentTimeMillis() - ms);
    }

    static void invite() throws IOException {
        Emu.receive(34, new Emu.Body() {
            public void write(DataOutputStream o) throws IOException {
                o.writeByte(1);
                o.writeUTF("binh");
                // Same offer as in TableTest, except that the byte after the name is 0 instead of
                // 1.
                o.writeByte(0);
                o.writeShort(4);
                o.writeShort(0);
                o.writeInt(100);
                o.writeInt(0);
                o.writeInt(-1);
                o.writeInt(1);
            }
        });
    }

    /** The register screen shows its caption, its labels and fields (the focused one framed) and the soft-key labels. */
    @Test
    public void a_screenShowsCaptionItemsAndKeys() {
        final RegisterScreen s = (RegisterScreen) HallScreen.currentPanel;
        Emu.waitFor(new Emu.Condition() {
            public boolean holds() {
                // The screen slides in sideways. Pixels are checked only once posX has reached
                // maxX, and x positions are offset by posX.
                return s.posX == s.maxX;
            }
        }, "the screen to scroll in");
        int[] all = shot();
        String caption = s.caption;
        s.caption = "";
        // Blanking the caption and seeing the top 30 rows change shows that the caption is drawn
        // there.
        assertTrue(differs(all, shot(), 0, 0, w, 30));
        s.caption = caption;
        ListItem focused = (ListItem) s.items.elementAt(s.selectedIndex);
        Button[] keys = { s.leftKey, s.centerKey, focused.rightButton };
        for (int k = 0; k < 3; k++) {
            String label = keys[k].label;
            keys[k].label = "";
            // The soft keys share the bottom 18 rows in thirds: left, centre, right.
            assertTrue(label, differs(all, shot(), k * w / 3, h - 18, (k + 1) * w / 3, h));
            keys[k].label = label;
        }
        for (int i = 0; i < s.items.size(); i++) {
            ListItem item = (ListItem) s.items.elementAt(i);
            if (item instanceof TextField)
                assertEquals(0xffffff, all[(item.y + 3) * w + item.x - s.posX + 3] & 0xffffff);
            else {
                TextLabel label = (TextLabel) item;
                String text = label.getText();
                label.setText("");
                assertTrue(text, differs(all, shot(), 0, item.y, w, item.y + item.getHeight()));
                label.setText(text);
            }
        }
        // The focused item's frame has the colour 0xffea00 at one pixel above and to the left of
        // the item.
        assertEquals(0xffea00, all[(focused.y - 1) * w + focused.x - s.posX - 1] & 0xffffff);
    }

    /** Typing: a key opens the phone's text box, OK fills the field (a password shows masked), Hủy keeps what was there. */
    @Test
    public void b_typingFillsFieldsPasswordMasked() throws Exception {
        RegisterScreen s = (RegisterScreen) HallScreen.currentPanel;
        TextBox box = openBox('a');
        box.setString("an3an3");
        command(box, Text.okLabel());
        assertEquals("an3an3", s.usernameField.getText());
        // Key 13 moves the focus to the next field, the password.
        Emu.press(13);
        box = openBox('7');
        box.setString("secret1");
        command(box, Text.okLabel());
        TextField p = s.passwordField;
        assertEquals("secret1", p.getText());
        // "*******" is seven stars for the seven letters of "secret1". The masked field has to
        // paint exactly like it.
        TextField stars = new TextField("*******", 25, 0);
        TextField clear = new TextField("secret1", 25, 0);
        stars.setBounds(p.x, p.y, p.width, p.height);
        clear.setBounds(p.x, p.y, p.width, p.height);
        assertArrayEquals(paintField(stars), paintField(p));
        assertFalse(java.util.Arrays.equals(paintField(clear), paintField(p)));
        box = openBox('x');
        box.setString("zzz");
        // Cancelling keeps the old text, not the "zzz" typed in the box.
        command(box, Text.cancelLabel());
        assertEquals("secret1", p.getText());
    }

    /** Soft keys: the focused field's right key "Xóa" clears it, left "Đăng ký" sends, fire "Thoát" goes to the login screen. */
    @Test
    public void c_softKeysAndFireRunTheirActions() throws Exception {
        RegisterScreen s = (RegisterScreen) HallScreen.currentPanel;
        // Key 12 moves the focus back up to the name field, and its right key 18 clears it.
        Emu.press(12);
        Emu.press(18);
        assertEquals("", s.usernameField.getText());
        s.usernameField.setText("an3an3");
        ((TextField) s.items.elementAt(5)).setText("secret1");
        Emu.press(17);
        // "Đăng ký" sends 38.
        assertEquals(38, Emu.nextSent()[0]);
        Emu.receive(38, new Emu.Body() {
            public void write(DataOutputStream o) throws IOException {
                o.writeByte(0);
                o.writeUTF("Đăng ký thành công");
            }
        });
        // The first 16 closes the reply dialog. The second runs fire, "Thoát".
        Emu.press(16);
        assertFalse(s.loading);
        Emu.press(16);
        assertTrue(HallScreen.currentPanel instanceof LoginScreen);
    }

    /** The login menu's popup on a screen laid out one screen to the right: the highlight sits on the selected row and follows it; back closes it. */
    @Test
    public void d_popupHighlightOnScrolledScreen() throws Exception {
        final LoginScreen l = (LoginScreen) HallScreen.currentPanel;
        Emu.waitFor(new Emu.Condition() {
            public boolean holds() {
                // posX > 0 means the screen sits one screen to the right. The popup highlight has
                // to follow that offset.
                return l.posX == l.maxX && l.posX > 0;
            }
        }, "the screen to scroll in");
        Emu.press(16);
        assertTrue(l.popupOpen);
        int[] px = shot();
        // Popup rows are 20 pixels apart. Only the selected row has the highlight colour 0x212121.
        assertTrue(count(px, l.optionsStartY, 0x212121) > 0);
        assertEquals(0, count(px, l.optionsStartY + 20, 0x212121));
        Emu.press(13);
        px = shot();
        assertEquals(0, count(px, l.optionsStartY, 0x212121));
        assertTrue(count(px, l.optionsStartY + 20, 0x212121) > 0);
        // Key 17 closes the popup without running the entry and without sending anything.
        Emu.press(17);
        assertFalse(l.popupOpen);
        assertSame(l, HallScreen.currentPanel);
        assertTrue(Emu.sentNothing());
    }

    /** The spinner shows while the login waits and ends when the server answers. */
    @Test
    public void e_spinnerShowsAndEnds() throws Exception {
        LoginScreen l = (LoginScreen) HallScreen.currentPanel;
        l.usernameField.setText("an3an3");
        l.passwordField.setText("secret1");
        Emu.press(17);
        // Login sends type 0.
        assertEquals(0, Emu.nextSent()[0]);
        assertTrue(l.loading && MenuPopup.showIcon);
        // 0x387ea2 at (w - 10, h - 27) is a pixel of the spinner.
        assertEquals(0x387ea2, shot()[(h - 27) * w + w - 10] & 0xffffff);
        Emu.receive(0, new Emu.Body() {
            public void write(DataOutputStream o) throws IOException {
                // Byte 1 in the answer to 0 is taken as a successful login, which leads to the
                // game menu.
                o.writeByte(1);
                o.writeUTF("Chào");
                o.writeUTF("8077");
                o.writeUTF("DMK");
            }
        });
        assertSame(GameSelectMenu.getInstance(), HallScreen.currentPanel);
        assertFalse(HallScreen.currentPanel.loading);
    }

    /** The game menu's popup: up from the first entry wraps to the last, down from the last to the first; back closes it, fire and OK run the chosen entry. */
    @Test
    public void f_optionPopupOpensMovesAndRuns() throws Exception {
        GameSelectMenu m = GameSelectMenu.getInstance();
        Emu.press(17);
        // Moving the selection and then going back must run nothing.
        Emu.press(13);
        Emu.press(17);
        assertFalse(m.popupOpen);
        assertSame(m, HallScreen.currentPanel);
        Emu.press(17);
        assertTrue(m.popupOpen);
        Emu.press(13);
        // The second entry sends 12 and opens "Cá nhân".
        Emu.press(16);
        assertEquals(12, Emu.nextSent()[0]);
        assertEquals("Cá nhân", HallScreen.currentPanel.caption);
        assertFalse(m.popupOpen);
        HallScreen.getInstance().showMainMenu();
        Emu.press(17);
        // Up from the first entry wraps to the last, SmsLinkScreen.
        Emu.press(12);
        Emu.press(18);
        assertTrue(HallScreen.currentPanel instanceof SmsLinkScreen);
        HallScreen.getInstance().showMainMenu();
        Emu.press(17);
        Emu.press(12);
        // Down from the last entry wraps back to the first, help.
        Emu.press(13);
        Emu.press(16);
        assertTrue(HallScreen.currentPanel instanceof HelpScreen);
        HallScreen.getInstance().showMainMenu();
        assertTrue(Emu.sentNothing());
    }

    /** A yes/no dialog (an invitation): fire does nothing, "Không" closes it, "Có" answers 35 and waits. */
    @Test
    public void g_yesNoDialogRunsTheChosenAnswer() throws Exception {
        GameSelectMenu m = GameSelectMenu.getInstance();
        invite();
        assertTrue(m.loading);
        // Fire does not answer a yes/no dialog.
        Emu.press(16);
        assertTrue(m.loading);
        Emu.press(18);
        assertFalse(m.loading);
        assertTrue(Emu.sentNothing());
        invite();
        Emu.press(17);
        // The byte after the type is the offer's byte after the name (0 here), then the short 4,
        // the short 0 and the int -1.
        assertArrayEquals(new byte[] {35, 0, 0, 4, 0, 0, -1, -1, -1, -1}, Emu.nextSent());
        assertTrue(m.loading && MenuPopup.showIcon);
    }

    /** A timed message (45) closes by itself after 13 s, also after a yes/no dialog; a yes/no dialog does not; a spinner left 40 s becomes a message. */
    @Test
    public void h_timedMessageClosesByItself() throws Exception {
        final GameSelectMenu m = GameSelectMenu.getInstance();
        Emu.receive(45, new Emu.Body() {
            public void write(DataOutputStream o) throws IOException {
                o.writeUTF("Bàn đã đủ người");
            }
        });
        // dialogStartMs is static, so null is passed. 12 s is still under the 13 s limit.
        ago(null, "dialogStartMs", 12000);
        shot();
        assertTrue(m.loading);
        ago(null, "dialogStartMs", 13100);
        Emu.waitFor(new Emu.Condition() {
            public boolean holds() {
                return !m.loading;
            }
        }, "the message to close");
        invite();
        // A yes/no dialog stays open past 13 s.
        ago(null, "dialogStartMs", 14000);
        shot();
        assertTrue(m.loading);
        Emu.press(18);
        // messageStartMs is per panel. After 40 s the spinner is replaced by a message starting
        // "Mạng", which key 16 closes.
        m.showLoading();
        ago(m, "messageStartMs", 41000);
        Emu.waitFor(new Emu.Condition() {
            public boolean holds() {
                return !MenuPopup.showIcon && m.loading;
            }
        }, "the spinner to give way");
        assertTrue(Emu.dialogText().startsWith("Mạng"));
        Emu.press(16);
        assertFalse(m.loading);
    }

    /** The ticker: a notice (55) moves in from the right, one pixel a frame, and leaves once scrolled off. */
    @Test
    public void i_tickerScrolls() throws Exception {
        Emu.receive(55, new Emu.Body() {
            public void write(DataOutputStream o) throws IOException {
                o.writeInt(-1);
                o.writeUTF("Chào bạn");
            }
        });
        assertEquals(1, ListPanel.messageQueue.size());
        shot();
        // Row 8 gains ticker-coloured pixels as the text moves in from the right.
        int before = count(shot(), 8, 0x387ea2);
        Emu.pause(300);
        assertTrue(count(shot(), 8, 0x387ea2) > before);
        // Bounded at 1000 frames, so a ticker that never leaves fails the test instead of hanging
        // it.
        for (int i = 0; i < 1000 && ListPanel.messageQueue.size() > 0; i++)
            shot();
        assertEquals(0, ListPanel.messageQueue.size());
    }

    /** The table's invite list names each player on his row, beside rank and coins. */
    @Test
    public void j_inviteListShowsNames() {
        int[][] px = new int[2][];
        String[] names = { "an", "binh" };
        for (int i = 0; i < 2; i++) {
            PopupDialog list = new PopupDialog(1, 0, 0, 0, 0);
            list.setBounds(0, 0, w, 100);
            list.attach(HallScreen.currentPanel);
            // The two lists differ only in the name, so a change in the top 16 rows shows the name
            // is drawn on its row.
            list.addItem(names[i], new String[] { "20000", "1", "Tập sự" });
            Image img = Image.createImage(w, 100);
            list.paint(img.getGraphics());
            px[i] = new int[w * 100];
            img.getRGB(px[i], 0, w, 0, 0, w, 100);
        }
        assertTrue(differs(px[0], px[1], 0, 0, w, 16));
    }

    /** ư is drawn with its horn: its ink reaches further right than u's (the text "Hòm thư"). */
    @Test
    public void k_hornOfUIsDrawn() {
        int[] right = new int[2];
        String[] letters = { "u", "ư" };
        for (int i = 0; i < 2; i++) {
            Image img = Image.createImage(16, 16);
            // A mutable image starts white, so every non-white pixel is ink. The rightmost ink
            // column is kept.
            Fonts.drawString(img.getGraphics(), letters[i], 0, 0, 0, 0);
            int[] px = new int[16 * 16];
            img.getRGB(px, 0, 16, 0, 0, 16, 16);
            for (int p = 0; p < px.length; p++)
                if ((px[p] & 0xffffff) != 0xffffff)
                    right[i] = Math.max(right[i], p % 16);
        }
        assertTrue(right[1] > right[0]);
    }

    /** The game menu's popup: a tap on its bottom edge selects no row past the last, so fire still runs the chosen entry (help). */
    @Test
    public void l_tapOnPopupBottomEdge() throws Exception {
        GameSelectMenu m = GameSelectMenu.getInstance();
        Emu.press(17);
        Field labels = ListPanel.class.getDeclaredField("optionLabels");
        labels.setAccessible(true);
        GameCanvas.pointerDragging = true;
        // The tap lands at optionsStartY plus rows times 20, just past the last row. It must
        // select nothing, so the selection stays on the first entry, help.
        HallScreen.pointerDragged(w / 2, m.optionsStartY + ((String[]) labels.get(m)).length * 20);
        Emu.press(16);
        assertTrue(HallScreen.currentPanel instanceof HelpScreen);
        HallScreen.getInstance().showMainMenu();
    }

    /** A notice with a line break shows as two lines, without the break's box; shadowed text is outlined in the shadow colour. */
    @Test
    public void m_lineBreakAndShadowColour() throws Exception {
        Emu.receive(45, new Emu.Body() {
            public void write(DataOutputStream o) throws IOException {
                o.writeUTF("Bàn đã\nđủ người");
            }
        });
        // The line break comes out as a space, with one more space at the end.
        assertEquals("Bàn đã đủ người ", Emu.dialogText());
        Emu.press(16);
        Image img = Image.createImage(30, 20);
        // A new Graphics draws in black, so the red outline stands out from both the background
        // and the white letter.
        img.getGraphics().fillRect(0, 0, 30, 20);
        Fonts.drawShadowedString(img.getGraphics(), "H", 5, 2, 0xffffff, 0xff0000, 0);
        int[] px = new int[30 * 20];
        img.getRGB(px, 0, 30, 0, 0, 30, 20);
        int red = 0;
        for (int p = 0; p < px.length; p++)
            if ((px[p] & 0xffffff) == 0xff0000)
                red++;
        assertTrue(red > 0);
    }

    /** A screen eased sideways reaches its target from a small even distance. */
    @Test
    public void n_easingReachesTarget() {
        ListPanel p = new ListPanel();
        p.maxX = w;
        // Two pixels from the start. Fifty steps is more than enough unless a step rounds to zero
        // before the target is reached.
        p.targetX = 2;
        for (int i = 0; i < 50; i++)
            p.updateScroll();
        assertEquals(2, p.posX);
    }
}
