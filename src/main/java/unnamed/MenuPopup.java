/*
 * Draws a static popup box of text lines anchored near the bottom of the current panel, with an
 * optional 16-pixel icon at its left edge. open stores the lines and sizes the box, and paint must
 * follow it, since it reads those stored values along with the current panel's scroll offset.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameCanvas;

public final class MenuPopup {
	private static String[] items;
	private static boolean visible;
	private static int originX;
	private static int originY;
	private static int width;
	private static int height;

	public static boolean showIcon;
	private static Sprite icon;
	private static Image iconImage;

	static{
		// Any loading exception is ignored and leaves icon null.
		try{
			if(iconImage == null){
				iconImage = ImageLoader.load(0x23);
				icon = new Sprite(iconImage, 16, 16);
			}
		}catch(Exception _ex){}
	}

	public static void open(String[] lines, boolean showIcon, int defaultSelected) {
        items = lines;
        originX = 2;
        visible = true;
        width = GameCanvas.screenWidth - 4;
        // More than two lines take lineHeight + 15 each; one or two lines take two line heights
        // plus 10. With a line height of 14, three lines give 87 and two give 38.
        if (items.length > 2) {
            height = items.length * (Fonts.defaultFont.getLineHeight() + 15);
        } else {
            height = (Fonts.defaultFont.getLineHeight() << 1) + 10;
        }
        // positioned from the bottom of the screen
        originY = GameCanvas.screenHeight - 23 - height;
	}

    public static void paint(Graphics g) {
        g.setColor(3702434);
        // Every coordinate adds the current panel's posX and posY, so the popup moves with that
        // panel's scroll.
        g.fillRect((HallScreen.currentPanel.posX + originX), HallScreen.currentPanel.posY +
                                                                                  originY - 2,
                       (width - 1), height);
        // The second colour outlines only the right and bottom edges of the filled box.
        g.setColor(10223674);
        g.drawLine((HallScreen.currentPanel.posX + originX) + width - 1,
                       HallScreen.currentPanel.posY + originY - 1,
                       (HallScreen.currentPanel.posX + originX) + width - 1,
                       HallScreen.currentPanel.posY + originY + height - 2);
        g.drawLine((HallScreen.currentPanel.posX + originX),
                       (HallScreen.currentPanel.posY + originY) + height - 2,
                       (HallScreen.currentPanel.posX + originX) + width - 1,
                       HallScreen.currentPanel.posY + originY + height - 2);
        if (visible) {
            GameCanvas.getInstance();
            GameCanvas.drawCenteredLines(g, items, HallScreen.currentPanel.posX + originX,
                                 HallScreen.currentPanel.posY + originY, width, height);
        } else {
            GameCanvas.getInstance();
            GameCanvas.drawCenteredLines(g, items, HallScreen.currentPanel.posX + originX,
                                 HallScreen.currentPanel.posY + originY, width, height);
        }
        // The icon is centred vertically: a 50-pixel box puts it 17 pixels below the top.
        if (showIcon) {
            icon.drawFrame((HallScreen.currentPanel.posX + originX),
                               (HallScreen.currentPanel.posY + originY) +
                               (height - 16) / 2, 0, g);
        }
    }
}
