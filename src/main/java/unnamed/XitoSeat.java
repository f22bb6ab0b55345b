/*
 * Seat for a five-card game whose nine hand names are in rankNames. It keeps five card codes, with
 * -1 marking an empty slot, counts the visible ones for horizontal layouts, and draws them in a
 * row or a vertical stack depending on seat position. Dealing goes through fillEmptySlots, which
 * for the local player at position 0 also ranks the hand and shows its name. handleKey and
 * getSelectedCards let the local player raise one of the first two cards, and fold replaces the
 * hand with the single code 99.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;

public final class XitoSeat extends CardHandSeat {

    public XitoSeat(String playerName, String title, int seat, String info) {
        super(playerName, title, seat, info);
        this.visibleCount = 0;
        // The local player's seat takes the server position stored on the local player.
        if (playerName.equals(GameCanvas.localPlayer.name)) {
            this.serverPosition = GameCanvas.localPlayer.position;
        }

        this.folded = false;
        this.cards = new int[]{-1, -1, -1, -1, -1};
    }

    protected final void paintBadge(Graphics g) {
    }

    public final void paint(Graphics g, boolean selected) {
        super.paint(g, selected);
    }

    public final void paintCards(Graphics g) {
        if (this.status == 2) {
            // Status sheet rows are 35 pixels tall, so status 2 takes the row starting at y = 70.
            g.drawRegion(GameImages.statusImage, 0, 35 * this.status, 57, 35, 0, this.statusX, this.statusY, this.anchor);
        } else if (this.rankIndex != -1 && this.rankIndex < 9) {
            if (this.position != 0) {
                // Rank rows are 16 pixels tall, counted up from y = 144, so rankIndex 0 uses the
                // row at 128 and rankIndex 8 the row at 0; position 0 draws it at cardY instead of
                // statusY.
                g.drawRegion(GameImages.rankImage, 0, 144 - (this.rankIndex + 1 << 4), 77, 16, 0, this.statusX, this.statusY, this.anchor);
            } else {
                g.drawRegion(GameImages.rankImage, 0, 144 - (this.rankIndex + 1 << 4), 77, 16, 0, this.statusX, this.cardY, this.anchor);
            }
        }
    }

    /**
     * Acts only on an active seat with cards. Keys 14 and 15 wrap the cursor between slots 0 and
     * 1. Key 12 raises the card at the cursor by 10 pixels (drawCards subtracts marks from y),
     * first lowering the previously raised card unless locked is set. Key 13 lowers the card at
     * the cursor.
     */
    public final void handleKey(int key) {
        if (this.cards != null && this.active) {
            if (this.cards != null) {
                if (key == 14) {
                    --this.cursor;
                    if (this.cursor < 0) {
                        this.cursor = 1;
                    }
                } else if (key == 15) {
                    this.cursor = (this.cursor + 1) % 2;
                } else if (key == 12) {
                    if (this.marks[this.cursor] == 0) {
                        if (!this.locked) {
                            this.marks[this.lastCursor] = 0;
                        }

                        this.marks[this.cursor] = 10;
                        this.lastCursor = this.cursor;
                    }
                } else if (key == 13 && this.marks[this.cursor] != 0) {
                    this.marks[this.cursor] = 0;
                }
            }

        }
    }

    /**
     * Returns null when no card is raised, since selected starts as null and is only passed to
     * addCard for raised slots.
     */
    public final int[] getSelectedCards() {
        int[] selected = null;

        for (int index = 0; index < this.cards.length; ++index) {
            if (this.marks[index] != 0) {
                selected = MeldFinder.addCard(selected, this.cards[index]);
            }
        }

        return selected;
    }

    public final void drawCards(Graphics g) {
        if (this.cards != null) {
            int step = 0;
            int index;
            // Position 0 spreads the cards over the screen width minus 6, capped at visibleCount
            // card widths and centred, with the leftover width shared as the step between cards.
            // For a 240-pixel screen, 30-pixel cards and 5 visible cards: totalWidth 150, startX
            // 45, step (150 - 30) / 4 = 30.
            if (this.position == 0) {
                this.totalWidth = GameCanvas.screenWidth - 6;
                if (this.totalWidth >= this.visibleCount * CardRenderer.cardWidth) {
                    this.totalWidth = this.visibleCount * CardRenderer.cardWidth;
                }

                this.startX = (GameCanvas.screenWidth - this.totalWidth) / 2;
                if (this.visibleCount > 1) {
                    step = (this.totalWidth - CardRenderer.cardWidth) / (this.visibleCount - 1);
                }

                for (index = 0; index < this.cards.length; ++index) {
                    CardRenderer.drawCard(g, this.faceUp, this.cards[index], this.startX + index * step + CardRenderer.cardWidth / 2, this.cardY - this.marks[index], this.anchor, false);
                }
            } else if (this.position != 1 && this.position != 4) {
                this.totalWidth = GameCanvas.halfWidth - 2;
                if (this.totalWidth >= this.visibleCount * CardRenderer.cardWidth) {
                    this.totalWidth = this.visibleCount * CardRenderer.cardWidth;
                }

                if (this.visibleCount > 1) {
                    step = (this.totalWidth - CardRenderer.cardWidth) / (this.visibleCount - 1);
                }

                if (this.position == 2) {
                    this.startX = GameCanvas.halfWidth + (GameCanvas.halfWidth - 2 - this.totalWidth) / 2;
                } else {
                    this.startX = (GameCanvas.halfWidth - 2 - this.totalWidth) / 2;
                }

                for (index = 0; index < this.cards.length; ++index) {
                    CardRenderer.drawCard(g, this.faceUp, this.cards[index], this.startX + index * step + CardRenderer.cardWidth / 2, this.cardY - this.marks[index], this.anchor, false);
                }
            } else {
                // Positions 1 and 4 stack the cards vertically, half a card height apart, with
                // cardY chosen to centre the column; startX is left as it was.
                this.cardY = (GameCanvas.screenHeight - (this.cards.length - 1) * (CardRenderer.cardGap << 1) - CardRenderer.cardHeight) / 2 + 5;

                for (index = 0; index < this.cards.length; ++index) {
                    CardRenderer.drawCard(g, this.faceUp, this.cards[index], this.startX, this.cardY + (index + 1) * (CardRenderer.cardHeight >> 1), this.anchor, false);
                }
            }

            // For the local player's active seat, the pointer icon sits half a step right of the
            // cursor card's left edge, or half a card width right of it when step is 0. It is
            // hidden while the card under the cursor is raised.
            if (this.name.equals(GameCanvas.localPlayer.name) && this.active) {
                index = step / 2;
                if (step == 0) {
                    index = CardRenderer.cardWidth / 2;
                }

                if (this.marks[this.cursor] != 10) {
                    g.drawImage(GameImages.tabIcons[0], this.startX + this.cursor * step + index, this.cardY - CardRenderer.cardHeight, this.anchor);
                }
            }

        }
    }

    /**
     * Hand names, indexed by the value handRank returns.
     */
    private String[] rankNames = new String[]{"Mậu thầu", "Đôi", "Thú", "Sám cô", "Sảnh", "Thùng", "Cù lũ", "Tứ quý", "Thùng phá sảnh"};
    /**
     * Non-empty slots, counted only for positions 0, 2 and 3; it sizes the horizontal layouts in
     * drawCards.
     */
    private int visibleCount;
    /**
     * Slot raised most recently; it is lowered when another card is raised, unless locked is set.
     */
    private int lastCursor;
    private boolean locked;

    public final void setCards(int[] cards) {
        super.setCards(cards);
        this.visibleCount = 0;
        // Only the horizontal layouts count visible cards; the stacked layouts leave visibleCount
        // at 0. Player.reset clears the hand with null.
        if (cards != null && (this.position == 0 || this.position == 2 || this.position == 3)) {
            for (int i = 0; i < cards.length; i++) {
                if (cards[i] != -1) {
                    this.visibleCount++;
                }
            }
        }
    }

    /**
     * Goes back to five empty slots with no rank, not folded and inactive, ready for a new deal.
     */
    public final void reset() {
        super.reset();
        this.cards = new int[]{-1, -1, -1, -1, -1};
        this.folded = false;
        this.rankIndex = -1;
        this.active = false;
    }

    public final void paintOverlay(Graphics g) {
    }

    /**
     * Adds 1000 to a card code. Mode 0 first swaps the first two slots and marks the new first
     * card, so {5, 12, ...} becomes {1012, 5, ...}; any other mode marks slot 0 in place.
     */
    final void markCard(int mode) {
        int first;
        if (mode == 0) {
            first = this.cards[0];
            this.cards[0] = this.cards[1] + 1000;
            this.cards[1] = first;
        } else {
            this.cards[0] += 1000;
        }

    }

    /**
     * Puts the card into the first empty slot. For seats other than position 0, slot 0 is
     * overwritten with 99 (the code fold also uses) before the search moves on, so {-1, -1, -1,
     * -1, -1} at position 2 with card 7 becomes {99, 7, -1, -1, -1}. visibleCount is then
     * recounted from scratch: the number of non -1 slots for positions 0, 2 and 3, and 0
     * elsewhere.
     */
    public final void fillEmptySlots(int card) {
        this.active = true;
        if (this.cards != null) {
            for (int i = 0; i < this.cards.length; i++) {
                if (i == 0 && this.position != 0) {
                    this.cards[i] = 99;
                } else if (this.cards[i] == -1) {
                    this.cards[i] = card;
                    this.visibleCount++;
                    break;
                }
            }
            this.visibleCount = 0;
            if (this.position == 0 || this.position == 2 || this.position == 3) {
                for (int j = 0; j < this.cards.length; j++) {
                    if (this.cards[j] != -1) {
                        this.visibleCount++;
                    }
                }
            }
        }
        // Only the local player's own seat at position 0 has its hand ranked and the name shown.
        if (this.name.equals(GameCanvas.localPlayer.name) && this.position == 0) {
            this.evaluateHand(this.cards);
        }
    }

    public final void evaluateHand(int[] cards) {
        // Empty slots and covered cards are left out and the dimmed mark is taken off before
        // ranking.
        cards = this.bestHand(cards);
        this.showMessage(rankNames[this.handRank(cards)]);
    }

    /**
     * After folding, the hand is the single code 99 with a count of 1, and both are set while
     * holding this seat's lock.
     */
    protected final void fold() {
        this.folded = true;

        synchronized (this) {
            this.cards = new int[]{99};
            this.visibleCount = 1;
        }
    }
}
