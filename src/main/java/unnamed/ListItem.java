/*
 * Base for the entries of a ListPanel: it holds bounds, state flags and soft-key buttons, and
 * gives no-op or default hooks for subclasses to override, while paint, update and handleKey must
 * be supplied. attach links the item to its panel and records the panel's posX and posY at that
 * moment, and isSelected asks the panel.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class ListItem {

    public boolean hidden = false;
    public int x;
    public int y;
    public int width;
    public int height;
    /**
     * The panel's posX and posY as captured by attach; they are not refreshed if the panel scrolls
     * later.
     */
    public int ownerOffsetX = 0;
    public int ownerOffsetY = 0;
    public ListPanel owner;
    public boolean enabled;
    public Button leftButton;
    public Button rightButton;
    public Button centerButton;
    public int tag = 0;
    public boolean pressed = false;
    /** False while the item holds the focus; the panel sets it back when the focus leaves. */
    public boolean selectable = true;
    /** Frames the keys have been held since the panel last acted on a press. */
    public int holdCount;

    public ListItem() {
        this.enabled = true;
    }

    /**
     * An item with no owner panel is never selected.
     */
    public final boolean isSelected() {
        return this.owner == null ? false : this.owner.isSelected(this);
    }

    public void setBounds(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public final void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getHeight() {
        return this.height;
    }

    public int getWidth() {
        return this.width;
    }

    public final void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public final void attach(ListPanel owner) {
        this.owner = owner;
        this.ownerOffsetX = this.owner.posX;
        this.ownerOffsetY = this.owner.posY;
    }

    public void onAttach() {
    }

    public boolean handleInput(boolean[] keys) {
        return false;
    }

    public abstract void paint(Graphics g);

    public abstract void update();

    public abstract boolean handleKey(int key);

    /**
     * Returns the new value of enabled, which is always false.
     */
    public final boolean disable() {
        this.enabled = false;
        return this.enabled;
    }

    public void paintFocus(Graphics g) {
        // Draws the rectangle one pixel outside the bounds; drawRect with width + 1 spans from x -
        // 1 to x + width.
        g.setColor(0xffea00);
        g.drawRect(this.x - 1, this.y - 1, this.width + 1, this.height + 1);
    }

    public void onCommand(int command) {
    }

    public void onFocus() {
        this.selectable = false;
    }

    /** A tap on the focused item. */
    public void focus() {
        onFocus();
    }

    /**
     * Default key handling only counts the press.
     */
    public void onKey(int key) {
        ++this.holdCount;
    }
}
