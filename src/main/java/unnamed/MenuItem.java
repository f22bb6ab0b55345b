package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * An inbox row (HallScreen.onInbox): the message id, its three texts and status 0 while unread.
 */
public final class MenuItem extends Widget {
    public int id;
    public int status;
    private String[] values;

    public final void setValues(String[] values) {
        this.values = values;
    }

    public final void paint(Graphics g) {
        this.drawLines(g, this.values, 30, 55);
        // An unread message (status 0) gets a small filled square left of its text; read rows draw
        // none.
        if (this.status == 0) {
            g.setColor(16771584);
            g.fillRect(3, this.y + 6, 4, 4);
        }
    }
}
