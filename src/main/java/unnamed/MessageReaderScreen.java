/*
 * Shows one message as text lines: the first two as a fixed header and the rest as a body drawn 20
 * pixels apart inside a clip, with two key slots scrolling the view 40 pixels at a time.
 * setContent must run before drawing, since drawExtras reads the first two lines.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;

public class MessageReaderScreen extends ListPanel {
    private String[] lines;
    int messageId;
    private int visibleHeight;

    /**
     * messageId stays -1 until setContent supplies one.
     */
    public MessageReaderScreen() {
        this.messageId = -1;
        this.caption = "Đọc tin";
        this.title = "Đọc tin";
        this.rightKey = new Button(Text.select(), new RemoveMessageReaderAction(this));
        this.leftKey = new Button("Xóa", new DeleteMessageAction(this));
    }

    public final void setContent(String[] lines, int messageId) {
        this.lines = lines;
        this.messageId = messageId;
        this.targetX = this.posX = 0;
        this.targetY = this.posY = 0;
        // visibleHeight is the screen minus 95 pixels; with a 320-pixel screen it is 225, and 20
        // lines give maxY 360 - 225 = 135.
        this.visibleHeight = GameCanvas.screenHeight - 20 - 25 - 5 - 20 - 25;
        this.maxY = (this.lines.length - 2) * 20 - this.visibleHeight;
        if (this.maxY < 0) {
            this.maxY = 0;
        }
    }

    public final void handleInput(boolean[] pressedKeys, boolean[] heldKeys, int[] inputState) {
        // Scrolling applies only with no popup, no items and nothing loading; the checks keep
        // targetY between 0 and maxY.
        if (!this.popupOpen && this.items.size() == 0 && !this.loading) {
            if (pressedKeys[13]) {
                if (this.maxY > 0) {
                    this.targetY = this.targetY + 40;
                    if (this.targetY > this.maxY) {
                        this.targetY = this.maxY;
                    }
                }
            } else if (pressedKeys[12] && this.maxY > 0) {
                this.targetY = this.targetY - 40;
                if (this.targetY < 0) {
                    this.targetY = 0;
                }
            }
        }

        super.handleInput(pressedKeys, heldKeys, inputState);
    }

    protected final void drawExtras(Graphics g) {
        Fonts.drawShadowedString(g, this.lines[0], 2, this.posY + 30, 15289666, 0, 0);
        Fonts.drawString(g, this.lines[1], 2, this.posY + 30 + 20, 16777215, 0);
        // The clip keeps body lines between the header at 69 and the bottom bar, then is restored
        // to the full screen.
        g.setClip(2, 69 + this.posY, GameCanvas.screenWidth, GameCanvas.screenHeight - (69 + GameImages.transparentBar.getHeight()));

        for(int i = 2; i < this.lines.length; ++i) {
            Fonts.drawString(g, this.lines[i], 2, 30 + i * 20, 16777215, 0);
        }

        g.setClip(this.posX, this.posY, GameCanvas.screenWidth, GameCanvas.screenHeight);
    }
}
