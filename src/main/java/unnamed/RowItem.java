package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A top-up row (HallScreen.onRechargeOptions): SMS rows carry the short code the SMS goes to in
 * shortCode; card rows have none.
 */
public final class RowItem extends Widget {
    public String title;
    public String shortCode;

    public final void paint(Graphics g) {
        // SMS rows get a second line with their short code; card rows have a null shortCode and
        // show only the title.
        this.drawLines(g, this.shortCode == null ? new String[] { this.title } : new String[] { this.title, "Đầu số: " + this.shortCode }, 30, 40);
    }
}
