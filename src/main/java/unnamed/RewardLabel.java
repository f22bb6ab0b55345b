package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A reward row (HallScreen.onRewardList): id is what a redeem sends, type 1 puts it in the first
 * tab, price is what it costs.
 */
public final class RewardLabel extends Widget {
    public int id;
    public int type;
    public String title;
    private int price;

    public final void setPrice(int price) {
        this.price = price;
    }

    public final void paint(Graphics g) {
        // The price line is built on each paint from the current price.
        this.drawLines(g, new String[] { this.title, "Giá: " + this.price }, 50, 40);
    }
}
