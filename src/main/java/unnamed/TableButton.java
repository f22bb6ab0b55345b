package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;

/**
 * One table of the table list: a cell showing the table number, a dot per player and a padlock
 * when the table has a password. The selected table also gets a frame and a bubble with its stake
 * and minimum coin.
 */
public final class TableButton {
    /**
     * Cell side in pixels, shared by all tables; the dots, the padlock and the frame are all
     * placed from it.
     */
    public static int cellWidth = 40;
    public String name;
    public byte gameType;
    public byte maker;
    public byte passwordFlag;
    public int stake;
    public int playerCount;
    public int minCoin;
    /**
     * Empty until refresh() runs; until then the bubble is only its 8 pixels of padding.
     */
    private String status = "";

    public TableButton(String id, String gameType) {
        this.name = id;
        // gameType arrives as text; a non-numeric value or one outside -128..127 throws
        // NumberFormatException.
        this.gameType = Byte.parseByte(gameType);
    }

    public final void setMaker(byte maker) {
        this.maker = maker;
    }

    public final void setGameType(byte gameType) {
        this.gameType = gameType;
    }

    /**
     * Rebuilds the bubble text after the fields changed.
     */
    public final void refresh() {
        this.status = "Cược " + this.stake + ", tối thiểu " + this.minCoin;
    }

    public final void drawButton(Graphics g, int x, int y) {
        // The background colour tells password tables apart from open ones.
        g.setColor(this.passwordFlag == 0 ? 0x1e6b3a : 0x5a4a2a);
        g.fillRoundRect(x, y, cellWidth, cellWidth, 8, 8);
        g.setColor(0xffffff);
        g.drawRoundRect(x, y, cellWidth, cellWidth, 8, 8);
        Fonts.drawString(g, this.name, x + cellWidth / 2, y + 4, 0xffffff, 17);
        g.setColor(0xffd200);
        // At most five dots: the last one ends at 3 + 4 * 7 + 5 = 36 pixels, inside the 40-pixel
        // cell.
        for (int i = 0; i < this.playerCount && i < 5; i++) {
            g.fillArc(x + 3 + i * 7, y + cellWidth - 9, 5, 5, 0, 360);
        }
        if (this.passwordFlag != 0) {
            // Padlock in the top-right corner: an arc for the shackle above a filled body.
            g.drawArc(x + cellWidth - 10, y + 2, 6, 8, 0, 180);
            g.fillRect(x + cellWidth - 11, y + 6, 8, 6);
        }
    }

    /**
     * Frame around the selected table.
     */
    public final void drawLockedButton(Graphics g, int x, int y) {
        g.setColor(0xffea00);
        // Two rings, 2 and 1 pixels outside the cell, make a two-pixel frame.
        g.drawRoundRect(x - 2, y - 2, cellWidth + 4, cellWidth + 4, 10, 10);
        g.drawRoundRect(x - 1, y - 1, cellWidth + 2, cellWidth + 2, 9, 9);
    }

    /**
     * The bubble starts at x, y and is moved left when it would leave the screen.
     */
    public final void drawStatus(Graphics g, int x, int y) {
        // 4 pixels of padding on each side of the text.
        int w = Fonts.arialFont.getStringWidth(this.status) + 8;
        if (x + w > GameCanvas.screenWidth) {
            // Clamped to the right edge; a bubble wider than the screen starts at a negative x.
            x = GameCanvas.screenWidth - w;
        }
        g.setColor(0x387ea2);
        g.fillRoundRect(x, y, w, Fonts.arialFont.getLineHeight() + 2, 6, 6);
        Fonts.drawString(g, this.status, x + 4, y + 1, 0xffffff, 0);
    }
}
