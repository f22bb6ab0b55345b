package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Card art of the Phỏm deck: blank faces (CardRenderer writes rank and suit on them) and a red
 * back. StandardDeck and PokerDeck differ in the colour of the back.
 */
public class PhomDeck {
    /**
     * Each class holds its own instance, so PokerDeck's images are kept apart from these.
     */
    private static PhomDeck instance;
    Image face, back, shade;
    private final int backColor;

    PhomDeck(int backColor) {
        this.backColor = backColor;
    }

    public static PhomDeck getInstance() {
        if (instance == null)
            instance = new PhomDeck(0xa02020);
        return instance;
    }

    /** Makes the face, back and dimming images for the card size in use. */
    final void build(int w, int h) {
        // The images are rebuilt only when the card size changes; the same size reuses the old
        // ones.
        if (face != null && face.getWidth() == w && face.getHeight() == h)
            return;
        face = Image.createImage(w, h);
        Graphics g = face.getGraphics();
        g.setColor(0xffffff);
        g.fillRect(0, 0, w, h);
        g.setColor(0x404040);
        g.drawRect(0, 0, w - 1, h - 1);
        back = Image.createImage(w, h);
        g = back.getGraphics();
        g.setColor(0xffffff);
        g.fillRect(0, 0, w, h);
        g.setColor(backColor);
        g.fillRect(2, 2, w - 4, h - 4);
        g.setColor(0xffffff);
        // The clip keeps the stripes inside the coloured panel and off the white border.
        g.setClip(2, 2, w - 4, h - 4);
        // i runs to w + h so the diagonals fill the whole card. For 30 by 40, i goes from 0 to 65.
        for (int i = 0; i < w + h; i += 5)
            g.drawLine(i, 0, 0, i);
        int[] argb = new int[w * h];
        // Black at alpha 0x80 darkens whatever is drawn under this image by half.
        for (int i = 0; i < argb.length; i++)
            argb[i] = 0x80000000;
        shade = Image.createRGBImage(argb, w, h, true);
    }
}
