package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextBox;

import main.MMidlet;

/**
 * One-line input row. Typing goes through the phone's TextBox, opened by a character key or a
 * tap on the focused field. Mode 0 takes any text, 1 digits only, 2 a password shown as '*'.
 */
public final class TextField extends ListItem {
    /**
     * text is the real value; shownText is what gets painted, which becomes stars once applyMode
     * runs.
     */
    private String text;
    private String shownText;
    private final int maxLength;
    private final int mode;
    private boolean editing;

    public TextField(String text, int maxLength, int mode) {
        this.maxLength = maxLength;
        this.mode = mode;
        // The right soft key empties the field.
        this.rightButton = new Button("Xóa", new ClearTextAction(this));
        setText(text);
    }

    public final String getText() {
        return this.text;
    }

    /** Shows the text as it is; a password is masked again by applyMode. */
    public final void setText(String text) {
        this.text = text;
        this.shownText = text;
    }

    public final void clear() {
        setText("");
    }

    static int getMode(TextField field) {
        return field.mode;
    }

    static void applyMode(TextField field) {
        StringBuffer masked = new StringBuffer();
        // One '*' per character; for example, "abc" is shown as "***".
        for (int i = 0; i < field.text.length(); i++) {
            masked.append('*');
        }
        field.shownText = masked.toString();
    }

    final void endInput() {
        this.editing = false;
    }

    private void openInput() {
        // Stops a second TextBox from opening while one is up; endInput clears the flag.
        if (this.editing) {
            return;
        }
        this.editing = true;
        // Mode 1 maps to NUMERIC and mode 2 to PASSWORD; any other value falls back to ANY.
        int constraints = javax.microedition.lcdui.TextField.ANY;
        if (this.mode == 1) {
            constraints = javax.microedition.lcdui.TextField.NUMERIC;
        } else if (this.mode == 2) {
            constraints = javax.microedition.lcdui.TextField.PASSWORD;
        }
        // The owning list's caption, if there is one, titles the box. In MIDP the TextBox
        // constructor throws IllegalArgumentException if the text is longer than maxLength or
        // breaks the constraints.
        TextBox box = new TextBox(this.owner == null ? "" : this.owner.caption, this.text, this.maxLength, constraints);
        box.addCommand(new Command(Text.okLabel(), Command.OK, 1));
        box.addCommand(new Command(Text.cancelLabel(), Command.BACK, 2));
        box.setCommandListener(new TextBoxListener(this, box));
        // The phone's box takes over the display from the game screen.
        Display.getDisplay(MMidlet.getInstance()).setCurrent(box);
    }

    public final void focus() {
        openInput();
    }

    /**
     * Navigation and soft keys (12 to 20) go on to the panel; any other key opens the input.
     */
    public final boolean handleKey(int key) {
        if (key >= 12 && key <= 20) {
            return true;
        }
        // Any other key opens the input and is not passed on.
        openInput();
        return false;
    }

    public final void update() {
    }

    /** When the text is wider than the box, its end is shown. */
    public final void paint(Graphics g) {
        g.setColor(0xffffff);
        g.fillRect(this.x, this.y, this.width, this.height);
        g.setColor(0x387ea2);
        g.drawRect(this.x, this.y, this.width - 1, this.height - 1);
        // The clip is saved so the narrower one set below can be undone after drawing.
        int clipX = g.getClipX();
        int clipY = g.getClipY();
        int clipW = g.getClipWidth();
        int clipH = g.getClipHeight();
        g.clipRect(this.x + 2, this.y + 1, this.width - 4, this.height - 2);
        int textX = this.x + 3;
        // The inner width is width - 6. For example, text 120 pixels wide in a 100-pixel box gives
        // overflow 26, so the text starts 26 pixels further left and its end stays in view.
        int overflow = Fonts.arialFont.getStringWidth(this.shownText) - (this.width - 6);
        if (overflow > 0) {
            textX -= overflow;
        }
        // Centred vertically in the box.
        Fonts.drawString(g, this.shownText, textX, this.y + (this.height - Fonts.arialFont.getLineHeight()) / 2, 0, 0);
        g.setClip(clipX, clipY, clipW, clipH);
    }
}
