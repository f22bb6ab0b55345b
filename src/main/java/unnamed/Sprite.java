/*
 * Draws one frame of a sprite sheet by turning the frame index into a source cell and copying that
 * region, untransformed, with its top-left corner at x, y.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * An image cut into equal frames, numbered left to right, then top to bottom.
 */
public final class Sprite {
    private final Image image;
    private final int frameWidth;
    private final int frameHeight;

    public Sprite(Image image, int frameWidth, int frameHeight) {
        this.image = image;
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
    }

    public final void drawFrame(int x, int y, int frame, Graphics g) {
        // With a 96-pixel-wide image and frameWidth 32 there are 3 columns, so frame 4 comes from
        // column 1, row 1; an image narrower than frameWidth gives 0 columns and the modulo throws
        // ArithmeticException.
        int columns = this.image.getWidth() / this.frameWidth;
        g.drawRegion(this.image, frame % columns * this.frameWidth, frame / columns * this.frameHeight,
                this.frameWidth, this.frameHeight, 0, x, y, Graphics.TOP | Graphics.LEFT);
    }
}
