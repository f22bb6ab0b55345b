package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Card sizes and card drawing. Card code 0..51: suit = card / 13 (spades, clubs, diamonds,
 * hearts), rank = card % 13 (ace to king); 99 is a covered card, -1 none, +1000 dimmed.
 */
public final class CardRenderer {
    public static int cardWidth = 26;
    public static int cardHeight = 36;
    // Half the step between overlapping cards (HallScreen sets it from the screen width).
    public static int cardGap = 7;
    private static PhomDeck deck = PhomDeck.getInstance();
    private static int style;
    private static final String[] LABELS = { "A", "2", "3", "4", "5", "6", "7", "8", "9", "10", "J", "Q", "K" };

    /**
     * Style 0: large cards; style 1: small cards. With the standard deck style 1 is Tiến lên and
     * Sâm, whose code % 13 counts from the 3 up to the ace and the 2.
     */
    public static void setStyle(int style) {
        CardRenderer.style = style;
        cardWidth = style == 0 ? 26 : 22;
        cardHeight = style == 0 ? 36 : 30;
    }

    public static void setDeck(PhomDeck d) {
        deck = d;
    }

    /**
     * Draws one card at the anchor point. A covered card shows its back; faceUp frames the card
     * (a shown or highlighted card).
     */
    public static void drawCard(Graphics g, boolean faceUp, int card, int x, int y, int anchor, boolean covered) {
        if (card == -1)
            return;
        // The deck gets the current card size before every draw, since setStyle may have changed
        // it between draws.
        deck.build(cardWidth, cardHeight);
        // Codes from 1000 up are dimmed cards: 1023 draws card 23 with the shade on top, and 1099
        // draws a dimmed back.
        boolean dimmed = card >= 1000;
        card %= 1000;
        if ((anchor & Graphics.HCENTER) != 0)
            x -= cardWidth / 2;
        else if ((anchor & Graphics.RIGHT) != 0)
            x -= cardWidth;
        if ((anchor & Graphics.VCENTER) != 0)
            y -= cardHeight / 2;
        else if ((anchor & Graphics.BOTTOM) != 0)
            y -= cardHeight;
        // Any code outside 0..51 after the dim offset is removed, such as 99, shows the back.
        if (card < 0 || card >= 52 || covered) {
            // Anchor 20 is TOP | LEFT, because x and y were already moved to the top-left corner.
            g.drawImage(deck.back, x, y, 20);
        } else {
            g.drawImage(deck.face, x, y, 20);
            // Suits 2 and 3 (diamonds, hearts) are red; spades and clubs are black.
            int color = card / 13 >= 2 ? 0xd00000 : 0;
            // In style 1 with the standard deck the label shifts by two: code % 13 of 0 shows "3",
            // 11 shows "A", 12 shows "2".
            Fonts.drawString(g, LABELS[style == 1 && deck instanceof StandardDeck ? (card % 13 + 2) % 13 : card % 13], x + 2, y + 1, color, 20);
            drawSuit(g, card / 13, x + 6, y + Fonts.defaultFont.getLineHeight() + 6);
        }
        if (faceUp) {
            g.setColor(0xffcc00);
            // One pixel less in each size keeps the frame inside the card's area.
            g.drawRect(x, y, cardWidth - 1, cardHeight - 1);
        }
        if (dimmed)
            g.drawImage(deck.shade, x, y, 20);
    }

    /**
     * Draws the suit sign near (cx, cy): 2 diamond, 3 heart, 0 spade, any other value club.
     */
    private static void drawSuit(Graphics g, int suit, int cx, int cy) {
        if (suit == 2) {
            g.fillTriangle(cx - 4, cy, cx + 4, cy, cx, cy - 5);
            g.fillTriangle(cx - 4, cy, cx + 4, cy, cx, cy + 5);
        } else if (suit == 3) {
            g.fillArc(cx - 4, cy - 4, 5, 5, 0, 360);
            g.fillArc(cx, cy - 4, 5, 5, 0, 360);
            g.fillTriangle(cx - 4, cy - 1, cx + 5, cy - 1, cx, cy + 4);
        } else {
            g.fillRect(cx, cy, 1, 5);
            if (suit == 0) {
                g.fillTriangle(cx - 4, cy + 1, cx + 5, cy + 1, cx, cy - 5);
                g.fillArc(cx - 4, cy - 1, 5, 5, 0, 360);
                g.fillArc(cx, cy - 1, 5, 5, 0, 360);
            } else {
                g.fillArc(cx - 2, cy - 5, 5, 5, 0, 360);
                g.fillArc(cx - 5, cy - 1, 5, 5, 0, 360);
                g.fillArc(cx + 1, cy - 1, 5, 5, 0, 360);
            }
        }
    }
}
