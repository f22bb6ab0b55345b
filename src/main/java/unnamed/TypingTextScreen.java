/*
 * A scrolling list screen that toggles a blinking cursor state and copies one character of text
 * into typedChars on each input call. addField stacks label and field pairs one screen width to
 * the right, advancing fieldY, and update recomputes the scroll limit from the last item.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameCanvas;

public class TypingTextScreen extends ListPanel {
    private String text;
    private char[] typedChars;
    private static Image cursorImage;
    private int cursorState;
    private long lastBlinkTime;
    private int typedIndex;

    static {
        if (cursorImage == null) {
            cursorImage = ImageLoader.load(17);
        }
    }

    public final void update(){
        if(this.items.size() > 0){
            ListItem lastItem = (ListItem)this.items.elementAt(this.items.size() - 1);
            // The limit is the last item's bottom minus the screen height plus one item height and
            // 5, clamped at 0; an empty list leaves maxY and the scroll position unchanged.
            this.maxY = lastItem.y + lastItem.getHeight() - GameCanvas.screenHeight + GameLayout.itemHeight + 5;
            if(this.maxY < 0){
                this.maxY = 0;
            }
            this.targetY = this.posY = 0;
        }
        // caption must be non-null; except on the two named captions, setBounds is called with 0,
        // the screen width and twice that.
        if(!this.caption.equals("Cửa hàng") && !this.caption.equals("Tin nhắn")){
            this.setBounds(0, GameCanvas.screenWidth, GameCanvas.screenWidth << 1);
        }
    }

    public final void handleInput(boolean[] pressedKeys, boolean[] heldKeys, int[] inputState) {
        // cursorState alternates between 2 and 4 at most once per second; a zero lastBlinkTime
        // triggers the first toggle at once.
        if(this.lastBlinkTime == 0L || System.currentTimeMillis() - this.lastBlinkTime >= 1000L){
            this.lastBlinkTime = System.currentTimeMillis();
            if(this.cursorState == 2){
                this.cursorState = 4;
            } else{
                this.cursorState = 2;
            }
        }
        // One character is copied per call; typedIndex becomes -1 once the whole text is copied,
        // which stops the copying.
        if(this.typedIndex >= 0 && this.typedChars != null){
            this.typedChars[this.typedIndex] = this.text.charAt(this.typedIndex);
            ++this.typedIndex;
            if(this.typedIndex == this.text.length()){
                this.typedIndex = -1;
            }
        }
        // throws NullPointerException when the screen has no items
        if(!this.popupOpen && !this.loading && this.items.size() <= 0){
            ((Vector)null).size();
        }
        super.handleInput(pressedKeys, heldKeys, inputState);
    }

    private int fieldY = GameLayout.barHeight << 1;

    /**
     * Adds a label with a text field under it, laid out one screen to the right as RegisterScreen's
     * fields are.
     */
    protected final TextField addField(String label, String text, int mode) {
        // On a 240-wide screen the field starts at 280 with width 160; below 176, as with 128, it
        // starts at 133 with width 118.
        int x = GameCanvas.screenWidth / 6 + GameCanvas.screenWidth;
        int width = (GameCanvas.screenWidth << 1) / 3;
        if (GameCanvas.screenWidth < 176) {
            x = 5 + GameCanvas.screenWidth;
            width = GameCanvas.screenWidth - 10;
        }
        TextLabel title = new TextLabel(label, x, this.fieldY);
        this.addItem(title);
        TextField field = new TextField(text, 25, mode);
        field.setBounds(x, this.fieldY + title.getHeight() + 2, width, GameLayout.barHeight);
        if (mode == 2) {
            TextField.applyMode(field);
        }
        this.addItem(field);
        // The next pair starts 2 pixels below this field.
        this.fieldY = field.y + field.getHeight() + 2;
        return field;
    }

    public final void onPointerDragged(int x, int y) {
        super.onPointerDragged(x, y);
    }

    protected final void drawExtras(Graphics g) {}

    protected final void drawItems(Graphics g) {
        // Items are clipped to start 35 pixels below the panel top, and the clip is reset
        // afterwards.
        g.setClip(posX, posY + 30 + 5, GameCanvas.screenWidth, GameCanvas.screenHeight);
        super.drawItems(g);
        g.setClip(this.posX, this.posY, GameCanvas.screenWidth, GameCanvas.screenHeight);
    }
}
