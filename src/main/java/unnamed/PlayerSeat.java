/*
 * Draws one player's seat at a five-position table. layoutSeat turns the seat's position (0 to 4)
 * into coordinates for name, money, chip, status, avatar, popup and cards, and resetBubble parks
 * the speech bubble at the matching screen edge. paint slides that bubble in over successive
 * calls, holds it, then clears it; the two-argument paint draws the dealer or all-in chip before
 * the inherited drawing. evaluateHand names the best hand from board plus own cards. paint and
 * drawCards read the coordinates layoutSeat sets.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import main.GameCanvas;

public class PlayerSeat extends Player {

    /**
     * Shared by every seat and loaded by the static block; dealerImage's height also places seat
     * 0's chip in layoutSeat.
     */
    private static Image dealerImage;
    private static Image allInImage;

    /**
     * Where paintChip draws the dealer or all-in image; set only by layoutSeat.
     */
    private int chipX, chipY;
    /**
     * Indexed by the value handRank returns in evaluateHand, so that value has to stay in 0 to 8,
     * the same range paintCards accepts for rankIndex.
     */
    private String[] handNames = {"High card", "One Pair", "Two pair", "Three of a kind", "Straight", "Flush", "Full house", "Four of a kind", "Royal Flush"};
    /**
     * isDealer wins over isAllIn in paintChip, so at most one chip image shows; reset clears both.
     */
    private boolean isDealer, isAllIn;

    public PlayerSeat(String name, String displayName, int location, String seat) {
        super(name, displayName, location, seat);
    }

    public final void setAllIn(boolean allIn) {
        this.isAllIn = allIn;
    }

    public final void setDealer(boolean dealer) {
        this.isDealer = dealer;
    }

    protected void paintOverlay(Graphics g) {
    }

    // Puts the speech bubble back at its start position for this seat.
    private void resetBubble() {
        // Each case puts the bubble at the screen edge nearest the seat, with a matching Graphics
        // anchor: seat 0 at the bottom (33, BOTTOM|HCENTER), seat 1 at the right (40,
        // BOTTOM|RIGHT), seats 2 and 3 at the top (17 TOP|HCENTER, 20 TOP|LEFT) and seat 4 at the
        // left (20). Any other position leaves the bubble fields as they were.
        switch (this.position) {
            case 0:
                this.bubbleX = this.baseX;
                this.bubbleY = GameCanvas.screenHeight;
                this.bubbleAnchor = 33;
                break;
            case 1:
                this.bubbleX = GameCanvas.screenWidth;
                this.bubbleY = this.baseY;
                this.bubbleAnchor = 40;
                break;
            case 2:
                this.bubbleX = this.baseX;
                this.bubbleY = 0;
                this.bubbleAnchor = 17;
                break;
            case 3:
                this.bubbleX = this.baseX;
                this.bubbleY = 0;
                this.bubbleAnchor = 20;
                break;
            case 4:
                this.bubbleX = 0;
                this.bubbleY = this.baseY;
                this.bubbleAnchor = 20;
        }
    }

    /**
     * Sets the layout fields from position, using Graphics anchor codes: seat 0 bottom centre (33,
     * BOTTOM|HCENTER), seat 1 right middle (10, VCENTER|RIGHT), seat 2 top at three quarters of
     * the width, seat 3 top at one quarter (both 17, TOP|HCENTER), seat 4 left middle (6,
     * VCENTER|LEFT). With halfWidth 120, seat 2 sits at x 180 and seat 3 at x 60.
     */
    public void layoutSeat() {
        switch (this.position) {
            case 0:
                this.anchor = 33;
                this.cardY = GameCanvas.screenHeight - GameImages.seatBar.getHeight();
                this.nameX = this.baseX = this.moneyX = this.statusX = GameCanvas.halfWidth;
                this.chipX = GameCanvas.halfWidth;
                this.baseY = this.cardY;
                // Seat 0 stacks upward from its card line: status one card height above, name just
                // above the transparent bar, money one text line higher, and the chip above that
                // by the dealer image's height plus 2.
                this.statusY = this.cardY - CardRenderer.cardHeight;
                this.nameY = this.baseY - GameImages.transparentBar.getHeight() - 1;
                this.moneyY = this.nameY - Fonts.defaultFont.getLineHeight();
                this.chipY = this.moneyY - dealerImage.getHeight() - 2;
                this.iconX = this.avatarX = this.baseX - GameImages.transparentBar.getWidth() / 4;
                this.iconY = this.avatarY = this.baseY - GameImages.transparentBar.getHeight() + GameImages.nameBadge.getHeight();
                // Centres the popup across the whole width; seats 2 and 3 instead centre it within
                // the right or left half of the screen.
                this.popupX = (GameCanvas.screenWidth - this.width) / 2;
                this.popupY = this.nameY - (Fonts.defaultFont.getLineHeight() << 1);
                break;
            case 1:
                this.anchor = 10;
                this.startX = GameCanvas.screenWidth - GameCanvas.screenWidth / 4;
                this.nameX = this.baseX = this.moneyX = GameCanvas.screenWidth;
                this.chipX = GameCanvas.screenWidth - GameImages.seatIcon.getWidth() - 3;
                this.statusX = this.baseX - CardRenderer.cardWidth;
                this.baseY = GameCanvas.halfHeight - GameImages.seatBar.getHeight() / 2;
                this.moneyY = this.baseY + GameImages.transparentBar.getHeight() / 2 + Fonts.defaultFont.getLineHeight() / 2;
                this.nameY = this.moneyY + Fonts.defaultFont.getLineHeight();
                this.chipY = this.baseY;
                this.statusY = this.moneyY;
                this.iconX = this.avatarX = this.baseX - GameImages.transparentBar.getHeight() / 2;
                this.iconY = this.avatarY = this.baseY - GameImages.transparentBar.getHeight() / 2 + GameImages.sideBadge.getHeight() / 2;
                this.popupX = this.baseX - this.width - 2;
                this.popupY = this.baseY + GameImages.transparentBar.getHeight() / 2;
                break;
            case 2:
                this.anchor = 17;
                this.cardY = GameImages.seatBar.getHeight();
                this.nameX = this.baseX = this.moneyX = this.statusX = GameCanvas.halfWidth * 3 / 2;
                // Puts the chip just past the end of the name, with the width of one extra
                // character as a gap; seat 3 does the same.
                this.chipX = this.nameX + Fonts.defaultFont.getStringWidth(this.name + "o");
                this.baseY = GameImages.seatBar.getHeight();
                this.statusY = this.cardY + CardRenderer.cardHeight;
                this.nameY = this.baseY + GameImages.transparentBar.getHeight() + 1;
                this.moneyY = this.nameY + Fonts.defaultFont.getLineHeight();
                this.chipY = this.moneyY + 3;
                this.iconX = this.avatarX = this.baseX - GameImages.transparentBar.getWidth() / 4;
                this.iconY = this.avatarY = this.baseY;
                this.popupX = GameCanvas.halfWidth + (GameCanvas.halfWidth - this.width) / 2;
                this.popupY = 0;
                break;
            case 3:
                this.anchor = 17;
                this.cardY = GameImages.seatBar.getHeight();
                this.nameX = this.baseX = this.moneyX = this.statusX = GameCanvas.halfWidth / 2;
                this.chipX = this.nameX + Fonts.defaultFont.getStringWidth(this.name + "o");
                this.baseY = GameImages.seatBar.getHeight();
                this.statusY = this.cardY + CardRenderer.cardHeight;
                this.nameY = this.baseY + GameImages.transparentBar.getHeight() + 1;
                this.moneyY = this.nameY + Fonts.defaultFont.getLineHeight();
                this.chipY = this.moneyY + 3;
                this.iconX = this.avatarX = this.baseX - GameImages.transparentBar.getWidth() / 4;
                this.iconY = this.avatarY = this.baseY;
                this.popupX = (GameCanvas.halfWidth - this.width) / 2;
                this.popupY = 0;
                break;
            case 4:
                this.anchor = 6;
                this.startX = GameCanvas.screenWidth / 4;
                this.nameX = this.baseX = this.moneyX = 0;
                this.chipX = GameImages.seatIcon.getWidth() + 3;
                this.statusX = CardRenderer.cardWidth;
                this.baseY = GameCanvas.halfHeight - GameImages.seatBar.getHeight() / 2;
                this.moneyY = this.baseY + GameImages.transparentBar.getHeight() / 2 + Fonts.defaultFont.getLineHeight() / 2;
                this.nameY = this.moneyY + Fonts.defaultFont.getLineHeight();
                this.chipY = this.baseY;
                this.statusY = this.moneyY;
                this.iconX = this.avatarX = this.baseX;
                this.iconY = this.avatarY = this.baseY - GameImages.transparentBar.getHeight() / 4;
                this.popupX = 2;
                this.popupY = this.baseY + GameImages.transparentBar.getHeight() / 2;
        }
        // Runs last because resetBubble reads the baseX and baseY just computed above.
        this.resetBubble();
    }

    /**
     * Each call moves the bubble one speed step toward a stop line near the name (seat 0 moves up,
     * seat 1 left, seats 2 and 3 down, seat 4 right), and once past that line counts bubbleTicks
     * instead. When the count reaches 20, the text is cleared, the bubble is parked again and
     * nothing is drawn on that call.
     */
    public final void paint(Graphics g) {
        if ((this.bubbleText != null) && (this.bubbleTicks <= 20)) {
            if (this.bubbleTicks >= 20) {
                this.bubbleText = null;
                this.bubbleTicks = 0;
                this.resetBubble();
                return;
            }

            switch (this.position) {
                case 0:
                    if (this.bubbleY >= this.nameY - (Fonts.defaultFont.getLineHeight() << 1) - 2) {
                        this.bubbleY -= this.bubbleSpeedY;
                    } else {
                        ++this.bubbleTicks;
                    }
                    break;
                case 1:
                    if (this.bubbleX >= GameCanvas.screenWidth - (GameImages.seatIcon.getWidth() << 1)) {
                        this.bubbleX -= this.bubbleSpeedX;
                    } else {
                        ++this.bubbleTicks;
                    }
                    break;
                case 2:
                    if (this.bubbleY > this.nameY + Fonts.defaultFont.getLineHeight()) {
                        ++this.bubbleTicks;
                    } else {
                        this.bubbleY += this.bubbleSpeedY;
                    }
                    break;
                case 3:
                    if (this.bubbleY > this.nameY + Fonts.defaultFont.getLineHeight()) {
                        ++this.bubbleTicks;
                    } else {
                        this.bubbleY += this.bubbleSpeedY;
                    }
                    break;
                case 4:
                    if (this.bubbleX > GameImages.seatIcon.getWidth() << 1) {
                        ++this.bubbleTicks;
                    } else {
                        this.bubbleX += this.bubbleSpeedX;
                    }
            }

            if (this.bubbleText != null) {
                int boxX;
                int boxY;

                // Works back from the text anchor to the box's top-left corner so the box pads the
                // text by 2 pixels each side: for anchor 17 with bubbleX 100 and text width 40,
                // boxX is 100 - 20 - 2 = 78 and the 44-pixel box ends at 122. Bottom anchors (33,
                // 36, 40) lift the box by one line height.
                switch (this.bubbleAnchor) {
                    case 17:
                        boxX = this.bubbleX - Fonts.defaultFont.getStringWidth(this.bubbleText) / 2 - 2;
                        boxY = this.bubbleY;
                        break;
                    case 20:
                        boxX = this.bubbleX - 2;
                        boxY = this.bubbleY;
                        break;
                    case 33:
                        boxX = this.bubbleX - Fonts.defaultFont.getStringWidth(this.bubbleText) / 2 - 2;
                        boxY = this.bubbleY - Fonts.defaultFont.getLineHeight();
                        break;
                    case 36:
                        boxX = this.bubbleX - 2;
                        boxY = this.bubbleY - Fonts.defaultFont.getLineHeight();
                        break;
                    case 40:
                        boxX = this.bubbleX - Fonts.defaultFont.getStringWidth(this.bubbleText) - 2;
                        boxY = this.bubbleY - Fonts.defaultFont.getLineHeight();
                        break;
                    default:
                        boxX = this.bubbleX - 2;
                        boxY = this.bubbleY;
                }

                // Fills with 0x006666 and outlines in black, then draws the text in white
                // (16777215 is 0xFFFFFF) at the bubble anchor itself.
                g.setColor(26214);
                g.fillRoundRect(boxX, boxY, Fonts.defaultFont.getStringWidth(this.bubbleText) + 4, Fonts.defaultFont.getLineHeight(), 9, 9);
                g.setColor(0);
                g.drawRoundRect(boxX, boxY, Fonts.defaultFont.getStringWidth(this.bubbleText) + 4, Fonts.defaultFont.getLineHeight(), 9, 9);
                Fonts.drawString(g, this.bubbleText, this.bubbleX, this.bubbleY, 16777215, this.bubbleAnchor);
            }
        }

    }

    /**
     * The chip is drawn before the inherited painting, so anything the superclass paints at the
     * same spot covers it.
     */
    public void paint(Graphics g, boolean withChip) {
        if (withChip) {
            this.paintChip(g);
        }

        super.paint(g, withChip);
    }

    public void paintBackground(Graphics g) {
    }

    /**
     * Status 2, which PokerTable sets on folding seats, takes precedence and picks the third
     * 35-pixel row of statusImage, drawn 14 pixels above statusY. Otherwise a rankIndex of 0 to 8
     * selects a 16-pixel row of rankImage counted from the bottom, because + binds before <<: rank
     * 0 reads y 128 and rank 8 reads y 0. A rankIndex of -1 draws nothing.
     */
    public void paintCards(Graphics g) {
        if (this.status == 2) {
            g.drawRegion(GameImages.statusImage, 0, 35 * this.status, 57, 35, 0, this.statusX, this.statusY - 14, this.anchor);
        } else if ((this.rankIndex != -1) && (this.rankIndex < 9)) {
            if (this.position != 0) {
                g.drawRegion(GameImages.rankImage, 0, 144 - (this.rankIndex + 1 << 4), 77, 16, 0, this.statusX, this.statusY, this.anchor);
            } else {
                // Seat 0 puts the rank label on its card line rather than at statusY.
                g.drawRegion(GameImages.rankImage, 0, 144 - (this.rankIndex + 1 << 4), 77, 16, 0, this.statusX, this.cardY, this.anchor);
            }
        }

    }

    /**
     * With cards null nothing is drawn; marks[i] lifts each card by its value, and covered[i] is
     * passed per card to CardRenderer.drawCard.
     */
    protected void drawCards(Graphics g) {
        if (this.cards != null) {
            int i;

            if (this.position == 0) {
                // Seat 0 steps leftward from baseX - 16 as the index grows and paints from the
                // last index down, so card 0, the rightmost, is painted last.
                for (i = this.cards.length - 1; i >= 0; --i) {
                    CardRenderer.drawCard(g, this.faceUp, this.cards[i], this.baseX - 16 - (i + 1) * (CardRenderer.cardGap << 1), this.cardY - this.marks[i], this.anchor, this.covered[i]);
                }
            } else if ((this.position == 1) || (this.position == 4)) {
                // Seats 1 and 4 recompute cardY on every draw from the current card count, then
                // step each card down by half a card height, the first card one step below cardY.
                this.cardY = (GameCanvas.screenHeight - (this.cards.length - 1) * (CardRenderer.cardGap << 1) - CardRenderer.cardHeight) / 2 + 5;

                for (i = 0; i < this.cards.length; ++i) {
                    CardRenderer.drawCard(g, this.faceUp, this.cards[i], this.startX, this.cardY + (i + 1) * (CardRenderer.cardHeight >> 1), this.anchor, this.covered[i]);
                }
            } else if (this.position == 2) {
                // Seat 2 recomputes startX from the card count, so the row is pulled back from the
                // right edge as cards are added.
                this.startX = GameCanvas.screenWidth - ((this.cards.length - 1) * (CardRenderer.cardGap << 1) + CardRenderer.cardWidth);
                for (i = 0; i < this.cards.length; ++i) {
                    CardRenderer.drawCard(g, this.faceUp, this.cards[i], this.startX + (i + 1) * (CardRenderer.cardGap << 1), this.cardY - this.marks[i], this.anchor, this.covered[i]);
                }
            } else {
                // Seat 3, and any other position, starts the row from x 0.
                this.startX = 0;
                for (i = 0; i < this.cards.length; ++i) {
                    CardRenderer.drawCard(g, this.faceUp, this.cards[i], this.startX + (i + 1) * (CardRenderer.cardGap << 1), this.cardY - this.marks[i], this.anchor, this.covered[i]);
                }
            }
        }

    }

    public void paintChip(Graphics g) {
        if (this.isDealer) {
            g.drawImage(dealerImage, this.chipX, this.chipY, this.anchor);
        } else if (this.isAllIn) {
            g.drawImage(allInImage, this.chipX, this.chipY, this.anchor);
        }

    }

    /**
     * Combines the board with this seat's own cards through MeldFinder.unionCards, keeps the best
     * hand and shows its name as a bubble; a rank outside 0 to 8 would throw
     * ArrayIndexOutOfBoundsException.
     */
    public void evaluateHand(int[] board) {
        int[] best = this.bestHand(MeldFinder.unionCards(board, this.cards));
        int rank = this.handRank(best);
        this.showBubble(this.handNames[rank]);
    }

    public void handleKey(int key) {
    }

    /**
     * Clears the chip flags after the inherited reset, so paintChip draws nothing until they are
     * set again.
     */
    public void reset() {
        super.reset();
        this.isDealer = false;
        this.isAllIn = false;
    }

    /**
     * Replaces the hand with the single value 99 under this seat's lock; PokerTable gives
     * non-local seats two 99 entries at the start of a hand.
     */
    protected void fold() {
        this.folded = true;
        synchronized (this) {
            this.cards = new int[]{99};
        }
    }

    static {
        // Runs once when the class loads, before any seat exists, so layoutSeat can read
        // dealerImage's height; the null checks keep an image already set.
        if (dealerImage == null) {
            dealerImage = ImageLoader.load(29);
        }

        if (allInImage == null) {
            allInImage = ImageLoader.load(12);
        }

    }
}
