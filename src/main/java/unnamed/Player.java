/*
 * Holds one table seat: name and coins, the hand with a per-card lift and covered flag, the Phỏm
 * piles, and screen coordinates that layoutSeat derives from position. Most hand changes go
 * through setCards, which clears lifts, covered flags and cursor; drawCard shifts them instead so
 * they stay with their cards, and fold replaces the hand directly. paint draws the name box,
 * status label, hand (while visible), result text and finally the chat bubble; paintOverlay draws
 * the floating text on its own. Bubble and floating text expire by counting paint calls. bestHand
 * and handRank score poker hands, taking value % 13 as rank and value / 13 % 4 as suit.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import main.GameCanvas;

/**
 * One seat at a table: who sits there, the coins, the hand and where it is drawn. Position 0 is
 * the local player at the bottom, 1 right, 2 top, 3 left.
 */
public class Player {
    /**
     * The constructor sets name, username and displayName to the same string; only name can be
     * changed afterwards.
     */
    public String name;
    // Other names callers read the name under.
    public final String username, displayName;
    public int coin;
    public int avatar;
    public String rank;
    public int score;
    /**
     * Starts at -1; setStatus is the only method here that changes it.
     */
    public int status = -1;
    /**
     * paintCards shows the busy label when this is 5 and the seat is neither owner nor ready.
     */
    public int state;
    public boolean isOwner;
    public boolean ready;
    public boolean active;
    public boolean winner;
    public boolean faceUp;
    public boolean folded;
    public boolean done;
    public boolean visible = true;
    public int playing;
    public int mark;
    public int countdown;
    /**
     * -1 means no result; paint shows handNames[result] only for an index inside that array.
     */
    public int result = -1;
    /**
     * Printed after the hand name in paint; the empty string means nothing to show, and resetState
     * puts it back.
     */
    public String moneyText = "";
    /**
     * Seat slot 0 to 3 read by layoutSeat and the painting code; serverPosition is kept apart and
     * starts at -1.
     */
    public int position;
    public int serverPosition = -1;

    /**
     * May be null. The single value 99 is the hand fold leaves, and drawCard ignores that code.
     */
    public int[] cards;
    // Lift in pixels of each card of the hand (10 = raised), and cards drawn covered.
    public int[] marks = new int[13];
    public boolean[] covered = new boolean[13];
    /**
     * Index into cards for the local hand's pointer; handleKey wraps it at both ends.
     */
    public int cursor;
    public int[] highlights;
    // Phỏm: discarded cards, eaten cards, laid-down cards.
    public int[] discardPile;
    public int[] eaten;
    public int[] fixed;

    /**
     * Graphics anchor bits for the seat's texts: 20 is TOP|LEFT, and layoutSeat replaces it with
     * 36 (BOTTOM|LEFT) or 40 (BOTTOM|RIGHT).
     */
    public int baseX, baseY, anchor = 20;
    public int startX, cardY, totalWidth;
    public int nameX, nameY, moneyX, moneyY, statusX, statusY;
    public int iconX, iconY, avatarX, avatarY, popupX, popupY, width;
    public int rankIndex = -1;
    public String bubbleText;
    /**
     * 33 is BOTTOM|HCENTER; bubbleTicks counts paints since the bubble text was set.
     */
    public int bubbleX, bubbleY, bubbleAnchor = 33, bubbleTicks;
    public int bubbleSpeedX = 4, bubbleSpeedY = 4;
    private String floatText;
    private int floatTicks;

    /**
     * coin arrives as text and is parsed, so a non-numeric string throws NumberFormatException;
     * width starts at half the screen and later centres the popup.
     */
    public Player(String name, String coin, int avatar, String rank) {
        this.name = this.username = this.displayName = name;
        this.coin = Integer.parseInt(coin);
        this.avatar = avatar;
        this.rank = rank;
        this.width = GameCanvas.halfWidth;
    }

    public final int getCoin() {
        return coin;
    }

    public final void setCoin(int coin) {
        this.coin = coin;
    }

    // Other names callers use for the coins.
    public final int getChips() {
        return coin;
    }

    public final int getChipsLeft() {
        return coin;
    }

    public final int getCount() {
        return coin;
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    public final void setActive(boolean active) {
        this.active = active;
    }

    public final int getScore() {
        return score;
    }

    public final void setScore(int score) {
        this.score = score;
    }

    /**
     * applyStake and takeStake change only this seat's coin, with no lower or upper bound.
     */
    public final void applyStake(int amount) {
        coin += amount;
    }

    public final void takeStake(int amount) {
        coin -= amount;
    }

    /** The local player's account pays the stake too. */
    public final void payStake(int amount) {
        // Changes the local profile's money, not this seat's coin, whichever seat it is called on.
        GameCanvas.localPlayer.setMoney(GameCanvas.localPlayer.getBalance() - amount);
    }

    public final void leave() {
        ServerRequest.sendLeave();
    }

    public final void setVisible(boolean visible) {
        this.visible = visible;
    }

    /**
     * Every call zeroes all 13 lifts and covered flags and puts the cursor on 0, so a raised
     * selection is lost; null is accepted as no hand.
     */
    public void setCards(int[] cards) {
        this.cards = cards;
        for (int i = 0; i < marks.length; i++) {
            marks[i] = 0;
            covered[i] = false;
        }
        cursor = 0;
    }

    /** Sets the hand sorted by rank, then suit. */
    public void applyItems(int[] items) {
        setCards(HallScreen.sortCards(items));
    }

    public void revealCards(int[] cards) {
        setCards(cards);
    }

    public final void addCards(int[] cards) {
        // The current hand and the new cards are merged, sorted, then reset through setCards.
        setCards(HallScreen.sortCards(MeldFinder.unionCards(this.cards, cards)));
    }

    /** The cards leave the hand, or the discards when they were eaten from there. */
    public final void removeCards(int[] cards) {
        // Both lists are filtered by the same cards, so a card present in both leaves both.
        if (this.cards != null && cards != null)
            setCards(remove(this.cards, cards));
        if (discardPile != null && cards != null)
            discardPile = remove(discardPile, cards);
    }

    /** A drawn card joins the hand in rank order. */
    public final void drawCard(int card) {
        // Negative codes and the fold code 99 are dropped; an opponent with no hand gets nothing,
        // while the local seat (position 0) takes the card even when its hand is null.
        if (card >= 0 && card != 99 && (position == 0 || cards != null)) {
            cards = MeldFinder.insertCardByRank(cards, card);
            // The marks stay with their cards: those after the new card move up one place.
            int at = MeldFinder.indexOfCard(cards, card);
            // Moves lifts from the end down to just past the new card; e.g. five cards plus one
            // inserted at index 2 gives six, so marks[5]=marks[4], marks[4]=marks[3],
            // marks[3]=marks[2], then index 2 is cleared.
            for (int i = Math.min(cards.length, marks.length) - 1; i > at; i--) {
                marks[i] = marks[i - 1];
                covered[i] = covered[i - 1];
            }
            // The range test keeps an index of -1 or one past the 13 slots from being written.
            if (at >= 0 && at < marks.length) {
                marks[at] = 0;
                covered[at] = false;
            }
        }
    }

    /** A discarded card leaves the hand and joins the discards. */
    public final void addItem(int card) {
        // Only a card really in the hand is taken out, but it joins the discards in either case.
        if (cards != null && MeldFinder.indexOfCard(cards, card) != -1)
            setCards(remove(cards, new int[] { card }));
        discardPile = append(discardPile, new int[] { card });
    }

    public final void addFixedItem(int card) {
        fixed = append(fixed, new int[] { card });
    }

    public final void appendDiscards(int[] cards) {
        discardPile = append(discardPile, cards);
    }

    /**
     * Two passes: the first counts the kept cards to size the result, the second copies them in
     * order; every copy of a card listed in b is dropped, and a must not be null.
     */
    private static int[] remove(int[] a, int[] b) {
        int n = 0;
        for (int i = 0; i < a.length; i++)
            if (MeldFinder.indexOfCard(b, a[i]) == -1)
                n++;
        int[] r = new int[n];
        for (int i = 0, k = 0; i < a.length; i++)
            if (MeldFinder.indexOfCard(b, a[i]) == -1)
                r[k++] = a[i];
        return r;
    }

    /**
     * A null a counts as empty and b must not be null; a new array is always built, e.g.
     * append(null, {7}) gives {7}.
     */
    private static int[] append(int[] a, int[] b) {
        int n = a == null ? 0 : a.length;
        int[] r = new int[n + b.length];
        for (int i = 0; i < n; i++)
            r[i] = a[i];
        for (int i = 0; i < b.length; i++)
            r[n + i] = b[i];
        return r;
    }

    /** The raised cards, or null when none is raised. */
    public final int[] getSelectedValues() {
        // Collects raised cards one at a time with append; only the first 13 cards can carry a
        // lift.
        int[] values = null;
        for (int i = 0; cards != null && i < cards.length && i < marks.length; i++)
            if (marks[i] != 0)
                values = append(values, new int[] { cards[i] });
        return values;
    }

    public void setResult(byte result) {
        this.result = result;
    }

    public final void showMessage(String text) {
        // Resetting the tick count restarts the bubble's 60-paint lifetime.
        bubbleText = text;
        bubbleTicks = 0;
    }

    public final void showBubble(String text) {
        showMessage(text);
    }

    public final void setDescription(String text) {
        showMessage(text);
    }

    public final void showFloatingText(String text) {
        // Resetting the tick count restarts the 40-paint drift.
        floatText = text;
        floatTicks = 0;
    }

    /** Keys: 14/15 move the cursor, 12 raises the card under it, 13 lowers it. */
    public void handleKey(int key) {
        // A null or empty hand ignores every key, which also keeps the modulo below from dividing
        // by zero.
        if (cards == null || cards.length == 0)
            return;
        if (key == 14) {
            // Left steps back and wraps from the first card to the last.
            if (--cursor < 0)
                cursor = cards.length - 1;
        } else if (key == 15) {
            // Right wraps from the last card to the first; e.g. five cards, cursor 4 becomes 0.
            cursor = (cursor + 1) % cards.length;
        } else if (key == 12 && cursor >= 0) {
            // A lift of 10 is what getSelectedValues counts as raised and what drawCards subtracts
            // from cardY.
            marks[cursor] = 10;
        } else if (key == 13 && cursor >= 0) {
            marks[cursor] = 0;
        }
    }

    /** The hand is given up: one covered card stays to draw. */
    protected void fold() {
        folded = true;
        // The hand is swapped under this object's lock, as reset also does; folded stays true
        // until resetState.
        synchronized (this) {
            cards = new int[] { 99 };
        }
    }

    public final void clearCards() {
        reset();
    }

    public void reset() {
        synchronized (this) {
            // setCards(null) also clears the lifts, covered flags and cursor.
            setCards(null);
        }
        discardPile = null;
        eaten = null;
        fixed = null;
        highlights = null;
        resetState();
    }

    public void resetState() {
        ready = false;
        winner = false;
        faceUp = false;
        folded = false;
        done = false;
        result = -1;
        rankIndex = -1;
        moneyText = "";
        countdown = 0;
    }

    public final void updatePosition() {
        layoutSeat();
    }

    /** Places name, coins, hand and bubble for the seat's position. */
    public void layoutSeat() {
        // fh is one text line's height; bar is the transparent bar's height, which keeps the
        // bottom and top seats clear of it.
        int fh = Fonts.defaultFont.getLineHeight();
        int bar = GameImages.transparentBar.getHeight();
        switch (position) {
            // startX is not set for seat 0, because drawCards centres the local hand and sets it
            // on every paint.
            case 0:
                anchor = 36;
                baseX = 2;
                baseY = GameCanvas.screenHeight - bar - 2;
                cardY = baseY - 3 * fh - 2;
                break;
            case 1:
                // The right seat is anchored bottom-right (40); drawCards later moves startX to
                // baseX - totalWidth so the hand ends at the screen edge.
                anchor = 40;
                baseX = GameCanvas.screenWidth - 2;
                baseY = GameCanvas.halfHeight + fh;
                startX = baseX - CardRenderer.cardWidth;
                cardY = baseY - 3 * fh - 2;
                break;
            case 2:
                anchor = 36;
                // The top seat sits two line heights left of centre, and its cards lie below its
                // texts rather than above.
                baseX = GameCanvas.halfWidth - 2 * fh;
                baseY = bar + 2 * fh + 2;
                startX = baseX;
                cardY = baseY + fh + CardRenderer.cardHeight + 2;
                break;
            // Any position other than 0 to 2 is laid out as the left seat.
            default:
                anchor = 36;
                baseX = 2;
                baseY = GameCanvas.halfHeight + fh;
                startX = baseX;
                cardY = baseY - 3 * fh - 2;
        }
        nameX = moneyX = statusX = baseX;
        moneyY = baseY;
        nameY = baseY - fh;
        // Status goes under the coins for the top seat and above the name for the others.
        statusY = position == 2 ? baseY + fh : nameY - fh;
        avatarX = iconX = baseX;
        avatarY = iconY = nameY - fh;
        // The local seat's bubble is centred on the screen; the others start at the seat's x.
        bubbleX = position == 0 ? GameCanvas.halfWidth : baseX;
        // Cards are drawn bottom-anchored at cardY, so other seats' bubbles sit 4 pixels above the
        // card row and the top seat's bubble goes below it.
        bubbleY = position == 2 ? cardY + fh + 2 : cardY - CardRenderer.cardHeight - 4;
        bubbleAnchor = position == 0 ? 33 : anchor;
        // popupX centres a box of this seat's width; popupY shares the bubble's row.
        popupX = (GameCanvas.screenWidth - width) / 2;
        popupY = bubbleY;
    }

    public void paint(Graphics g, boolean playing) {
        paintBackground(g);
        // Yellow marks a ready seat, green an owner who is not ready, white the rest.
        int color = ready ? 0xffff00 : (isOwner ? 0x66ff66 : 0xffffff);
        Fonts.drawString(g, name, nameX, nameY, color, anchor);
        Fonts.drawString(g, coin + Text.currency, moneyX, moneyY, 0xffcc00, anchor);
        // paintCards draws only the status label; the hand itself comes from drawCards, skipped
        // while visible is false.
        paintCards(g);
        if (visible)
            drawCards(g);
        // The round's result goes beside the name box, clear of the status marks and the cards.
        if (result >= 0 || moneyText.length() > 0) {
            // w is the name box width, as paintBackground computes it; right-anchored seats (bit
            // 8) put the text left of the box, others right of it.
            int w = Math.max(Fonts.defaultFont.getStringWidth(name), Fonts.defaultFont.getStringWidth(coin + Text.currency)) + 4;
            Fonts.drawString(g, (result >= 0 && result < GameTable.handNames.length ? GameTable.handNames[result] + " " : "") + moneyText, (anchor & 8) != 0 ? nameX - w - 2 : nameX + w, nameY, 0xffff00, anchor);
        }
        // The bubble is drawn last so it lies over the hand.
        paint(g);
    }

    public void paintBackground(Graphics g) {
        g.setColor(0x1d4f2a);
        int w = Math.max(Fonts.defaultFont.getStringWidth(name), Fonts.defaultFont.getStringWidth(coin + Text.currency)) + 4;
        // Right-anchored boxes grow leftwards from nameX; e.g. nameX 200 and w 50 give x 152, and
        // the height of two lines plus 2 covers name and coins.
        int x = (anchor & 8) != 0 ? nameX - w + 2 : nameX - 2;
        g.fillRoundRect(x, nameY - Fonts.defaultFont.getLineHeight() - 1, w, 2 * Fonts.defaultFont.getLineHeight() + 2, 6, 6);
    }

    /** Owner, ready, busy and countdown marks beside the name. */
    public void paintCards(Graphics g) {
        // Owner outranks ready, which outranks busy (state 5); a running countdown is appended
        // even to an empty label.
        String label = isOwner ? "Chủ bàn" : ready ? Text.readyLabel() : state == 5 ? "Bận" : "";
        if (countdown > 0)
            label = label + " " + countdown;
        if (label.length() > 0)
            Fonts.drawString(g, label, statusX, statusY, 0x99ccff, anchor);
    }

    /** The own hand is spread along the bottom; the others overlap at their seat. */
    protected void drawCards(Graphics g) {
        // Reading the field once means a fold or reset that swaps the array cannot change the one
        // this loop walks.
        int[] hand = cards;
        if (hand == null || hand.length == 0)
            return;
        int gap;
        if (position == 0) {
            // The local hand may use the screen width minus 6, shrunk to exact card widths when
            // they fit; e.g. width 240 and ten cards 30 wide give total 234, gap (234-30)/9 = 22
            // and startX 3.
            totalWidth = GameCanvas.screenWidth - 6;
            if (totalWidth >= hand.length * CardRenderer.cardWidth)
                totalWidth = hand.length * CardRenderer.cardWidth;
            startX = (GameCanvas.screenWidth - totalWidth) / 2;
            gap = hand.length > 1 ? (totalWidth - CardRenderer.cardWidth) / (hand.length - 1) : 0;
        } else {
            // Other seats overlap at twice cardGap; only the right seat moves startX so the hand
            // ends at baseX.
            gap = CardRenderer.cardGap << 1;
            totalWidth = (hand.length - 1) * gap + CardRenderer.cardWidth;
            if (position == 1)
                startX = baseX - totalWidth;
        }
        for (int i = 0; i < hand.length; i++) {
            // A card shows its face when the whole hand is face up or when it is among highlights
            // or eaten cards.
            boolean lit = highlights != null && MeldFinder.indexOfCard(highlights, hand[i]) != -1 || eaten != null && MeldFinder.indexOfCard(eaten, hand[i]) != -1;
            // Each card's bottom rises by its lift; cards past index 12 have no lift and are never
            // covered.
            CardRenderer.drawCard(g, faceUp || lit, hand[i], startX + i * gap, cardY - (i < marks.length ? marks[i] : 0), 36, i < covered.length && covered[i]);
        }
        // The yellow pointer sits above the card under the cursor and rises with its lift.
        if (position == 0 && cursor >= 0 && cursor < hand.length) {
            int x = startX + cursor * gap + CardRenderer.cardWidth / 2;
            int y = cardY - marks[cursor] - CardRenderer.cardHeight - 2;
            g.setColor(0xffff00);
            g.fillTriangle(x - 4, y - 5, x + 4, y - 5, x, y);
        }
    }

    /** The chat bubble; it stays about three seconds. */
    public void paint(Graphics g) {
        if (bubbleText == null)
            return;
        // Counts paint calls, not time: the bubble is dropped on the 61st paint.
        if (++bubbleTicks > 60) {
            bubbleText = null;
            return;
        }
        int w = Fonts.defaultFont.getStringWidth(bubbleText) + 4;
        int h = Fonts.defaultFont.getLineHeight();
        // The anchor picks the box's x: centred (bit 1), right-aligned (bit 8) or left; bit 32
        // puts the box's bottom at bubbleY.
        int x = (bubbleAnchor & 1) != 0 ? bubbleX - w / 2 : (bubbleAnchor & 8) != 0 ? bubbleX - w : bubbleX;
        int y = (bubbleAnchor & 32) != 0 ? bubbleY - h : bubbleY;
        g.setColor(0xffffff);
        g.fillRoundRect(x, y, w, h, 9, 9);
        g.setColor(0);
        g.drawRoundRect(x, y, w, h, 9, 9);
        Fonts.drawString(g, bubbleText, x + 2, y, 0, 20);
    }

    /** Floating text (coin changes) drifts away from the seat for about two seconds. */
    protected void paintOverlay(Graphics g) {
        if (floatText == null)
            return;
        if (++floatTicks > 40) {
            floatText = null;
            return;
        }
        // The top seat's text drifts down from below its status line, the others up from above the
        // name, half a pixel per paint.
        int y = position == 2 ? statusY + 2 * Fonts.defaultFont.getLineHeight() + floatTicks / 2 : nameY - Fonts.defaultFont.getLineHeight() - floatTicks / 2;
        // floatText must not be empty here, since its first character picks red for a leading '-'
        // and green otherwise.
        Fonts.drawString(g, floatText, nameX, y, floatText.charAt(0) == '-' ? 0xff4444 : 0x66ff66, anchor);
    }

    /** Keeps the best five of the given cards for handRank. */
    public final int[] bestHand(int[] all) {
        int[] valid = null;
        // Codes are reduced modulo 1000 and kept only in 0 to 51; e.g. 1012 becomes 12.
        for (int i = 0; all != null && i < all.length; i++)
            if (all[i] % 1000 >= 0 && all[i] % 1000 < 52)
                valid = append(valid, new int[] { all[i] % 1000 });
        // Five or fewer valid cards are returned as they are, possibly null.
        if (valid == null || valid.length <= 5)
            return valid;
        int[] best = null;
        int bestRank = -1;
        int n = valid.length;
        // Tries every subset of the n cards and scores only five-card ones; seven cards give 128
        // masks, 21 scored, and a tie keeps the first subset found.
        for (int mask = 0; mask < (1 << n); mask++) {
            int[] pick = new int[5];
            int k = 0;
            for (int i = 0; i < n; i++)
                if ((mask & (1 << i)) != 0) {
                    // Counting goes on past five so larger subsets are rejected without writing
                    // past pick.
                    if (k < 5)
                        pick[k] = valid[i];
                    k++;
                }
            if (k != 5)
                continue;
            int r = handRank(pick);
            if (r > bestRank) {
                bestRank = r;
                best = pick;
            }
        }
        return best;
    }

    /**
     * Poker rank of up to five cards: 0 high card, 1 pair, 2 two pair, 3 three of a kind, 4
     * straight, 5 flush, 6 full house, 7 four of a kind, 8 straight flush.
     */
    public final int handRank(int[] hand) {
        if (hand == null)
            return 0;
        // count is indexed by rank (value % 13), suits by suit (value / 13 % 4).
        int[] count = new int[13];
        int[] suits = new int[4];
        for (int i = 0; i < hand.length; i++) {
            count[hand[i] % 13]++;
            suits[hand[i] / 13 % 4]++;
        }
        int pairs = 0, three = 0, four = 0, run = 0, best = 0;
        // Looping to 14 visits rank index 0 again so a run can continue from the last rank to the
        // first, while pairs and sets are counted only in the first 13 passes.
        for (int r = 0; r < 14; r++) {
            int c = count[r % 13];
            if (r < 13) {
                if (c == 2) pairs++;
                if (c == 3) three++;
                if (c == 4) four++;
            }
            // run is the length of the current streak of present ranks, best the longest seen.
            run = c > 0 ? run + 1 : 0;
            if (run > best) best = run;
        }
        boolean flush = false;
        for (int s = 0; s < 4; s++)
            if (suits[s] >= 5) flush = true;
        boolean straight = best >= 5;
        if (straight && flush) return 8;
        if (four > 0) return 7;
        // A full house is a triple with a pair, or two triples.
        if (three > 0 && pairs > 0 || three > 1) return 6;
        if (flush) return 5;
        if (straight) return 4;
        if (three > 0) return 3;
        if (pairs > 1) return 2;
        // One pair gives 1 and no pair gives 0.
        return pairs;
    }
}
