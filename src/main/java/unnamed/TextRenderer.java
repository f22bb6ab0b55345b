package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Draws strings in one font, in the colour set on the Graphics.
 */
final class TextRenderer {
    private final Fonts font;

    TextRenderer(Fonts font) {
        this.font = font;
    }

    final void drawText(Graphics g, String text, int x, int y, int flags) {
        // Draws the whole string, from index 0 for text.length() characters; null text throws.
        this.font.drawAligned(g, text, 0, text.length(), x, y, flags);
    }
}
