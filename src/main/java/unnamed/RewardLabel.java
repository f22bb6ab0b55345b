package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A reward row (HallScreen.onRewardList): id is what a redeem sends, type 1 puts it in the first
 * tab, score is its price.
 */
public final class RewardLabel extends Widget {
    public int id;
    public int type;
    public String title;
    private int score;

    public final void setScore(int score) {
        this.score = score;
    }

    public final void paint(Graphics g) {
        this.drawLines(g, new String[] { this.title, "Giá: " + this.score }, 50, 40);
    }
}
