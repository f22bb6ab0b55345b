/*
 * Suggests cards for the local hand in a shedding card game. applyItems sorts the dealt hand and
 * keeps it, and setLead records and classifies the combination to beat. onCardRaised runs when the
 * player raises one card and sets marks to 10 on the other cards of a combination that beats that
 * lead; with no lead (leadType -1) it grows two raised cards into a run, or a raised pair into
 * consecutive pairs or more cards of that rank. Hint helpers fall back in order: pair run, four of
 * a kind, four consecutive pairs. The inherited marks and cursor and sortedCards are shared by
 * every step, so applyItems must run before hints are asked for, and the hint methods swallow any
 * exception, so a bad index just yields no hint.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import main.GameCanvas;

/**
 * Computes and visually marks hint cards for the current hand.
 * Determines which cards to suggest based on straights, pairs, triples,
 * quads, and eight pairs.
 */
public final class HintFinder extends ChoiceSeat {
    /**
     * Number of cards in the lead, set by setLead; case 4 of onCardRaised uses it as the length of
     * run to build.
     */
    private int cardCount;

    /**
     * Code from classifyHand for the current lead, or -1 after resetState when there is no lead to
     * beat; onCardRaised switches on it.
     */
    private int leadType;

    /**
     * The lead's cards as passed to setLead; index 0 and the last index are read as its lowest and
     * highest cards.
     */
    private int[] leadCards;

    /**
     * Screen position of the count label drawn by renderLabel, set for each seat position in
     * layoutSeat.
     */
    private int countX;
    private int countY;

    /**
     * Which free-play hint was placed last; onCardLowered clears marks only while one is set, and
     * setLead and resetState clear both.
     */
    private boolean runHinted = false;
    private boolean pairsHinted = false;

    /** The hand, in the order of applyItems; the same array as cards. */
    private int[] sortedCards;

    public HintFinder(String name, String coin, int avatar, String rank) {
        super(name, coin, avatar, rank);
    }

    /**
     * Places the count label beside the seat after the base layout: half a slot image left of the
     * base for position 1, right of it for position 3, and below it for position 2, which also
     * moves the base itself to just right of screen centre under the bar. Other positions leave
     * countX and countY as they were.
     */
    public final void layoutSeat() {
        super.layoutSeat();
        switch (position) {
            case 1:
                countX = baseX - GameImages.slotImage.getWidth() / 2;
                countY = baseY;
                break;
            case 2:
                baseX = GameCanvas.halfWidth + GameImages.blankIcon.getWidth();
                baseY = GameImages.transparentBar.getHeight();
                countX = baseX;
                countY = baseY + GameImages.slotImage.getHeight() / 2;
                break;
            case 3:
                countX = baseX + GameImages.slotImage.getWidth() / 2;
                countY = baseY;
                break;
        }
    }

    /**
     * Draws the inherited countText with a shadow at the spot layoutSeat computed, on top of the
     * base label.
     */
    public final void renderLabel(Graphics graphics) {
        super.renderLabel(graphics);
        Fonts.drawShadowedString(graphics, countText, countX, countY, 0xffffff, 0, 3);
    }

    /**
     * Keeps the very array given, so sorting or removal seen through sortedCards and through the
     * base class stays in step.
     */
    public final void setCards(int[] hand) {
        super.setCards(hand);
        sortedCards = hand;
    }

    public final void paint(Graphics graphics, boolean flag) {
        super.paint(graphics, flag);
    }

    /**
     * Sorts the hand in place by code % 13, then by code / 13, and stores it. Since rankOf maps
     * code % 13 order to 3..K, A, 2, the result runs from lowest to highest in play order, which
     * classifyHand, isStraight and the hint scans rely on when they compare neighbouring cards.
     */
    public final void applyItems(int items[]) {
        int count = items.length;
        // Selection sort by rank, then by suit
        for (int i = 0; i < count - 1; i++) {
            int min = i;
            for (int j = i + 1; j < count; j++) {
                if (decodeCard(items[j])[1] < decodeCard(items[min])[1]) {
                    min = j;
                } else if (decodeCard(items[j])[0] < decodeCard(items[min])[0]
                        && decodeCard(items[j])[1] == decodeCard(items[min])[1]) {
                    min = j;
                }
            }
            int tmp = items[i];
            items[i] = items[min];
            items[min] = tmp;
        }

        setCards(items);
        // Width of the fanned hand: each card after the first adds twice cardGap and the first
        // adds a full card. With 13 cards, cardGap 6 and cardWidth 30 this gives 12 × 12 + 30 =
        // 174.
        totalWidth = (sortedCards.length - 1) * (CardRenderer.cardGap << 1)
                + CardRenderer.cardWidth;
    }

    /**
     * Takes played cards out of the hand and starts selection afresh; layoutDirty is set even for
     * a null list, which otherwise changes nothing.
     */
    public final void removePlayed(int removed[]) {
        layoutDirty = true;
        if (removed == null) {
            return;
        }
        // Clears the first 13 marks, so marks needs at least 13 entries.
        for (int i = 0; i < 13; i++) {
            marks[i] = 0;
        }

        cursor = 0;
        if (sortedCards != null) {
            // MeldFinder.removeCards yields the new hand, which setCards also stores as
            // sortedCards.
            setCards(MeldFinder.removeCards(sortedCards, removed));
        }
    }

    /**
     * Splits a code into {code / 13, code % 13}; applyItems compares the second entry first.
     */
    private static int[] decodeCard(int card) {
        return (new int[]{
                card / 13, card % 13
        });
    }

    /**
     * Face rank of a card, 1 (ace) to 13 (king); code % 13 runs 3, 4, ..., K, A, 2, so 11 gives 1
     * and 12 gives 2.
     */
    private static int rankOf(int card) {
        return (card % 13 + 2) % 13 + 1;
    }

    /**
     * Records the cards to beat; classifyHand compares neighbours, so hand should be in sorted
     * order. mustPlay becomes false only when the lead is a single card other than a 2. A current
     * selection that no longer beats the new lead is unmarked. Any exception, such as a null hand,
     * is swallowed and can leave the fields half updated.
     */
    final void setLead(int hand[]) {
        try {
            cardCount = hand.length;
            leadType = classifyHand(hand);
            leadCards = hand;
            mustPlay = leadCards.length == 1
                    && rankOf(leadCards[0]) != 2 ? false : true;
            // Hints placed during free play do not carry over to a new lead.
            runHinted = false;
            pairsHinted = false;
            boolean noneMarked = true;
            for (int j = 0; j < marks.length; j++) {
                if (marks[j] != 0) {
                    noneMarked = false;
                    break;
                }
            }

            // Drop the current selection if it can no longer beat the lead
            if (!noneMarked && !canBeat(getSelectedValues(), hand)) {
                for (int k = 0; k < marks.length; k++) {
                    marks[k] = 0;
                }

            }
        } catch (Exception e) {
        }
    }

    /**
     * Returns to the free-play state: no lead type, no card count and no hint flags.
     */
    public final void resetState() {
        super.resetState();
        leadType = -1;
        cardCount = 0;
        mustPlay = true;
        runHinted = false;
        pairsHinted = false;
    }

    /**
     * Full clear for a new deal, which also drops the hand, the selection, the last index and the
     * lead.
     */
    public final void reset() {
        resetState();
        layoutDone = false;
        layoutDirty = false;
        setCards(null);
        select(-1);
        lastIndex = -1;
        leadCards = null;
        mustPlay = true;
    }

    /**
     * Tells whether hand beats lead, both sorted with the top card last. A null lead is beaten by
     * anything and a null hand never wins. Different lengths win only as bombs: three pairs, four
     * of a kind or four pairs beat a single 2; four of a kind or four pairs beat a pair of 2s or
     * three pairs; four pairs beat four of a kind. Equal lengths compare top cards: same rank with
     * a lower code loses, then a hand led by a 2 wins for one or two cards, then a led 2 wins,
     * then an ace on top, then rank order.
     */
    private boolean canBeat(int hand[], int lead[]) {
        if (lead == null) {
            return true;
        }
        if (hand == null) {
            return false;
        }
        if (hand.length != lead.length) {
            int type = classifyHand(hand);
            if (leadType == 1
                    && (type == 5 || type == 6 || type == 7)) {
                return true;
            }
            if (leadType == 10
                    && (type == 6 || type == 7)) {
                return true;
            }
            if (leadType == 5
                    && (type == 6 || type == 7)) {
                return true;
            }
            if (leadType == 6 && type == 7) {
                return true;
            }
            return false;
        }
        // With the same top rank the lower code loses. If a single 5 with code 2 is led, the 5
        // with code 15 passes this test and then wins by rank, while played the other way round it
        // fails here.
        if (rankOf(hand[hand.length - 1]) == rankOf(lead[lead.length - 1])
                && hand[hand.length - 1] < lead[lead.length - 1]) {
            return false;
        }
        if (hand.length == 2 || hand.length == 1) {
            if (rankOf(hand[0]) == 2) {
                return true;
            }

        }
        if (lead.length == 2 || lead.length == 1) {
            if (rankOf(lead[0]) == 2) {
                return false;
            }

        }
        // An ace on top beats everything left except 2s, which were handled above; rank alone
        // can't show this because rankOf gives the ace 1.
        if (rankOf(hand[hand.length - 1]) == 1) {
            return true;
        }
        if (rankOf(lead[lead.length - 1]) == 1) {
            return false;
        }
        // Plain rank order; equal ranks win here because the lower-code case already returned
        // false above.
        if (rankOf(hand[hand.length - 1]) >= rankOf(lead[lead.length - 1])
                && rankOf(lead[lead.length - 1]) != 1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * While a free-play hint is active and a card is lowered, unmarks it and the cards after it,
     * with the rank read once from the cursor card. With HallScreen.gameType 6, lowering an ace or
     * 2 under a run hint clears every mark, and later cards of lower rank than the cursor card
     * keep their marks.
     */
    protected final void onCardLowered() {
        try {
            if (runHinted || pairsHinted) {
                int rank = rankOf(sortedCards[cursor]);
                for (int k = cursor; k < marks.length; k++) {
                    if (HallScreen.gameType == 6) {
                        if (runHinted
                                && (rank == 1 || rank == 2)) {
                            for (int l = 0; l < marks.length; l++) {
                                marks[l] = 0;
                            }

                            break;
                        }
                        if (rankOf(sortedCards[k]) < rankOf(sortedCards[cursor])) {
                            continue;
                        }
                    }
                    marks[k] = 0;
                }

            }
        } catch (Exception e) {
        }
    }

    /**
     * Runs after a card is raised. With no lead it extends two raised cards into a run or a pair.
     * With a lead it hints only when exactly one card is marked, the one just raised, and chooses
     * by leadType. Any exception, such as a cursor outside sortedCards, ends the hint silently.
     */
    protected final void onCardRaised() {
        try {
            if (leadType == -1) {
                int marked = 0;
                for (int k = 0; k < marks.length; k++) {
                    if (marks[k] > 0) {
                        marked++;
                    }
                }

                // && binds tighter than ||, so this reads: cursor at least 0 with gameType 6, or
                // cursor above 0.
                if (marked == 2 && (cursor >= 0 && HallScreen.gameType == 6 || cursor > 0)) {
                    // Check whether the two marked cards have neighbouring ranks
                    int seen = 0;
                    int firstRank = -1;
                    boolean adjacent = false;
                    for (int j = 0; j < marks.length; j++) {
                        if (marks[j] > 0) {
                            if (firstRank == -1) {
                                firstRank = rankOf(sortedCards[j]);
                            }
                            // The second marked card found must be exactly one rank from the
                            // first, as a 7 and an 8 but not a 7 and a 9.
                            if (++seen == 2
                                    && Math.abs(rankOf(sortedCards[j]) - firstRank) == 1) {
                                adjacent = true;
                                break;
                            }
                        }
                    }

                    if (adjacent) {
                        if (sortedCards == null) {
                            return;
                        }
                        if (sortedCards.length < 3) {
                            return;
                        }
                        // Extend a single run upwards; ace counts as 14
                        int runRank = -1;
                        int picked[] = null;
                        // From the cursor card onward, takes the first card of each next rank. For
                        // 5, 6, 6, 7, 9 with the cursor on the 5 it picks 5, 6, 7 and stops
                        // growing at the gap before the 9.
                        for (int i = cursor; i < sortedCards.length; i++) {
                            if (runRank == -1) {
                                runRank = rankOf(sortedCards[i]);
                                picked = MeldFinder.addCard(picked, i);
                                // In gameType 6 a 2 at the cursor starts a run 2, 3, 4, ...
                                // searched over the whole hand, and the upward scan then ends.
                                if (rankOf(sortedCards[i]) == 2
                                        && HallScreen.gameType == 6) {
                                    for (int j = 0; j < sortedCards.length; j++) {
                                        if (rankOf(sortedCards[j]) == runRank + 1) {
                                            picked = MeldFinder.addCard(picked, j);
                                            runRank = rankOf(sortedCards[j]);
                                        }
                                    }

                                    break;
                                }
                            } else if ((rankOf(sortedCards[i]) == 1 ? 14 : rankOf(sortedCards[i])) == runRank + 1) {
                                picked = MeldFinder.addCard(picked, i);
                                runRank = rankOf(sortedCards[i]) == 1 ? 14 : rankOf(sortedCards[i]);
                            }
                        }

                        // A run of only one card gives no hint.
                        if (picked != null && picked.length > 1) {
                            for (int i = 0; i < picked.length; i++) {
                                marks[picked[i]] = 10;
                            }

                            runHinted = true;
                            pairsHinted = false;
                        }
                        return;
                    }
                    // The raised card pairs with the card before it and its mark is above 1.
                    if (cursor > 0
                            && rankOf(sortedCards[cursor]) == rankOf(sortedCards[cursor - 1])
                            && marks[cursor] - 1 > 0) {
                        if (sortedCards == null) {
                            return;
                        }
                        if (sortedCards.length < 3) {
                            return;
                        }
                        int picked[] = null;
                        // Trying pairs after the raised pair needs at least six cards and more
                        // than four from the cursor on. With 4,4,5,5,6,6 and the cursor on the
                        // second 4, it picks 5,5 and 6,6 and marks them.
                        if (sortedCards.length >= 6
                                && sortedCards.length - cursor > 4) {
                            // Look for consecutive pairs following the selected pair
                            int nextRank = rankOf(sortedCards[cursor]) + 1;
                            for (int i = cursor + 1; i < sortedCards.length - 1; i++) {
                                if ((rankOf(sortedCards[i]) == 1 ? 14 : rankOf(sortedCards[i])) == nextRank
                                        && (rankOf(sortedCards[i + 1]) == 1 ? 14 : rankOf(sortedCards[i + 1])) == nextRank) {
                                    picked = MeldFinder.addCard(MeldFinder.addCard(picked, i), i + 1);
                                    nextRank++;
                                }
                            }

                            if (picked != null && picked.length >= 4) {
                                for (int i = 0; i < picked.length; i++) {
                                    marks[picked[i]] = 10;
                                }

                                pairsHinted = true;
                                runHinted = false;
                                return;
                            }
                        }
                        // Otherwise marks every later card of the pair's rank, turning a pair into
                        // three or four of a kind.
                        int sameRank[] = null;
                        int rank = rankOf(sortedCards[cursor]);
                        for (int i = cursor + 1; i < sortedCards.length; i++) {
                            if (rankOf(sortedCards[i]) == rank) {
                                sameRank = MeldFinder.addCard(sameRank, i);
                            }
                        }

                        if (sameRank != null && sameRank.length > 0) {
                            for (int i = 0; i < sameRank.length; i++) {
                                marks[sameRank[i]] = 10;
                            }

                            pairsHinted = true;
                            runHinted = false;
                        }
                        return;
                    }
                    return;
                }
                return;
            }
            // Counts nonzero marks, so a card still marked 10 from an earlier hint counts as well.
            int marked = 0;
            for (int i = 0; i < marks.length; i++) {
                if (marks[i] != 0) {
                    marked++;
                }
            }

            if (marked != 1) {
                return;
            }
            // The cases are the codes returned by classifyHand.
            switch (leadType) {
                case 1:
                    suggestPairRun();
                    break;

                case 4:
                    // Builds a run as long as the lead, upwards from the raised card if it ranks
                    // at least the lead's lowest card. With 5-6-7 led and a 9 raised in 7, 8, 9,
                    // 10, J, the upward search picks 9, 10, J, which canBeat accepts as J tops 7.
                    int runLength = cardCount;
                    if (sortedCards == null) {
                        return;
                    }
                    if (sortedCards.length < runLength) {
                        return;
                    }
                    int runRank = -1;
                    int picked[] = null;
                    int values[] = null;
                    if (rankOf(sortedCards[cursor]) >= rankOf(leadCards[0])) {
                        for (int i = cursor; i < sortedCards.length; i++) {
                            if (runRank == -1) {
                                runRank = rankOf(sortedCards[i]);
                                picked = MeldFinder.addCard(picked, i);
                                values = MeldFinder.addCard(values, sortedCards[i]);
                            } else if ((rankOf(sortedCards[i]) == 1 ? 14 : rankOf(sortedCards[i])) == runRank + 1) {
                                picked = MeldFinder.addCard(picked, i);
                                values = MeldFinder.addCard(values, sortedCards[i]);
                                runRank = rankOf(sortedCards[i]) == 1 ? 14 : rankOf(sortedCards[i]);
                            }
                            if (picked.length == runLength) {
                                break;
                            }
                        }

                    }
                    // A null picked (no upward search, as for an ace) goes on to the downward search.
                    if ((picked == null || picked.length != runLength)
                            && (rankOf(sortedCards[cursor]) >= rankOf(leadCards[leadCards.length - 1]) || rankOf(sortedCards[cursor]) == 1)) {
                        // Same top rank as the lead with a lower code cannot win, so no hint is
                        // given.
                        if (rankOf(sortedCards[cursor]) == rankOf(leadCards[leadCards.length - 1])
                                && sortedCards[cursor] < leadCards[leadCards.length - 1]) {
                            break;
                        }
                        // Try building the run downwards instead, afresh; values stay in ascending
                        // order, as canBeat reads the last card as the top.
                        picked = values = null;
                        runRank = -1;
                        // Walks down from the cursor, taking the next lower rank each time; an ace
                        // at the cursor counts as 14, so A, K, Q can be found.
                        for (int i = cursor; i >= 0; i--) {
                            if (runRank == -1) {
                                runRank = rankOf(sortedCards[i]) == 1 ? 14 : rankOf(sortedCards[i]);
                                picked = MeldFinder.addCard(picked, i);
                                values = MeldFinder.insertCardByRank(values, sortedCards[i]);
                            } else if ((rankOf(sortedCards[i]) == 1 ? 14 : rankOf(sortedCards[i])) == runRank - 1) {
                                picked = MeldFinder.addCard(picked, i);
                                values = MeldFinder.insertCardByRank(values, sortedCards[i]);
                                runRank = rankOf(sortedCards[i]) == 1 ? 14 : rankOf(sortedCards[i]);
                            }
                            if (picked.length == runLength) {
                                break;
                            }
                        }

                    }
                    // Marks only a run of exactly the lead's length that canBeat accepts.
                    if (picked != null && picked.length == runLength
                            && canBeat(values, leadCards)) {
                        for (int i = 0; i < runLength; i++) {
                            marks[picked[i]] = 10;
                        }

                    }
                    break;

                case 5:
                    suggestPairRun();
                    break;

                case 10:
                    // With a pair of 2s led, a raised 2 hints its same-rank neighbour; any other
                    // card falls through to four of a kind, which can beat that lead.
                    if (rankOf(sortedCards[cursor]) == 2) {
                        suggestSameRank();
                        break;
                    }
                    // falls through

                case 6:
                    suggestQuad();
                    break;

                // Three of a kind: the first three cards of the raised card's rank, scanning from
                // the start of the hand, so with four of that rank the raised card may not be
                // among them.
                case 3:
                    if (sortedCards == null) {
                        return;
                    }
                    if (sortedCards.length < 3) {
                        return;
                    }
                    int triple[] = null;
                    int tripleValues[] = null;
                    for (int i = 0; i < sortedCards.length; i++) {
                        if (rankOf(sortedCards[i]) == rankOf(sortedCards[cursor])) {
                            triple = MeldFinder.addCard(triple, i);
                            tripleValues = MeldFinder.addCard(tripleValues, sortedCards[i]);
                        }
                        if (triple != null && triple.length == 3) {
                            break;
                        }
                    }

                    if (triple != null && triple.length == 3
                            && canBeat(tripleValues, leadCards)) {
                        for (int i = 0; i < triple.length; i++) {
                            marks[triple[i]] = 10;
                        }

                    }
                    break;

                case 2:
                    suggestSameRank();
                    break;

                case 7:
                    suggestEightPairs();
                    break;

            }
        } catch (Exception e) {
        }
    }

    /**
     * Returns 0 for no pattern, otherwise 1 for a single 2, 2 for a pair, 10 for a pair of 2s, 3
     * for three of a kind, 6 for four of a kind, 5 for six cards holding three distinct
     * neighbouring pairs, 7 for eight cards holding four, and 4 for a straight, tested last so it
     * wins over the others. Neighbour checks assume the order applyItems gives.
     */
    private int classifyHand(int hand[]) {
        int type = 0;
        switch (hand.length) {
            default:
                break;

            case 1:
                if (rankOf(hand[0]) == 2) {
                    type = 1;
                }
                break;

            case 2:
                if (rankOf(hand[0]) == rankOf(hand[1])) {
                    type = 2;
                    if (rankOf(hand[0]) == 2) {
                        type = 10;
                    }

                }
                break;

            case 3:
                if (rankOf(hand[0]) == rankOf(hand[1])
                        && rankOf(hand[1]) == rankOf(hand[2])) {
                    type = 3;
                }
                if (isStraight(hand)) {
                    type = 4;
                }
                break;

            case 4:
                boolean allSame;
                int i = 0;
                do {
                    if (i >= hand.length - 1) {
                        allSame = true;
                        break;
                    }
                    if (rankOf(hand[i]) != rankOf(hand[i + 1])) {
                        allSame = false;
                        break;
                    }
                    i++;
                } while (true);
                if (allSame) {
                    type = 6;
                }
                if (isStraight(hand)) {
                    type = 4;
                }
                break;

            case 5:
                if (isStraight(hand)) {
                    type = 4;
                }
                break;

            case 6:
                // Collects, once each, every rank that appears as two neighbouring cards;
                // 3,3,4,4,5,5 gives {3, 4, 5}.
                int pairRanks[] = null;
                for (int j = 0; j < hand.length - 1; j++) {
                    if (rankOf(hand[j]) == rankOf(hand[j + 1])
                            && MeldFinder.indexOfCard(pairRanks, rankOf(hand[j])) == -1) {
                        pairRanks = MeldFinder.addCard(pairRanks, rankOf(hand[j]));
                    }
                }

                if (pairRanks != null && pairRanks.length == 3) {
                    type = 5;
                }
                if (isStraight(hand)) {
                    type = 4;
                }
                break;

            case 8:
                int quadPairRanks[] = null;
                for (int j = 0; j < hand.length - 1; j++) {
                    if (rankOf(hand[j]) == rankOf(hand[j + 1])
                            && MeldFinder.indexOfCard(quadPairRanks, rankOf(hand[j])) == -1) {
                        quadPairRanks = MeldFinder.addCard(quadPairRanks, rankOf(hand[j]));
                    }
                }

                if (quadPairRanks != null && quadPairRanks.length == 4) {
                    type = 7;
                }
                if (isStraight(hand)) {
                    type = 4;
                }
                break;

            case 7:
                if (isStraight(hand)) {
                    type = 4;
                }
                break;

            case 9:
                if (isStraight(hand)) {
                    type = 4;
                }
                break;

            case 10:
                if (isStraight(hand)) {
                    type = 4;
                }
                break;

            case 11:
                if (isStraight(hand)) {
                    type = 4;
                }
                break;
        }
        return type;
    }

    /**
     * True when each card's rank is one more than the rank before it, with an ace accepted after a
     * king; a single card passes trivially.
     */
    private boolean isStraight(int hand[]) {
        for (int i = 0; i < hand.length - 1; i++) {
            // A king may be followed by an ace
            if (rankOf(hand[i]) == 13
                    && rankOf(hand[i + 1]) == 1) {
                continue;
            }
            if (rankOf(hand[i]) + 1 != rankOf(hand[i + 1])) {
                return false;
            }
        }

        return true;
    }

    /**
     * Hints three pairs in a row starting at the raised card's rank, but not for a raised 2 and
     * not with fewer than six cards. Each pair must sit at neighbouring indexes; six or eight
     * cards are kept if canBeat accepts them, otherwise it tries four of a kind.
     */
    private void suggestPairRun() {
        if (sortedCards == null) {
            return;
        }
        if (rankOf(sortedCards[cursor]) == 2) {
            return;
        }
        if (sortedCards.length < 6) {
            return;
        }
        int picked[] = null;
        int values[] = null;
        int nextRank = rankOf(sortedCards[cursor]);
        // With 4,4,5,5,6,6,9 and the cursor on the first 4 this picks indexes 0 to 5 and leaves
        // nextRank at 7.
        for (int i = cursor; i < sortedCards.length - 1; i++) {
            if ((rankOf(sortedCards[i]) == 1 ? 14 : rankOf(sortedCards[i])) == nextRank
                    && (rankOf(sortedCards[i + 1]) == 1 ? 14 : rankOf(sortedCards[i + 1])) == nextRank) {
                picked = MeldFinder.addCard(MeldFinder.addCard(picked, i), i + 1);
                values = MeldFinder.addCard(MeldFinder.addCard(values, sortedCards[i]), sortedCards[i + 1]);
                nextRank++;
            }
        }

        if (picked != null && (picked.length == 6 || picked.length == 8)
                && canBeat(values, leadCards)) {
            for (int i = 0; i < picked.length; i++) {
                marks[picked[i]] = 10;
            }

            return;
        }
        suggestQuad();
    }

    /**
     * Marks one card of the raised card's rank next to it, preferring the card before, when that
     * pair beats the lead.
     */
    private void suggestSameRank() {
        if (sortedCards == null) {
            return;
        }
        if (sortedCards.length < 2) {
            return;
        }
        int pair[] = {
            sortedCards[cursor]
        };
        if (cursor + 1 <= sortedCards.length
                && cursor - 1 >= sortedCards.length) {
            if (rankOf(sortedCards[cursor + 1]) == sortedCards[cursor]) {
                if (canBeat(MeldFinder.addCard(pair, sortedCards[cursor + 1]), leadCards)) {
                    marks[cursor + 1] = 10;
                }
            } else if (rankOf(sortedCards[cursor - 1]) == sortedCards[cursor]
                    && canBeat(MeldFinder.addCard(pair, sortedCards[cursor - 1]), leadCards)) {
                marks[cursor - 1] = 10;
            }
        }
        int k = -1;
        if (cursor - 1 >= 0
                && rankOf(sortedCards[cursor - 1]) == rankOf(sortedCards[cursor])) {
            k = cursor - 1;
        }
        if (cursor + 1 <= sortedCards.length - 1
                && rankOf(sortedCards[cursor + 1]) == rankOf(sortedCards[cursor])
                && k == -1) {
            k = cursor + 1;
        }
        if (k != -1
                && canBeat(MeldFinder.addCard(pair, sortedCards[k]), leadCards)) {
            marks[k] = 10;
        }
    }

    /**
     * Marks the first four cards of the raised card's rank when they beat the lead, otherwise
     * tries four consecutive pairs.
     */
    private void suggestQuad() {
        if (sortedCards == null) {
            return;
        }
        if (sortedCards.length < 4) {
            return;
        }
        int picked[] = null;
        int values[] = null;
        for (int i = 0; i < sortedCards.length; i++) {
            if (rankOf(sortedCards[i]) == rankOf(sortedCards[cursor])) {
                picked = MeldFinder.addCard(picked, i);
                values = MeldFinder.addCard(values, sortedCards[i]);
            }
            if (picked != null && picked.length == 4) {
                break;
            }
        }

        if (picked != null && picked.length == 4
                && canBeat(values, leadCards)) {
            for (int j = 0; j < picked.length; j++) {
                marks[picked[j]] = 10;
            }

            return;
        }
        suggestEightPairs();
    }

    /**
     * Same pair scan as suggestPairRun but needs exactly eight cards, that is four pairs; returns
     * whether it marked them.
     */
    private boolean suggestEightPairs() {
        if (sortedCards == null) {
            return false;
        }
        if (sortedCards.length < 8) {
            return false;
        }
        int picked[] = null;
        int values[] = null;
        int nextRank = rankOf(sortedCards[cursor]);
        for (int j = cursor; j < sortedCards.length - 1; j++) {
            if ((rankOf(sortedCards[j]) == 1 ? 14 : rankOf(sortedCards[j])) == nextRank
                    && (rankOf(sortedCards[j + 1]) == 1 ? 14 : rankOf(sortedCards[j + 1])) == nextRank) {
                picked = MeldFinder.addCard(MeldFinder.addCard(picked, j), j + 1);
                values = MeldFinder.addCard(MeldFinder.addCard(values, sortedCards[j]), sortedCards[j + 1]);
                nextRank++;
            }
        }

        if (picked != null && picked.length == 8
                && canBeat(values, leadCards)) {
            for (int i = 0; i < picked.length; i++) {
                marks[picked[i]] = 10;
            }

            return true;
        } else {
            return false;
        }
    }
}
