package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A row of the redeemed-cards list (HallScreen.onCardRequests) or of the pending transfers
 * (onPendingTransactions, where position 1 marks a transfer that can still be cancelled).
 */
public final class TradeRow extends Widget {
    public String title;
    public String cardName;
    public int position;
    public String detail;
    public String transferId;
    /**
     * Empty until setCardValue runs, so a row without a value shows none.
     */
    private String valueText = "";

    public final void setCardValue(int cardValue) {
        this.valueText = " " + cardValue;
    }

    public final void paint(Graphics g) {
        // Two lines: the title, then card name, value and detail. A null field shows as "null".
        this.drawLines(g, new String[] { this.title, this.cardName + this.valueText + " " + this.detail }, 30, 40);
    }
}
