package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Base of AccountListScreen's rows. row is the row's place in its view, y its top in list
 * coordinates (set when it is painted); AccountListScreen gives the text colour before each paint.
 */
public abstract class Widget {
    public int row;
    public int y;
    /**
     * Package-private; set through setColour before each paint.
     */
    int colour;

    public final void setColour(int colour) {
        this.colour = colour;
    }

    public abstract void paint(Graphics g);

    /**
     * Places the row at top + row * height and draws its lines one font height apart, with a
     * divider under the row.
     */
    final void drawLines(Graphics g, String[] lines, int top, int height) {
        // For example, row 2 with top 30 and height 40 starts at y = 110.
        this.y = top + this.row * height;
        for (int i = 0; i < lines.length; ++i) {
            Fonts.drawString(g, lines[i], 10, this.y + 2 + i * Fonts.defaultFont.getLineHeight(), this.colour, 0);
        }

        // 3702434 is 0x387ea2, the blue also used for TextField's frame and the table bubble.
        g.setColor(3702434);
        // The divider lies on the last pixel row of the row's height.
        g.drawLine(0, this.y + height - 1, main.GameCanvas.screenWidth, this.y + height - 1);
    }
}
