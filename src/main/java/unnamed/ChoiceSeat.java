package unnamed;

import javax.microedition.lcdui.Graphics;
import main.GameCanvas;

/**
 * Seat with a hand to choose cards from (Phỏm; Tiến lên and Sâm through HintFinder). It also
 * draws the seat's discards and, for the other players, a covered stack.
 */
public class ChoiceSeat extends Player {
    // Set while the player lays down melds: several cards may be raised; otherwise one.
    public boolean multiSelect;
    public boolean mustPlay = true;
    public boolean layoutDirty, layoutDone;
    /**
     * Index of the card raised last, or -1 when none.
     */
    public int lastIndex = -1;
    public String countText = "";

    public ChoiceSeat(String name, String coin, int avatar, String rank) {
        super(name, coin, avatar, rank);
    }

    public final void select(int index) {
        cursor = index;
    }

    public void handleKey(int key) {
        super.handleKey(key);
        // The base seat handles the key first; keys 12 and 13 then update lastIndex.
        if (key == 12)
            onCardRaised();
        else if (key == 13)
            onCardLowered();
    }

    protected void onCardRaised() {
        // In single-select mode, raising another card lowers the one raised before; the length
        // test skips an index left from a larger hand.
        if (!multiSelect && lastIndex >= 0 && lastIndex != cursor && lastIndex < marks.length)
            marks[lastIndex] = 0;
        lastIndex = cursor;
    }

    protected void onCardLowered() {
        if (lastIndex == cursor)
            lastIndex = -1;
    }

    /** Played cards leave the hand; a covered hand only counts down. */
    public void revealCards(int[] played) {
        // Another seat's covered count drops by the cards played, never below 0: 9 with 3 played
        // gives 6.
        if (position != 0 && mark > 0)
            mark = Math.max(0, mark - played.length);
        removeCards(played);
    }

    public void paint(Graphics g, boolean playing) {
        if (layoutDirty || !layoutDone) {
            layoutSeat();
            layoutDone = true;
            layoutDirty = false;
        }
        renderLabel(g);
        drawRow(g, discardPile, 0);
        // The melds sit half a card height nearer the seat than the discards and are drawn over
        // them.
        drawRow(g, fixed, CardRenderer.cardHeight / 2);
        super.paint(g, playing);
    }

    /** A row of cards between the seat and the centre, moved toward the seat by shift. */
    private void drawRow(Graphics g, int[] row, int shift) {
        if (row == null || row.length == 0)
            return;
        // cardGap is half the step. With cardGap 7 and cardWidth 26, three cards span 2 * 14 + 26
        // = 54 px, centred on halfWidth.
        int step = CardRenderer.cardGap << 1;
        int x = GameCanvas.halfWidth - ((row.length - 1) * step + CardRenderer.cardWidth) / 2;
        int y = GameCanvas.halfHeight;
        // Seat 0 lies below the centre, seat 2 above, seat 1 to the right and the other seat to
        // the left, a quarter screen away.
        if (position == 0)
            y += CardRenderer.cardHeight * 3 / 4 + shift;
        else if (position == 2)
            y -= CardRenderer.cardHeight * 3 / 4 + shift;
        else {
            x += (position == 1 ? 1 : -1) * (GameCanvas.screenWidth / 4 + shift);
            y += shift;
        }
        // Anchor 6 is VCENTER | LEFT: y is the row's middle, x each card's left edge.
        for (int i = 0; i < row.length; i++)
            CardRenderer.drawCard(g, false, row[i], x + i * step, y, 6, false);
    }

    /** Another player's covered hand: a card back beside the seat, with the count in countText. */
    public void renderLabel(Graphics g) {
        countText = position != 0 && mark > 0 && cards == null ? "" + mark : "";
        // Anchor 36 is BOTTOM | LEFT; on seat 1 the back sits one card width left of baseX.
        if (countText.length() > 0)
            CardRenderer.drawCard(g, false, 99, position == 1 ? baseX - CardRenderer.cardWidth : startX, cardY, 36, false);
    }
}
