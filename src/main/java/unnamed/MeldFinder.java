/*
 * Finds melds in a hand of int-coded cards, where suit is id / 13 and rank is id % 13. Rank groups
 * are three or more cards of one rank, and suit runs are three or more cards of one suit whose ids
 * rise by one. pickMelds extracts both kinds from the whole hand and returns one kind outright in
 * several count cases. Otherwise it resolves cards claimed by both a group and a run through
 * mergeMelds and buildMeldCandidates, which keep one of each overlapping pair and split what is
 * left into new melds. findBestMelds and findMeldsFor call pickMelds and then reject arrangements
 * with too few required cards found or with required cards crowded inside one meld. The static
 * rankGroupScore and suitRunScore are reset by every extraction call, and extractRankGroups sorts
 * the array it is given in place by rank, so results depend on call order and callers' arrays get
 * reordered.
 */
package unnamed;

import java.util.Vector;

/**
 * MeldFinder - meld detection for a hand of cards.
 *
 * <p>Card encoding:
 * <ul>
 *   <li>Each card is an int; its suit is {@code card / 13} and its rank is {@code card % 13}.</li>
 * </ul>
 *
 * <p>Two kinds of melds are found:
 * <ol>
 *   <li>Rank groups (three or more cards of the same rank)</li>
 *   <li>Suit runs (three or more consecutive cards of the same suit)</li>
 * </ol>
 */
public final class MeldFinder {

    /** Rank weight of the cards left outside the rank groups found last. */
    private static int rankGroupScore = 0;

    /** Rank weight of the cards left outside the suit runs found last. */
    private static int suitRunScore = 0;

    static {
        String[] suitNames = {"bi", "chuon", "ro", "co"};
    }

    /**
     * Finds the best meld arrangement for a hand of cards.
     *
     * @param cards  the player's full hand
     * @param extras optional card(s) that must appear in one of the melds
     * @return a 2-D array where each row is one meld's cards, or {@code null} if not found
     */
    public static int[][] findBestMelds(int[] cards, int[] extras) {
        // pickMelds runs extractRankGroups on cards itself, so after this call the caller's cards
        // array is reordered by rank. Its length is unchanged, so cards.length is still right for
        // the coverage test below.
        int[][] melds = pickMelds(cards, extras);

        // A null arrangement is returned at once. It comes back when pickMelds finds no meld of
        // either kind, or when one of its case branches builds nothing.
        if (melds == null) {
            return null;
        }

        // Without required cards nothing else is checked, and the arrangement is returned even if
        // it leaves cards of the hand outside every meld.
        if (extras == null) {
            return melds;
        }

        // totalCardsInMelds sums meld lengths. matchedExtras counts each matching pair of meld and
        // required card, so a required card that sits in two melds is counted twice.
        int totalCardsInMelds = 0;
        int matchedExtras = 0;

        for (int i = 0; i < melds.length; i++) {
            totalCardsInMelds += melds[i].length;

            for (int j = 0; j < extras.length; j++) {
                if (indexOfCard(melds[i], extras[j]) != -1) {
                    matchedExtras++;
                }
            }
        }

        // extras is non-null here, so an empty extras array gives matchedExtras == 0 and a null
        // result. Example: extras {7, 20}, with 7 in one meld and 20 in none, gives matchedExtras
        // 1 < 2, so null.
        if (matchedExtras < extras.length || matchedExtras == 0) {
            // Every required card has to be inside a meld
            return null;
        }

        // Meld lengths are summed without removing cards that two melds share. Example: a 10-card
        // hand covered by melds of 3, 3 and 3 cards gives 9 < 10, so null.
        if (totalCardsInMelds < cards.length) {
            // The melds have to cover the whole hand
            return null;
        }

        // tempVector records, as decimal strings, the positions inside the current meld where
        // required cards sit. They are added in meld order, so the first entry is the lowest
        // position. The vector is cleared for each meld.
        Vector tempVector = new Vector();

        for (int i = 0; i < melds.length; i++) {
            int inMelds = 0;
            tempVector.removeAllElements();

            // isSameRank needs three or more cards of one rank. Any other meld falls to the run
            // rules below, which look only at its length and at positions.
            if (isSameRank(melds[i])) {
                for (int j = 0; j < extras.length; j++) {
                    if (indexOfCard(melds[i], extras[j]) != -1) {
                        inMelds++;
                    }
                }

                if (inMelds > 1) {
                    // at most one required card per rank group
                    return null;
                }
            } else {
                // Runs of three to five cards may hold at most one required card, whatever the
                // positions.
                if (melds[i].length < 6) {
                    for (int j = 0; j < extras.length; j++) {
                        if (indexOfCard(melds[i], extras[j]) != -1) {
                            inMelds++;
                        }
                    }

                    if (inMelds > 1) {
                        // at most one required card per short run
                        return null;
                    }
                } else if (melds[i].length == 6) {
                    // A run of exactly six cards is split into two halves, positions 0 to 2 and 3
                    // to 5, and the positions of required cards are collected.
                    for (int j = 0; j < melds[i].length; j++) {
                        for (int k = 0; k < extras.length; k++) {
                            if (melds[i][j] == extras[k]) {
                                tempVector.addElement(j + "");
                                inMelds++;
                            }
                        }
                    }

                    // Three required cards in a six-card run always fail, because two of them must
                    // share a half.
                    if (inMelds == 3) {
                        return null;
                    }

                    // With two or more required cards, only the first two recorded positions are
                    // compared, and they must not lie in the same half. Example: positions 1 and 4
                    // pass, while 0 and 2, or 3 and 5, return null.
                    if (inMelds > 1) {
                        // tempVector has at least two entries here, because inMelds counts exactly
                        // the matches it records.
                        int firstPosition = Integer.parseInt((String) tempVector.elementAt(0));
                        int secondPosition = Integer.parseInt((String) tempVector.elementAt(1));

                        if ((firstPosition < 3 && secondPosition < 3)
                                || (firstPosition >= 3 && secondPosition >= 3)) {
                            return null;
                        }
                    }
                } else if (melds[i].length > 6) {
                    // Runs of seven or more cards record required-card positions the same way and
                    // are then checked by count.
                    for (int j = 0; j < melds[i].length; j++) {
                        for (int k = 0; k < extras.length; k++) {
                            if (melds[i][j] == extras[k]) {
                                tempVector.addElement(j + "");
                                inMelds++;
                            }
                        }
                    }

                    if (inMelds == 3) {
                        // Three required cards need a run of at least nine cards, so that one can
                        // fall in each third: positions 0 to 2, 3 to 5 and 6 onward.
                        if (melds[i].length < 9) {
                            return null;
                        }

                        int firstPosition = Integer.parseInt((String) tempVector.elementAt(0));
                        int secondPosition = Integer.parseInt((String) tempVector.elementAt(1));
                        int thirdPosition = Integer.parseInt((String) tempVector.elementAt(2));

                        // Each pair of the three positions must fall in different thirds. These
                        // three tests check the pairs (first, second), (first, third) and (second,
                        // third). Example: positions 1, 4 and 7 in a nine-card run pass, while 1,
                        // 2 and 7 fail on the first pair.
                        if ((firstPosition < 3 && secondPosition < 3)
                                || (firstPosition >= 3 && firstPosition < 6 && secondPosition < 6 && secondPosition >= 3)
                                || (firstPosition >= 6 && secondPosition >= 6)) {
                            return null;
                        }

                        if ((firstPosition < 3 && thirdPosition < 3)
                                || (firstPosition >= 3 && firstPosition < 6 && thirdPosition < 6 && thirdPosition >= 3)
                                || (firstPosition >= 6 && thirdPosition >= 6)) {
                            return null;
                        }

                        if ((secondPosition < 3 && thirdPosition < 3)
                                || (thirdPosition >= 3 && thirdPosition < 6 && secondPosition < 6 && secondPosition >= 3)
                                || (thirdPosition >= 6 && secondPosition >= 6)) {
                            return null;
                        }
                    } else if (inMelds > 1) {
                        // Two required cards in a run of seven or more: they may not both be in
                        // the first three positions, nor both in the last three.
                        int firstPosition = Integer.parseInt((String) tempVector.elementAt(0));
                        int secondPosition = Integer.parseInt((String) tempVector.elementAt(1));

                        if (firstPosition < 3 && secondPosition < 3) {
                            return null;
                        }

                        // The last three positions are 4 to 6 for length 7, 5 to 7 for length 8
                        // and 6 to 8 for length 9. Example: a seven-card run with required cards
                        // at positions 4 and 6 returns null, while 2 and 5 pass. Runs longer than
                        // nine get only the first-three test.
                        if (melds[i].length == 7 && firstPosition >= 4 && secondPosition >= 4) {
                            return null;
                        }

                        if (melds[i].length == 8 && firstPosition >= 5 && secondPosition >= 5) {
                            return null;
                        }

                        if (melds[i].length == 9 && firstPosition >= 6 && secondPosition >= 6) {
                            return null;
                        }
                    }

                }
            }
        }

        // Every count and position rule passed, so the arrangement from pickMelds is returned
        // unchanged.
        return melds;
    }

    /**
     * Linear search with exact id equality. cards must be non-null.
     */
    private static boolean containsCard(int[] cards, int cardId) {
        for (int i = 0; i < cards.length; i++) {
            if (cards[i] == cardId) {
                return true;
            }
        }

        return false;
    }

    /**
     * Removes the given cards from the source hand and returns the remaining cards.
     *
     * <p>Preserves the original order of the remaining cards.
     *
     * @param source the full card hand
     * @param toRemove cards to remove from the hand
     * @return a new array containing only the remaining cards
     */
    public static int[] removeCards(int[] source, int[] toRemove) {
        // A null hand gives a fresh empty array. A null removal list returns source itself rather
        // than a copy.
        if (source == null) {
            return new int[0];
        }

        if (toRemove == null) {
            return source;
        }

        // The result is sized as source.length minus toRemove.length, so each card in toRemove is
        // expected to occur exactly once in source. Every copy of a removed card in source is
        // skipped.
        int[] temp = new int[source.length - toRemove.length];
        int tempCount = 0;

        // Kept cards are copied in source order, so a rank-sorted hand stays rank-sorted.
        for (int i = 0; i < source.length; i++) {
            if (!containsCard(toRemove, source[i])) {
                temp[tempCount++] = source[i];
            }
        }

        return temp;
    }

    /**
     * Each card weighs its rank plus one, so ranks 0 to 12 weigh 1 to 13. Example: ranks 0, 4 and
     * 12 weigh 1 + 5 + 13 = 19. A null array weighs 0.
     */
    private static int rankWeightTotal(int[] cards) {
        if (cards == null) {
            return 0;
        }

        int total = 0;

        for (int i = 0; i < cards.length; i++) {
            total += decodeCard(cards[i])[1] + 1;
        }

        return total;
    }

    /**
     * reps[i] is a card that rank group i shares with referenceMeld, or -1 when they share none,
     * so the result runs parallel to meldGroup. Both arrays must be non-null.
     */
    private static int[] pickRepresentatives(int[][] meldGroup, int[] referenceMeld) {
        int[] reps = new int[meldGroup.length];

        for (int i = 0; i < meldGroup.length; i++) {
            reps[i] = findCommonCard(meldGroup[i], referenceMeld);
        }

        return reps;
    }

    /**
     * Resetting here means rankGroupScore always describes the last array passed in. That includes
     * the sub-arrays that isMeldable and buildMeldCandidates pass.
     */
    private static int[][] extractRankGroups(int[] cards) {
        rankGroupScore = 0;
        // workingCards aliases the argument, so the selection sort below reorders the caller's
        // array.
        int[] workingCards = cards;
        int numCards = workingCards.length;

        // Sort cards by rank (ascending), in place
        for (int i = 0; i < numCards - 1; i++) {
            // Selection sort on rank only. Cards of equal rank end in no set order, but each group
            // is then rebuilt by insertCard, which puts it in id order.
            int minIndex = i;

            for (int j = i + 1; j < numCards; j++) {
                if (decodeCard(workingCards[j])[1] < decodeCard(workingCards[minIndex])[1]) {
                    minIndex = j;
                }
            }

            int temp = workingCards[i];
            workingCards[i] = workingCards[minIndex];
            workingCards[minIndex] = temp;
        }

        // groupSize counts the cards in the current stretch of equal rank, rank holds that
        // stretch's rank, and cardsInCurrentGroup holds its cards ordered by id.
        int groupSize = 0;
        int[][] rankGroups = null;
        int[] cardsInCurrentGroup = null;
        int rank = -1;

        // Collect rank groups (three or more cards of one rank)
        for (int i = 0; i < numCards; i++) {
            int[] cardRank = decodeCard(workingCards[i]);

            // The first card opens a stretch. A one-card hand ends here without adding its weight
            // to rankGroupScore, because only the other branches check for the last card.
            if (cardsInCurrentGroup == null) {
                groupSize++;
                rank = cardRank[1];
                cardsInCurrentGroup = insertCard(cardsInCurrentGroup, workingCards[i]);
            } else if (cardRank[1] == rank) {
                cardsInCurrentGroup = insertCard(cardsInCurrentGroup, workingCards[i]);
                groupSize++;

                // On the last card the open stretch must be closed here, since no later card will
                // close it. Three or more cards become a group; fewer add their weight to
                // rankGroupScore.
                if (i >= numCards - 1) {
                    if (groupSize > 2) {
                        rankGroups = appendGroup(rankGroups, cardsInCurrentGroup);
                    } else {
                        rankGroupScore += rankWeightTotal(cardsInCurrentGroup);
                    }
                }
            } else {
                // A new rank closes the previous stretch the same way, and then a one-card stretch
                // is opened for the current card.
                rank = cardRank[1];

                if (groupSize > 2) {
                    rankGroups = appendGroup(rankGroups, cardsInCurrentGroup);
                } else {
                    rankGroupScore += rankWeightTotal(cardsInCurrentGroup);
                }

                cardsInCurrentGroup = addCard(null, workingCards[i]);
                groupSize = 1;

                // If this new single card is the last one, its weight is added at once because the
                // loop ends before it could be closed. Trace for ranks 2, 2, 5, 5, 5, 9: the two
                // 2s add 3 + 3, the three 5s form a group and the 9 adds 10. rankGroupScore ends
                // at 16 and one group is returned.
                if (i >= numCards - 1) {
                    rankGroupScore += rankWeightTotal(cardsInCurrentGroup);
                }
            }
        }

        // Null when no rank reaches three cards, which includes an empty array.
        return rankGroups;
    }

    /**
     * Same reset rule as extractRankGroups: suitRunScore reflects only the last array passed in.
     */
    private static int[][] extractSuitRuns(int[] cards) {
        suitRunScore = 0;
        int[] workingCards;
        int[] cardsInRun = null;
        // orderedBySuit aliases the argument but is only read. The ordered copy is built in
        // cardsInRun, so the caller's array is left as it was.
        int[] orderedBySuit = cards;
        int numCards = orderedBySuit.length;
        int runSuit;
        int currentSuit;
        int[][] runs = null;

        // Order cards by suit
        for (int i = 0; i < 4; i++) {
            // Only suits 0 to 3 are collected, so ids outside 0 to 51 are dropped. insertCard
            // places each card before the first larger id, so the copy ends in ascending id order
            // overall, suit by suit and then by rank, with duplicates removed.
            for (int j = 0; j < numCards; j++) {
                currentSuit = decodeCard(orderedBySuit[j])[0];

                if (currentSuit == i) {
                    cardsInRun = insertCard(cardsInRun, orderedBySuit[j]);
                }
            }
        }

        // cardsInRun is reused below as the run being built, so it is cleared once its contents
        // move to workingCards.
        workingCards = cardsInRun;
        cardsInRun = null;

        runSuit = -1;

        // workingCards is null when no card had a suit from 0 to 3. The loop then does nothing and
        // null is returned.
        int totalCards = workingCards == null ? 0 : workingCards.length;

        // Build suit runs (consecutive ranks same suit)
        for (int i = 0; i < totalCards; i++) {
            int[] cardInfo = decodeCard(workingCards[i]);
            int suit = cardInfo[0];

            // The first card opens a run. As in extractRankGroups, a one-card input leaves its
            // weight out of suitRunScore.
            if (cardsInRun == null) {
                runSuit = suit;
                cardsInRun = insertCard(cardsInRun, workingCards[i]);
            } else if (suit == runSuit && workingCards[i] - cardsInRun[cardsInRun.length - 1] == 1) {
                // The run is extended only when the suit matches and the id is exactly one above
                // the run's last card. The suit test stops ids 12 and 13, which differ by one,
                // from joining across suits.
                cardsInRun = insertCard(cardsInRun, workingCards[i]);

                // On the last card the run is closed: three or more cards become a run, and
                // shorter ones add their weight to suitRunScore.
                if (i >= totalCards - 1) {
                    if (cardsInRun.length > 2) {
                        runs = appendGroup(runs, cardsInRun);
                    } else {
                        suitRunScore += rankWeightTotal(cardsInRun);
                    }

                    cardsInRun = null;
                }
            } else {
                // A gap or a change of suit closes the current run and starts a new one with this
                // card. Example: ids 3, 4, 5, 9 yield the run {3, 4, 5}, and card 9 (rank 9) adds
                // 10 to suitRunScore.
                runSuit = suit;

                if (cardsInRun.length > 2) {
                    runs = appendGroup(runs, cardsInRun);
                } else {
                    suitRunScore += rankWeightTotal(cardsInRun);
                }

                cardsInRun = addCard(null, workingCards[i]);

                // A final single card after a break is weighed here, because no later iteration
                // will close it.
                if (i >= totalCards - 1) {
                    suitRunScore += rankWeightTotal(cardsInRun);
                }
            }
        }

        // Runs come out in suit order and, within a suit, in rank order. The result is null when
        // no run reached three cards.
        return runs;
    }

    /**
     * True only for three or more cards that all share the first card's rank. Null and short
     * arrays give false.
     */
    private static boolean isSameRankSet(int[] cards) {
        if (cards == null) {
            return false;
        }

        if (cards.length < 3) {
            return false;
        }

        int[] first = decodeCard(cards[0]);

        for (int i = 1; i < cards.length; i++) {
            int[] cardRank = decodeCard(cards[i]);

            if (first[1] != cardRank[1]) {
                return false;
            }
        }

        return true;
    }

    /**
     * Checks ranks only and ignores suits: each next card must be exactly one rank higher.
     * Example: ranks 4, 5, 6 pass even across suits, while 4, 6, 7 or 6, 5, 4 fail.
     */
    private static boolean isRankRun(int[] cards) {
        if (cards == null) {
            return false;
        }

        if (cards.length < 3) {
            return false;
        }

        for (int i = 0; i < cards.length - 1; i++) {
            int[] leftCard = decodeCard(cards[i]);
            int[] rightCard = decodeCard(cards[i + 1]);

            // Together the three tests reject anything except right rank == left rank + 1.
            if (leftCard[1] > rightCard[1] || absoluteValue(rightCard[1] - leftCard[1]) > 1 || leftCard[1] == rightCard[1]) {
                return false;
            }
        }

        return true;
    }

    /**
     * Picks a meld arrangement for a hand, choosing between rank groups and suit runs
     * where they share cards.
     *
     * @param cards  the full hand
     * @param extras optional card(s) that must be covered
     * @return a 2-D array of melds, or {@code null} if none found
     */
    public static int[][] pickMelds(int[] cards, int[] extras) {
        // Both extractions read the same cards. extractRankGroups sorts cards by rank in place
        // first. extractSuitRuns builds its own id-ordered copy, so its result does not depend on
        // that sort.
        int[][] result = null;
        int[][] rankGroups = extractRankGroups(cards);
        int[][] suitRuns = extractSuitRuns(cards);

        // When only one kind is found there is no overlap to resolve, so that kind is returned as
        // it is.
        if ((rankGroups == null) && (suitRuns == null)) {
            return null;
        }

        if ((rankGroups == null) && (suitRuns != null)) {
            return suitRuns;
        }

        if ((rankGroups != null) && (suitRuns == null)) {
            return rankGroups;
        }

        int rankGroupCount = rankGroups == null ? 0 : rankGroups.length;
        int suitRunCount = suitRuns == null ? 0 : suitRuns.length;

        // One suit run: retry the runs without the first rank group when that group holds a required card
        if ((rankGroupCount > 0) && (suitRunCount == 1)) {
            // Only whether some card of the first rank group shares the run's suit matters here.
            // sameSuitCardRank stays -1 when none does.
            int[] suitRunFirstCard = decodeCard(suitRuns[0][0]);
            int[] sameRankCard = rankGroups[0];
            int sameSuitCardRank = -1;

            for (int i = 0; i < sameRankCard.length; i++) {
                int[] sameSuitCard = decodeCard(sameRankCard[i]);

                if (sameSuitCard[0] == suitRunFirstCard[0]) {
                    sameSuitCardRank = sameSuitCard[1];
                    break;
                }
            }

            // The retry happens only for a first group of three cards that holds a required card.
            // With extras null, findSharedCard returns -1 and the block is skipped.
            if ((sameSuitCardRank != -1) && (rankGroups[0].length < 4) && (findSharedCard(rankGroups[0], extras) != -1)) {
                // Runs are extracted again from the hand without that group, to show which runs
                // are left once the group keeps its cards. This call also resets suitRunScore to
                // the reduced hand's leftovers.
                int[] reducedCards = removeCards(cards, rankGroups[0]);
                int[][] reducedRuns = extractSuitRuns(reducedCards);

                // The reduced runs replace suitRuns only when they are two runs, or one run while
                // there are exactly two rank groups. Otherwise the original single run stays.
                if ((reducedRuns != null) && (reducedRuns.length == 2)) {
                    rankGroupCount = rankGroups.length;
                    suitRunCount = reducedRuns.length;
                    suitRuns = reducedRuns;
                }

                if ((reducedRuns != null) && (rankGroupCount == 2) && (reducedRuns.length == 1)) {
                    rankGroupCount = rankGroups.length;
                    suitRunCount = reducedRuns.length;
                    suitRuns = reducedRuns;
                }
            }
        }

        // With three or more of each kind, the runs win unless a run holds a required card that
        // canHoldRequired rejects; in that case the rank groups are returned.
        if ((rankGroupCount > 2) && (suitRunCount > 2)) {
            // canHoldRequired is consulted only for a run that holds a required card. With extras
            // null every findSharedCard returns -1, so the loop finds nothing and the runs are
            // returned.
            for (int i = 0; i < suitRunCount; i++) {
                if ((findSharedCard(suitRuns[i], extras) != -1) && !canHoldRequired(suitRuns[i], extras)) {
                    return rankGroups;
                }
            }

            return suitRuns;
        }

        // Reached with three or more groups. suitRuns is non-null here, so suitRunCount is at
        // least one, and this returns the groups when extras is null.
        if ((rankGroupCount > 2) && ((extras == null) || (suitRunCount == 0))) {
            return rankGroups;
        }

        // Three or more groups against one or two runs, with at least one required card.
        if ((rankGroupCount > 2) && (suitRunCount > 0) && (extras != null) && (extras.length > 0)) {
            boolean allExtrasInRankGroups = true;

            // allExtrasInRankGroups stays true only if every required card sits in some rank
            // group. In that case the groups alone already cover them all.
            for (int i = 0; i < extras.length; i++) {
                int currentExtra = extras[i];
                boolean foundInAnyRankGroup = false;

                for (int j = 0; j < rankGroups.length; j++) {
                    if (containsCard(rankGroups[j], currentExtra)) {
                        foundInAnyRankGroup = true;
                        break;
                    }
                }

                if (!foundInAnyRankGroup) {
                    allExtrasInRankGroups = false;
                }
            }

            if (allExtrasInRankGroups) {
                return rankGroups;
            }

            int[][] rankGroupMelds = null;
            int[] unlinkedRankGroup = null;

            // Groups are split by whether they share a card with run 0 only; a second run is not
            // consulted. unlinkedRankGroup keeps only the last group that shares nothing with run
            // 0.
            for (int i = 0; i < rankGroups.length; i++) {
                int commonSuitRunCard = findCommonCard(rankGroups[i], suitRuns[0]);

                if (commonSuitRunCard != -1) {
                    rankGroupMelds = appendGroup(rankGroupMelds, rankGroups[i]);
                } else {
                    unlinkedRankGroup = rankGroups[i];
                }
            }

            // Three or more linked groups are returned whole rather than merged.
            if (rankGroupMelds.length > 2) {
                return rankGroups;
            }

            // mergeMelds consults only groups 0 and 1 of its list, and at most two linked groups
            // remain here. The unlinked group is appended after the merge.
            return appendGroup(mergeMelds(rankGroupMelds, suitRuns[0], extras), unlinkedRankGroup);
        }

        // One rank group against three or more runs: the runs are returned.
        if ((rankGroupCount < 2) && (suitRunCount > 2)) {
            return suitRuns;
        }

        // Both lists are non-null here, so rankGroupCount is at least one and this test reduces to
        // suitRunCount <= 2. Exactly two groups with three or more runs skip this block and reach
        // the final return of suitRuns.
        if ((suitRunCount <= 2) && ((rankGroupCount != 0) || (suitRunCount <= 0))) {
            // More runs than groups, with at most two runs, means one rank group and two runs.
            if (suitRunCount > rankGroupCount) {
                int[] rankGroup = rankGroups[0];
                int[] requiredCards = extras;
                int[][] arrangedMelds = null;
                // Each run has one suit and the group has one rank, so a run shares at most one
                // card with the group. representativeCards[i] is that card for run i, or -1 when
                // there is none.
                int[] representativeCards = new int[suitRuns.length];

                for (int i = 0; i < suitRuns.length; i++) {
                    representativeCards[i] = findCommonCard(suitRuns[i], rankGroup);
                }

                int groupExtra = -1;
                int shared0Index = -1;
                int shared1Index = -1;
                int run0Extra = -1;
                int run1Extra = -1;

                // Without required cards every lookup stays -1, so the no-required-card branches
                // are taken. groupExtra is a required card inside the rank group. shared0Index and
                // shared1Index tell whether each shared card is itself required.
                // run0Extra and run1Extra are required cards inside run 0 and
                // run 1.
                if (requiredCards != null) {
                    // Each lookup returns a card, or -1 when nothing matches. shared0Index and
                    // shared1Index are positions in requiredCards and are used only as found or
                    // not found.
                    groupExtra = findSharedCard(rankGroup, requiredCards);
                    shared0Index = indexOfCard(requiredCards, representativeCards[0]);
                    shared1Index = indexOfCard(requiredCards, representativeCards[1]);
                    run0Extra = findSharedCard(suitRuns[0], requiredCards);
                    run1Extra = findSharedCard(suitRuns[1], requiredCards);
                }

                int[][] finalGroup;

                // Two nested labelled blocks steer the result. "break decided" skips the
                // assignment at the end and keeps a finalGroup already set, usually the plain
                // runs. "break arranged" leaves a built arrangedMelds to be copied into finalGroup.
                // Falling off the end behaves like "break arranged".
                decided:
                {
                    arranged:
                    {
                        // No overlap, so both runs and the group are kept.
                        if ((representativeCards[0] == -1) && (representativeCards[1] == -1)) {
                            arrangedMelds = appendGroup(suitRuns, rankGroup);
                        } else if ((representativeCards[0] != -1) && (representativeCards[1] != -1)) {
                            // Both runs cross the group. The branches below decide which side
                            // keeps each shared card, by the size of the group and where the
                            // required cards sit.
                            if (rankGroup.length == 3) {
                                // The group has three cards and holds no required card.
                                // cardsFromFirstSuitRun and cardsFromSecondSuitRun are each run
                                // without its shared card, rebuilt in id order.
                                if (groupExtra == -1) {
                                    int[] cardsFromFirstSuitRun = removeCard(suitRuns[0], representativeCards[0]);
                                    int[] cardsFromSecondSuitRun = removeCard(suitRuns[1], representativeCards[1]);

                                    // Both runs hold required cards. If run 0 still melds without
                                    // its shared card, the group is weighed against run 1 and run
                                    // 0's remainder is added. Otherwise the mirror is tried, and
                                    // if neither remainder melds the two runs are kept.
                                    if ((run0Extra != -1) && (run1Extra != -1)) {
                                        if (isMeldable(cardsFromFirstSuitRun)) {
                                            arrangedMelds = buildMeldCandidates(rankGroup, suitRuns[1], representativeCards[1], requiredCards, 1);
                                            arrangedMelds = appendGroup(arrangedMelds, cardsFromFirstSuitRun);
                                        } else {
                                            if (!isMeldable(cardsFromSecondSuitRun)) {
                                                finalGroup = suitRuns;
                                                break decided;
                                            }

                                            arrangedMelds = buildMeldCandidates(rankGroup, suitRuns[0], representativeCards[0], requiredCards, 1);
                                            arrangedMelds = appendGroup(arrangedMelds, cardsFromSecondSuitRun);
                                        }
                                    } else if ((run0Extra != -1) && (run1Extra == -1) && isMeldable(cardsFromFirstSuitRun)) {
                                        // Only run 0 holds a required card and its remainder still
                                        // melds, so the arrangement is the same as above.
                                        arrangedMelds = buildMeldCandidates(rankGroup, suitRuns[1], representativeCards[1], requiredCards, 1);
                                        arrangedMelds = appendGroup(arrangedMelds, cardsFromFirstSuitRun);
                                    } else if ((run0Extra != -1) || (run1Extra == -1) || !isMeldable(cardsFromSecondSuitRun)) {
                                        // Reached when run 0 holds a required card, run 1 holds
                                        // none, or run 1's remainder does not meld. In this
                                        // branch, any required card inside a run keeps both runs
                                        // whole.
                                        if ((run0Extra != -1) || (run1Extra != -1)) {
                                            finalGroup = suitRuns;
                                            break decided;
                                        }

                                        // No run holds a required card, so every remainder that
                                        // still melds is kept and the group gets its cards back.
                                        // Example: group ids 5, 18, 31 (rank 5), run 0 ids 3, 4, 5
                                        // and run 1 ids 18, 19, 20 leave remainders {3, 4} and
                                        // {19, 20}. Neither melds, so the two runs are returned.
                                        if (isMeldable(cardsFromFirstSuitRun) && isMeldable(cardsFromSecondSuitRun)) {
                                            arrangedMelds = appendGroup(null, cardsFromFirstSuitRun);
                                            arrangedMelds = appendGroup(arrangedMelds, cardsFromSecondSuitRun);
                                            arrangedMelds = appendGroup(arrangedMelds, rankGroup);
                                        } else if (isMeldable(cardsFromFirstSuitRun)) {
                                            arrangedMelds = buildMeldCandidates(rankGroup, suitRuns[1], representativeCards[1], requiredCards, 1);
                                            arrangedMelds = appendGroup(arrangedMelds, cardsFromFirstSuitRun);
                                        } else {
                                            if (!isMeldable(cardsFromSecondSuitRun)) {
                                                finalGroup = suitRuns;
                                                break decided;
                                            }

                                            arrangedMelds = buildMeldCandidates(rankGroup, suitRuns[0], representativeCards[0], requiredCards, 1);
                                            arrangedMelds = appendGroup(arrangedMelds, cardsFromSecondSuitRun);
                                        }
                                    } else {
                                        // Left over: run 1 holds a required card, run 0 holds
                                        // none, and run 1's remainder melds. The group is weighed
                                        // against run 0, and run 1's remainder is added.
                                        arrangedMelds = buildMeldCandidates(rankGroup, suitRuns[0], representativeCards[0], requiredCards, 1);
                                        arrangedMelds = appendGroup(arrangedMelds, cardsFromSecondSuitRun);
                                    }
                                } else {
                                    // The group has three cards and holds a required card, so it
                                    // stays whole. Each run's remainder is split into runs, and
                                    // resultGroup0 or resultGroup1 is null when its remainder has
                                    // no run of three. These calls reset suitRunScore.
                                    int[] cardsFromFirstSuitRun = removeCard(suitRuns[0], representativeCards[0]);
                                    int[] cardsFromSecondSuitRun = removeCard(suitRuns[1], representativeCards[1]);
                                    int[][] resultGroup0 = extractSuitRuns(cardsFromFirstSuitRun);
                                    int[][] resultGroup1 = extractSuitRuns(cardsFromSecondSuitRun);

                                    // No run holds a required card: every run found in the
                                    // remainders is kept, plus the full group.
                                    if ((run0Extra == -1) && (run1Extra == -1)) {
                                        int[][] combinedRuns = resultGroup0;

                                        if (resultGroup1 != null) {
                                            for (int i = 0; i < resultGroup1.length; i++) {
                                                combinedRuns = appendGroup(combinedRuns, resultGroup1[i]);
                                            }
                                        }

                                        arrangedMelds = appendGroup(combinedRuns, rankGroup);
                                    } else {
                                        // Both runs hold required cards. If both shared cards are
                                        // themselves required, the runs stay whole. Otherwise the
                                        // result is the group plus the first run of each remainder
                                        // when both remainders have one, or else the two runs.
                                        if ((run0Extra != -1) && (run1Extra != -1)) {
                                            if ((shared0Index != -1) && (shared1Index != -1)) {
                                                finalGroup = suitRuns;
                                                break decided;
                                            }

                                            if ((shared0Index != -1) && (shared1Index == -1)) {
                                                if ((resultGroup0 != null) && (resultGroup1 != null)) {
                                                    arrangedMelds = appendGroup(null, rankGroup);
                                                    arrangedMelds = appendGroup(arrangedMelds, resultGroup0[0]);
                                                    arrangedMelds = appendGroup(arrangedMelds, resultGroup1[0]);
                                                    break arranged;
                                                }

                                                finalGroup = suitRuns;
                                                break decided;
                                            }

                                            if ((shared0Index == -1) && (shared1Index != -1)) {
                                                if ((resultGroup0 != null) && (resultGroup1 != null)) {
                                                    arrangedMelds = appendGroup(null, rankGroup);
                                                    arrangedMelds = appendGroup(arrangedMelds, resultGroup0[0]);
                                                    arrangedMelds = appendGroup(arrangedMelds, resultGroup1[0]);
                                                    break arranged;
                                                }

                                                finalGroup = suitRuns;
                                                break decided;
                                            }

                                            if ((shared0Index == -1) && (shared1Index == -1)) {
                                                if ((resultGroup0 != null) && (resultGroup1 != null)) {
                                                    arrangedMelds = appendGroup(null, rankGroup);
                                                    arrangedMelds = appendGroup(arrangedMelds, resultGroup0[0]);
                                                    arrangedMelds = appendGroup(arrangedMelds, resultGroup1[0]);
                                                    break arranged;
                                                }

                                                finalGroup = suitRuns;
                                                break decided;
                                            }
                                        }

                                        // Every case where both runs hold required cards has left
                                        // the block above, so here only run 0 holds one.
                                        if ((run0Extra != -1) && (run1Extra == -1)) {
                                            // Run 0's shared card is not required. The candidates
                                            // are the group with whichever remainder runs exist,
                                            // or, when run 0's remainder has none, the group
                                            // weighed against run 0 outright.
                                            if (shared0Index == -1) {
                                                int[][] candidates;

                                                if ((resultGroup0 != null) && (resultGroup1 != null)) {
                                                    candidates = appendGroup(null, rankGroup);
                                                    candidates = appendGroup(candidates, resultGroup0[0]);
                                                    candidates = appendGroup(candidates, resultGroup1[0]);
                                                } else if ((resultGroup0 != null) && (resultGroup1 == null)) {
                                                    candidates = appendGroup(null, rankGroup);
                                                    candidates = appendGroup(candidates, resultGroup0[0]);
                                                } else {
                                                    candidates = buildMeldCandidates(rankGroup, suitRuns[0], representativeCards[0], requiredCards, 1);
                                                }

                                                finalGroup = candidates;
                                                break decided;
                                            }

                                            // Run 0's shared card is required. The group is kept
                                            // with both remainder runs, or with run 0's remainder
                                            // run when only that exists; any other case keeps the
                                            // two runs.
                                            if ((resultGroup0 != null) && (resultGroup1 != null)) {
                                                arrangedMelds = appendGroup(null, rankGroup);
                                                arrangedMelds = appendGroup(arrangedMelds, resultGroup0[0]);
                                                arrangedMelds = appendGroup(arrangedMelds, resultGroup1[0]);
                                            } else {
                                                // Both results cannot exist here, so this test means
                                                // resultGroup0 is null. The path goes on only when
                                                // run 0's remainder has a run and run 1's does not.
                                                if ((resultGroup0 == null) || (resultGroup1 != null)) {
                                                    finalGroup = suitRuns;
                                                    break decided;
                                                }

                                                arrangedMelds = appendGroup(null, rankGroup);
                                                arrangedMelds = appendGroup(arrangedMelds, resultGroup0[0]);
                                            }
                                        } else if ((run0Extra == -1) && (run1Extra != -1)) {
                                            // Mirror of the run 0 case, for a required card in run
                                            // 1 only.
                                            if (shared1Index == -1) {
                                                int[][] candidates;

                                                if ((resultGroup1 != null) && (resultGroup0 != null)) {
                                                    candidates = appendGroup(null, rankGroup);
                                                    candidates = appendGroup(candidates, resultGroup0[0]);
                                                    candidates = appendGroup(candidates, resultGroup1[0]);
                                                } else if ((resultGroup1 != null) && (resultGroup0 == null)) {
                                                    candidates = appendGroup(null, rankGroup);
                                                    candidates = appendGroup(candidates, resultGroup1[0]);
                                                } else {
                                                    candidates = buildMeldCandidates(rankGroup, suitRuns[1], representativeCards[1], requiredCards, 1);
                                                }

                                                finalGroup = candidates;
                                                break decided;
                                            }

                                            if ((resultGroup1 != null) && (resultGroup0 != null)) {
                                                arrangedMelds = appendGroup(null, rankGroup);
                                                arrangedMelds = appendGroup(arrangedMelds, resultGroup0[0]);
                                                arrangedMelds = appendGroup(arrangedMelds, resultGroup1[0]);
                                            } else {
                                                if ((resultGroup1 == null) || (resultGroup0 != null)) {
                                                    finalGroup = suitRuns;
                                                    break decided;
                                                }

                                                arrangedMelds = appendGroup(null, rankGroup);
                                                arrangedMelds = appendGroup(arrangedMelds, resultGroup1[0]);
                                            }
                                        }
                                    }
                                }
                            } else {
                                // The group has four or more cards, so it can give up a shared
                                // card and still meld. The remainders are split into runs as
                                // above.
                                int[] cardsFromFirstSuitRun = removeCard(suitRuns[0], representativeCards[0]);
                                int[] cardsFromSecondSuitRun = removeCard(suitRuns[1], representativeCards[1]);
                                int[][] resultGroup0 = extractSuitRuns(cardsFromFirstSuitRun);
                                int[][] resultGroup1 = extractSuitRuns(cardsFromSecondSuitRun);

                                // No run holds a required card. Example: group 5, 18, 31, 44 (rank
                                // 5), run 0 ids 5 to 8 and run 1 ids 18 to 20. Run 0 minus 5
                                // leaves the run 6, 7, 8, but run 1 minus 18 leaves only 19, 20.
                                // The result is {6, 7, 8}, {18, 19, 20} and the group without 18,
                                // that is {5, 31, 44}.
                                if ((run0Extra == -1) && (run1Extra == -1)) {
                                    if ((resultGroup0 != null) && (resultGroup1 == null)) {
                                        arrangedMelds = appendGroup(null, resultGroup0[0]);
                                        arrangedMelds = appendGroup(arrangedMelds, suitRuns[1]);
                                        arrangedMelds = appendGroup(arrangedMelds, removeCard(rankGroup, representativeCards[1]));
                                        break arranged;
                                    }

                                    if ((resultGroup0 == null) && (resultGroup1 != null)) {
                                        arrangedMelds = appendGroup(null, resultGroup1[0]);
                                        arrangedMelds = appendGroup(arrangedMelds, suitRuns[0]);
                                        arrangedMelds = appendGroup(arrangedMelds, removeCard(rankGroup, representativeCards[0]));
                                        break arranged;
                                    }

                                    // When neither remainder holds a run, run 1 and the group
                                    // without run 1's card are kept, and run 0 is left out of the
                                    // result.
                                    if ((resultGroup0 == null) && (resultGroup1 == null)) {
                                        arrangedMelds = appendGroup(null, suitRuns[1]);
                                        arrangedMelds = appendGroup(arrangedMelds, removeCard(rankGroup, representativeCards[1]));
                                        break arranged;
                                    }

                                    // Both remainders hold runs, so the group keeps both shared
                                    // cards and the two runs shrink.
                                    if ((resultGroup0 != null) && (resultGroup1 != null)) {
                                        arrangedMelds = appendGroup(null, resultGroup1[0]);
                                        arrangedMelds = appendGroup(arrangedMelds, resultGroup0[0]);
                                        arrangedMelds = appendGroup(arrangedMelds, rankGroup);
                                        break arranged;
                                    }
                                }

                                // Both runs hold required cards. If either shared card is
                                // required, the run whose remainder alone still holds runs gives
                                // up its card, and the other run stays whole. If both or neither
                                // remainder holds runs, the runs stay as they are.
                                if ((run0Extra != -1) && (run1Extra != -1)) {
                                    if ((shared0Index != -1) || (shared1Index != -1)) {
                                        if ((resultGroup0 != null) && (resultGroup1 == null)) {
                                            for (int i = 0; i < resultGroup0.length; i++) {
                                                arrangedMelds = appendGroup(arrangedMelds, resultGroup0[i]);
                                            }

                                            arrangedMelds = appendGroup(arrangedMelds, removeCard(rankGroup, representativeCards[1]));
                                            arrangedMelds = appendGroup(arrangedMelds, suitRuns[1]);
                                            break arranged;
                                        }

                                        if ((resultGroup0 == null) && (resultGroup1 != null)) {
                                            for (int i = 0; i < resultGroup1.length; i++) {
                                                arrangedMelds = appendGroup(arrangedMelds, resultGroup1[i]);
                                            }

                                            arrangedMelds = appendGroup(arrangedMelds, removeCard(rankGroup, representativeCards[0]));
                                            arrangedMelds = appendGroup(arrangedMelds, suitRuns[0]);
                                            break arranged;
                                        }

                                        finalGroup = suitRuns;
                                        break decided;
                                    }

                                    // Neither shared card is required, so the result is only the
                                    // choice between the group and run 0, and run 1 is not
                                    // appended.
                                    if ((shared0Index == -1) && (shared1Index == -1)) {
                                        arrangedMelds = buildMeldCandidates(rankGroup, suitRuns[0], representativeCards[0], requiredCards, 1);
                                        break arranged;
                                    }
                                }

                                // Only run 0 holds a required card.
                                if ((run0Extra != -1) && (run1Extra == -1)) {
                                    // Run 0's shared card is required. Each run whose remainder
                                    // still holds a run gives its shared card to the group. The
                                    // other run stays whole and the group loses that card. With no
                                    // remainder run at all, the trimmed group is weighed against
                                    // run 1 and run 0 is added whole.
                                    if (shared0Index != -1) {
                                        if (resultGroup0 != null) {
                                            if (resultGroup1 != null) {
                                                arrangedMelds = appendGroup(null, rankGroup);
                                                arrangedMelds = appendGroup(arrangedMelds, resultGroup0[0]);
                                                arrangedMelds = appendGroup(arrangedMelds, resultGroup1[0]);
                                            } else {
                                                arrangedMelds = appendGroup(null, removeCard(rankGroup, representativeCards[1]));
                                                arrangedMelds = appendGroup(arrangedMelds, suitRuns[1]);
                                                arrangedMelds = appendGroup(arrangedMelds, resultGroup0[0]);
                                            }
                                        } else if (resultGroup1 != null) {
                                            arrangedMelds = appendGroup(null, removeCard(rankGroup, representativeCards[0]));
                                            arrangedMelds = appendGroup(arrangedMelds, suitRuns[0]);
                                            arrangedMelds = appendGroup(arrangedMelds, resultGroup1[0]);
                                        } else {
                                            arrangedMelds = buildMeldCandidates(removeCard(rankGroup, representativeCards[0]), suitRuns[1], representativeCards[1], requiredCards, 1);
                                            arrangedMelds = appendGroup(arrangedMelds, suitRuns[0]);
                                        }
                                    } else {
                                        // Run 0's shared card is not required, yet run 0 stays
                                        // whole and the group gives up that card. Run 1's
                                        // remainder run is used when it exists; otherwise the
                                        // trimmed group is weighed against run 1.
                                        int[][] candidates;

                                        if (resultGroup1 != null) {
                                            candidates = appendGroup(null, removeCard(rankGroup, representativeCards[0]));
                                            candidates = appendGroup(candidates, resultGroup1[0]);
                                        } else {
                                            candidates = buildMeldCandidates(removeCard(rankGroup, representativeCards[0]), suitRuns[1], representativeCards[1], requiredCards, 1);
                                        }

                                        arrangedMelds = appendGroup(candidates, suitRuns[0]);
                                    }
                                } else if ((run0Extra == -1) && (run1Extra != -1)) {
                                    // Mirror of the run 0 case, for a required card in run 1.
                                    if (shared1Index != -1) {
                                        if (resultGroup1 != null) {
                                            if (resultGroup0 != null) {
                                                arrangedMelds = appendGroup(null, rankGroup);
                                                arrangedMelds = appendGroup(arrangedMelds, resultGroup0[0]);
                                                arrangedMelds = appendGroup(arrangedMelds, resultGroup1[0]);
                                            } else {
                                                arrangedMelds = appendGroup(null, removeCard(rankGroup, representativeCards[0]));
                                                arrangedMelds = appendGroup(arrangedMelds, suitRuns[0]);
                                                arrangedMelds = appendGroup(arrangedMelds, resultGroup1[0]);
                                            }
                                        } else if (resultGroup0 != null) {
                                            arrangedMelds = appendGroup(null, removeCard(rankGroup, representativeCards[1]));
                                            arrangedMelds = appendGroup(arrangedMelds, suitRuns[1]);
                                            arrangedMelds = appendGroup(arrangedMelds, resultGroup0[0]);
                                        } else {
                                            arrangedMelds = buildMeldCandidates(removeCard(rankGroup, representativeCards[1]), suitRuns[0], representativeCards[0], requiredCards, 1);
                                            arrangedMelds = appendGroup(arrangedMelds, suitRuns[1]);
                                        }
                                    } else {
                                        int[][] candidates;

                                        if (resultGroup0 != null) {
                                            candidates = appendGroup(null, removeCard(rankGroup, representativeCards[1]));
                                            candidates = appendGroup(candidates, resultGroup0[0]);
                                        } else {
                                            candidates = buildMeldCandidates(removeCard(rankGroup, representativeCards[1]), suitRuns[0], representativeCards[0], requiredCards, 1);
                                        }

                                        arrangedMelds = appendGroup(candidates, suitRuns[1]);
                                    }
                                }
                            }
                        } else if (representativeCards[0] != -1) {
                            // Only run 0 crosses the group. Run 1 is kept as it is in every
                            // arrangement below.
                            int[] cardsFromFirstSuitRun = removeCard(suitRuns[0], representativeCards[0]);

                            // The group holds a required card. A three-card group stays whole, and
                            // run 0's remainder adds its first run when it melds. A four-card
                            // group gives its card to run 0 instead.
                            if (groupExtra != -1) {
                                if (rankGroup.length == 3) {
                                    if (isMeldable(cardsFromFirstSuitRun)) {
                                        arrangedMelds = appendGroup(null, extractSuitRuns(cardsFromFirstSuitRun)[0]);
                                    }

                                    arrangedMelds = appendGroup(arrangedMelds, rankGroup);
                                    arrangedMelds = appendGroup(arrangedMelds, suitRuns[1]);
                                } else if (rankGroup.length == 4) {
                                    arrangedMelds = appendGroup(null, removeCard(rankGroup, representativeCards[0]));
                                    arrangedMelds = appendGroup(arrangedMelds, suitRuns[0]);
                                    arrangedMelds = appendGroup(arrangedMelds, suitRuns[1]);
                                }
                            } else if (suitRuns[0].length == 5) {
                                // A five-card run 0, with no required card in the group: the group
                                // takes the shared card if run 0's four other cards still hold a
                                // run. Otherwise arrangedMelds stays null and the result is null.
                                int[][] resultGroup0;

                                if ((resultGroup0 = extractSuitRuns(cardsFromFirstSuitRun)) != null) {
                                    arrangedMelds = appendGroup(null, rankGroup);
                                    arrangedMelds = appendGroup(arrangedMelds, suitRuns[1]);
                                    arrangedMelds = appendGroup(arrangedMelds, resultGroup0[0]);
                                }
                            } else {
                                // Otherwise the group is weighed against run 0 with
                                // buildMeldCandidates, and run 1 is added.
                                arrangedMelds = buildMeldCandidates(rankGroup, suitRuns[0], representativeCards[0], requiredCards, 1);
                                arrangedMelds = appendGroup(arrangedMelds, suitRuns[1]);
                            }
                        } else if (representativeCards[1] != -1) {
                            // Mirror for the case where only run 1 crosses the group.
                            int[] cardsFromSecondSuitRun = removeCard(suitRuns[1], representativeCards[1]);

                            if (groupExtra != -1) {
                                if (rankGroup.length == 3) {
                                    if (isMeldable(cardsFromSecondSuitRun)) {
                                        arrangedMelds = appendGroup(null, extractSuitRuns(cardsFromSecondSuitRun)[0]);
                                    }

                                    arrangedMelds = appendGroup(arrangedMelds, rankGroup);
                                    arrangedMelds = appendGroup(arrangedMelds, suitRuns[0]);
                                } else if (rankGroup.length == 4) {
                                    arrangedMelds = appendGroup(null, removeCard(rankGroup, representativeCards[1]));
                                    arrangedMelds = appendGroup(arrangedMelds, suitRuns[0]);
                                    arrangedMelds = appendGroup(arrangedMelds, suitRuns[1]);
                                }
                            } else if (suitRuns[1].length == 5) {
                                int[][] resultGroup1;

                                if ((resultGroup1 = extractSuitRuns(cardsFromSecondSuitRun)) != null) {
                                    arrangedMelds = appendGroup(null, rankGroup);
                                    arrangedMelds = appendGroup(arrangedMelds, suitRuns[0]);
                                    arrangedMelds = appendGroup(arrangedMelds, resultGroup1[0]);
                                }
                            } else {
                                arrangedMelds = buildMeldCandidates(rankGroup, suitRuns[1], representativeCards[1], requiredCards, 1);
                                arrangedMelds = appendGroup(arrangedMelds, suitRuns[0]);
                            }
                        }
                    }

                    // Reached by falling off the inner block or by break arranged. A null
                    // arrangedMelds becomes a null result.
                    finalGroup = arrangedMelds;
                }

                result = finalGroup;
            } else if (suitRunCount < rankGroupCount) {
                // There are at least two rank groups and at most two runs here, and only run 0 is
                // merged. Any exception inside mergeMelds leaves result null.
                try {
                    result = mergeMelds(rankGroups, suitRuns[0], extras);
                } catch (Exception ex) {
                    // result stays null
                }
            } else {
                // Equal counts of groups and runs, one or two of each: runList holds the suit runs
                // and groupList the rank groups.
                int[] extrasLocal = extras;
                // Equal counts mean one group and one run, or two of each.
                int[][] runList = suitRuns;
                int[][] groupList = rankGroups;
                int[][] pickedMeldsTemp = null;
                int[][] pickedMelds;

                picked:
                {
                    int runListSize = runList.length;

                    // One group and one run: buildMeldCandidates decides which keeps the shared
                    // card. With no shared card, both are returned.
                    if (runListSize == 1) {
                        // sharedWithRun[i] is the card rank group i shares with the single run.
                        int[] sharedWithRun = pickRepresentatives(groupList, runList[0]);

                        if (sharedWithRun[0] != -1) {
                            pickedMelds = buildMeldCandidates(groupList[0], runList[0], sharedWithRun[0], extrasLocal, 1);
                        } else {
                            pickedMeldsTemp = appendGroup(groupList, runList[0]);
                            pickedMelds = pickedMeldsTemp;
                        }
                    } else if (runListSize == 2) {
                        // -1 means no required card in that group or run. All four stay -1 when
                        // extrasLocal is null.
                        int group0Extra = -1;
                        int group1Extra = -1;
                        int run0Extra = -1;
                        int run1Extra = -1;
                        // sharedWithRun0[i] is the card rank group i shares with run 0, and sharedWithRun1[i] the
                        // card it shares with run 1. Each card belongs to one rank and one suit,
                        // so sharedWithRun0[i] and sharedWithRun1[i] differ whenever both are set.
                        int[] sharedWithRun0 = pickRepresentatives(groupList, runList[0]);
                        int[] sharedWithRun1 = pickRepresentatives(groupList, runList[1]);

                        // group0Extra and group1Extra are required cards in each rank group, and run0Extra and
                        // run1Extra are required cards in each run, with -1 for none.
                        if (extrasLocal != null) {
                            group0Extra = findSharedCard(groupList[0], extrasLocal);
                            group1Extra = findSharedCard(groupList[1], extrasLocal);
                            run0Extra = findSharedCard(runList[0], extrasLocal);
                            run1Extra = findSharedCard(runList[1], extrasLocal);
                        }

                        // Group 0 misses run 0, group 1 hits it, and both groups hit run 1. A
                        // group 1 of four or more cards gives its run-0 card away, keeping run 0
                        // and dropping run 1. A three-card group 1 is weighed against run 0, and
                        // group 0 against run 1.
                        if (((sharedWithRun0[0] == -1) && (sharedWithRun0[1] != -1)) && ((sharedWithRun1[0] != -1) && (sharedWithRun1[1] != -1))) {
                            int[][] meldsA;

                            if (groupList[1].length > 3) {
                                meldsA = appendGroup(null, removeCard(groupList[1], sharedWithRun0[1]));
                                meldsA = appendGroup(meldsA, groupList[0]);
                                meldsA = appendGroup(meldsA, runList[0]);
                            } else {
                                meldsA = buildMeldCandidates(groupList[1], runList[0], sharedWithRun0[1], extrasLocal, 1);
                                int[][] meldsB = buildMeldCandidates(groupList[0], runList[1], sharedWithRun1[0], extrasLocal, 1);

                                // meldsA[0] is the first meld kept from the group 1 versus run 0
                                // choice. If it passes isRankRun, the meldable parts of the group
                                // 0 versus run 1 choice are added; otherwise group 0 is added
                                // whole.
                                if (isRankRun(meldsA[0])) {
                                    for (int i = 0; i < meldsB.length; i++) {
                                        if (isMeldable(meldsB[i])) {
                                            meldsA = appendGroup(meldsA, meldsB[i]);
                                        }
                                    }
                                } else {
                                    meldsA = appendGroup(meldsA, groupList[0]);
                                }
                            }

                            pickedMelds = meldsA;
                        } else if (((sharedWithRun0[0] != -1) && (sharedWithRun0[1] == -1)) && ((sharedWithRun1[0] != -1) && (sharedWithRun1[1] != -1))) {
                            // Mirror with the groups swapped: group 0 hits run 0, group 1 misses
                            // it, and both hit run 1.
                            int[][] meldsA;

                            if (groupList[0].length > 3) {
                                meldsA = appendGroup(null, removeCard(groupList[0], sharedWithRun0[0]));
                                meldsA = appendGroup(meldsA, groupList[1]);
                                meldsA = appendGroup(meldsA, runList[0]);
                            } else {
                                meldsA = buildMeldCandidates(groupList[0], runList[0], sharedWithRun0[0], extrasLocal, 1);
                                int[][] meldsB = buildMeldCandidates(groupList[1], runList[1], sharedWithRun1[1], extrasLocal, 1);

                                if (isRankRun(meldsA[0])) {
                                    for (int i = 0; i < meldsB.length; i++) {
                                        if (isMeldable(meldsB[i])) {
                                            meldsA = appendGroup(meldsA, meldsB[i]);
                                        }
                                    }
                                } else {
                                    meldsA = appendGroup(meldsA, groupList[1]);
                                }
                            }

                            pickedMelds = meldsA;
                        } else if (((sharedWithRun0[0] != -1) && (sharedWithRun0[1] != -1)) && ((sharedWithRun1[0] == -1) && (sharedWithRun1[1] != -1))) {
                            // Both groups hit run 0 and only group 1 hits run 1: the same choices,
                            // with the runs swapped.
                            int[][] meldsA;

                            if (groupList[1].length > 3) {
                                meldsA = appendGroup(null, removeCard(groupList[1], sharedWithRun1[1]));
                                meldsA = appendGroup(meldsA, groupList[0]);
                                meldsA = appendGroup(meldsA, runList[1]);
                            } else {
                                meldsA = buildMeldCandidates(groupList[1], runList[1], sharedWithRun1[1], extrasLocal, 1);
                                int[][] meldsB = buildMeldCandidates(groupList[0], runList[0], sharedWithRun0[0], extrasLocal, 1);

                                if (isRankRun(meldsA[0])) {
                                    for (int i = 0; i < meldsB.length; i++) {
                                        if (isMeldable(meldsB[i])) {
                                            meldsA = appendGroup(meldsA, meldsB[i]);
                                        }
                                    }
                                } else {
                                    meldsA = appendGroup(meldsA, groupList[0]);
                                }
                            }

                            pickedMelds = meldsA;
                        } else if (((sharedWithRun0[0] != -1) && (sharedWithRun0[1] != -1)) && ((sharedWithRun1[0] != -1) && (sharedWithRun1[1] == -1))) {
                            // Both groups hit run 0 and only group 0 hits run 1: the same choices
                            // for group 0.
                            int[][] meldsA;

                            if (groupList[0].length > 3) {
                                meldsA = appendGroup(null, removeCard(groupList[0], sharedWithRun1[0]));
                                meldsA = appendGroup(meldsA, groupList[1]);
                                meldsA = appendGroup(meldsA, runList[1]);
                            } else {
                                meldsA = buildMeldCandidates(groupList[0], runList[1], sharedWithRun1[0], extrasLocal, 1);
                                int[][] meldsB = buildMeldCandidates(groupList[1], runList[0], sharedWithRun0[1], extrasLocal, 1);

                                if (isRankRun(meldsA[0])) {
                                    for (int i = 0; i < meldsB.length; i++) {
                                        if (isMeldable(meldsB[i])) {
                                            meldsA = appendGroup(meldsA, meldsB[i]);
                                        }
                                    }
                                } else {
                                    meldsA = appendGroup(meldsA, groupList[1]);
                                }
                            }

                            pickedMelds = meldsA;
                        } else if (((sharedWithRun0[0] != -1) && (sharedWithRun0[1] != -1)) && ((sharedWithRun1[0] != -1) && (sharedWithRun1[1] != -1))) {
                            // Every group crosses every run, so each run has two cards claimed by
                            // groups.
                            int rankGroup0Size = groupList[0].length;
                            int rankGroup1Size = groupList[1].length;
                            int extrasInRun0 = 0;
                            int extrasInRun1 = 0;

                            // Two four-card groups can each lose one card and stay melds, so
                            // exactly one run is kept and both groups give it their cards.
                            // extrasInRun0 and extrasInRun1 count the required cards in each run.
                            if ((rankGroup0Size == 4) && (rankGroup1Size == 4)) {
                                if (extrasLocal != null) {
                                    for (int i = 0; i < extrasLocal.length; i++) {
                                        if (indexOfCard(runList[0], extrasLocal[i]) != -1) {
                                            extrasInRun0++;
                                        }

                                        if (indexOfCard(runList[1], extrasLocal[i]) != -1) {
                                            extrasInRun1++;
                                        }
                                    }
                                }

                                // Exactly two required cards in run 1 keep run 0, and exactly two
                                // in run 0 keep run 1. Otherwise the run with more required cards
                                // is kept, with ties going to run 1. Example: one required card in
                                // each run is a tie, so run 1 is kept and both groups drop to
                                // three cards.
                                if (extrasInRun1 == 2) {
                                    pickedMeldsTemp = appendGroup(null, removeCard(groupList[0], sharedWithRun0[0]));
                                    pickedMeldsTemp = appendGroup(pickedMeldsTemp, removeCard(groupList[1], sharedWithRun0[1]));
                                    pickedMeldsTemp = appendGroup(pickedMeldsTemp, runList[0]);
                                } else if (extrasInRun0 == 2) {
                                    pickedMeldsTemp = appendGroup(null, removeCard(groupList[0], sharedWithRun1[0]));
                                    pickedMeldsTemp = appendGroup(pickedMeldsTemp, removeCard(groupList[1], sharedWithRun1[1]));
                                    pickedMeldsTemp = appendGroup(pickedMeldsTemp, runList[1]);
                                } else if (extrasInRun1 >= extrasInRun0) {
                                    pickedMeldsTemp = appendGroup(null, removeCard(groupList[0], sharedWithRun1[0]));
                                    pickedMeldsTemp = appendGroup(pickedMeldsTemp, removeCard(groupList[1], sharedWithRun1[1]));
                                    pickedMeldsTemp = appendGroup(pickedMeldsTemp, runList[1]);
                                } else {
                                    pickedMeldsTemp = appendGroup(null, removeCard(groupList[0], sharedWithRun0[0]));
                                    pickedMeldsTemp = appendGroup(pickedMeldsTemp, removeCard(groupList[1], sharedWithRun0[1]));
                                    pickedMeldsTemp = appendGroup(pickedMeldsTemp, runList[0]);
                                }

                                pickedMelds = pickedMeldsTemp;
                            } else {
                                // Neither group holds a required card.
                                if ((group0Extra == -1) && (group1Extra == -1)) {
                                    int rankGroup0Size0 = groupList[0].length;
                                    int rankGroup1Size0 = groupList[1].length;

                                    if ((rankGroup0Size0 < 4) && (rankGroup1Size0 < 4)) {
                                        // With two three-card groups and two runs of at most three
                                        // cards, the runs are kept.
                                        if ((runList[0].length <= 3) && (runList[1].length <= 3)) {
                                            pickedMelds = runList;
                                            break picked;
                                        }

                                        // Otherwise group 0 is weighed against run 0, and group 1
                                        // against run 1.
                                        int[][] meldsB = buildMeldCandidates(groupList[0], runList[0], sharedWithRun0[0], extrasLocal, 1);
                                        int[][] meldsC = buildMeldCandidates(groupList[1], runList[1], sharedWithRun1[1], extrasLocal, 1);

                                        // meldsB with two melds means both group 0 and run 0
                                        // survived. Run 1 minus both groups' cards must then pass
                                        // isRankRun; if it does not, the side with the higher
                                        // total rank weight wins.
                                        if ((meldsB != null) && (meldsB.length == 2)) {
                                            int[] clean2;

                                            if (!isRankRun(clean2 = removeCards(runList[1], sharedWithRun1))) {
                                                // rankWeightSum counts rank + 1 per card, and a tie
                                                // goes to the runs. Example: groups of three 9s and
                                                // three 10s weigh 30 + 33 = 63, while runs of ranks
                                                // 8 to 11 and 9 to 11 weigh 42 + 33 = 75, so the
                                                // runs are returned.
                                                if ((rankWeightSum(groupList[0]) + rankWeightSum(groupList[1])) > (rankWeightSum(runList[0]) + rankWeightSum(runList[1]))) {
                                                    pickedMelds = groupList;
                                                } else {
                                                    pickedMelds = runList;
                                                }
                                                break picked;
                                            }

                                            pickedMelds = appendGroup(meldsB, clean2);
                                        } else {
                                            // Neither pair kept both of its sides, so the runs are
                                            // returned.
                                            if ((meldsC == null) || (meldsC.length != 2)) {
                                                pickedMelds = runList;
                                                break picked;
                                            }

                                            int[] clean1;

                                            if (!isRankRun(clean1 = removeCards(runList[0], sharedWithRun0))) {
                                                if ((rankWeightSum(groupList[0]) + rankWeightSum(groupList[1])) > (rankWeightSum(runList[0]) + rankWeightSum(runList[1]))) {
                                                    pickedMelds = groupList;
                                                } else {
                                                    pickedMelds = runList;
                                                }
                                                break picked;
                                            }

                                            pickedMelds = appendGroup(meldsC, clean1);
                                        }

                                        break picked;
                                    }

                                    // Group 0 of three and group 1 of four. If run 0 without group
                                    // 1's card still holds a run, group 0 is left out, run 1 stays
                                    // whole and group 1 gives up its run-1 card. Failing that, run
                                    // 1 loses group 1's card and run 0 stays whole. Failing both,
                                    // the runs are kept.
                                    if ((rankGroup0Size0 == 3) && (rankGroup1Size0 == 4)) {
                                        int[][] meldsB;

                                        if ((meldsB = extractSuitRuns(removeCard(runList[0], sharedWithRun0[1]))) != null) {
                                            pickedMeldsTemp = appendGroup(meldsB, runList[1]);
                                            pickedMeldsTemp = appendGroup(pickedMeldsTemp, removeCard(groupList[1], sharedWithRun1[1]));
                                            pickedMelds = pickedMeldsTemp;
                                            break picked;
                                        }

                                        int[][] meldsC;

                                        if ((meldsC = extractSuitRuns(removeCard(runList[1], sharedWithRun1[1]))) != null) {
                                            pickedMeldsTemp = appendGroup(meldsC, runList[0]);
                                            pickedMeldsTemp = appendGroup(pickedMeldsTemp, removeCard(groupList[1], sharedWithRun0[1]));
                                            pickedMelds = pickedMeldsTemp;
                                            break picked;
                                        }

                                        pickedMelds = runList;
                                        break picked;
                                    }

                                    // Group 0 of four and group 1 of three. First, run 0 loses
                                    // group 0's card, run 1 stays and group 0 gives up its run-1
                                    // card. Failing that, run 1 loses group 1's card, group 1 is
                                    // kept, and group 0 gives up its run-1 card.
                                    if ((rankGroup0Size0 == 4) && (rankGroup1Size0 == 3)) {
                                        int[][] meldsB;

                                        if ((meldsB = extractSuitRuns(removeCard(runList[0], sharedWithRun0[0]))) != null) {
                                            pickedMeldsTemp = appendGroup(meldsB, runList[1]);
                                            pickedMeldsTemp = appendGroup(pickedMeldsTemp, removeCard(groupList[0], sharedWithRun1[0]));
                                            pickedMelds = pickedMeldsTemp;
                                            break picked;
                                        }

                                        int[][] meldsC;

                                        if ((meldsC = extractSuitRuns(removeCard(runList[1], sharedWithRun1[1]))) != null) {
                                            pickedMeldsTemp = appendGroup(meldsC, groupList[1]);
                                            pickedMeldsTemp = appendGroup(pickedMeldsTemp, removeCard(groupList[0], sharedWithRun1[0]));
                                            pickedMelds = pickedMeldsTemp;
                                            break picked;
                                        }

                                        pickedMelds = runList;
                                        break picked;
                                    }
                                }

                                // Only group 0 holds required cards. If group 0 does not have four
                                // cards, the runs are kept. It is kept whole with group 1 when its
                                // run-0 card is required or it holds two or more required cards.
                                // Otherwise it is weighed against run 0 with tie-break 0, and run
                                // 1 loses group 0's card.
                                if ((group0Extra != -1) && (group1Extra == -1)) {
                                    if (groupList[0].length != 4) {
                                        pickedMelds = runList;
                                    } else if ((indexOfCard(extrasLocal, sharedWithRun0[0]) != -1) || (countCommonCards(groupList[0], extrasLocal) >= 2)) {
                                        pickedMelds = groupList;
                                    } else {
                                        pickedMeldsTemp = buildMeldCandidates(groupList[0], runList[0], sharedWithRun0[0], extrasLocal, 0);
                                        pickedMeldsTemp = appendGroup(pickedMeldsTemp, removeCard(runList[1], sharedWithRun1[0]));
                                        pickedMelds = pickedMeldsTemp;
                                    }
                                } else if ((group0Extra == -1) && (group1Extra != -1)) {
                                    // Mirror for the case where group 1 alone holds required
                                    // cards: group 1 is weighed against run 1 and run 0 is
                                    // trimmed.
                                    if (groupList[1].length != 4) {
                                        pickedMelds = runList;
                                    } else if ((indexOfCard(extrasLocal, sharedWithRun1[0]) != -1) || (countCommonCards(groupList[1], extrasLocal) >= 2)) {
                                        pickedMelds = groupList;
                                    } else {
                                        pickedMeldsTemp = buildMeldCandidates(groupList[1], runList[1], sharedWithRun1[1], extrasLocal, 0);
                                        pickedMeldsTemp = appendGroup(pickedMeldsTemp, removeCard(runList[0], sharedWithRun0[1]));
                                        pickedMelds = pickedMeldsTemp;
                                    }
                                } else if ((run0Extra == -1) && (run1Extra == -1)) {
                                    // Both groups hold required cards, or neither does, and no run
                                    // holds one, so the groups are kept.
                                    pickedMelds = groupList;
                                } else if ((group0Extra != -1) && (group1Extra != -1) && (run0Extra != -1) && (run1Extra == -1)) {
                                    // Both groups and only run 0 hold required cards. A run that
                                    // still passes isRankRun after losing both group cards is
                                    // added to the groups; otherwise only the groups are kept.
                                    int[] cleanRun0;
                                    int[] cleanRun1;

                                    if (isRankRun(cleanRun0 = removeCards(runList[0], sharedWithRun0))) {
                                        pickedMelds = appendGroup(groupList, cleanRun0);
                                    } else if (isRankRun(cleanRun1 = removeCards(runList[1], sharedWithRun1))) {
                                        pickedMelds = appendGroup(groupList, cleanRun1);
                                    } else {
                                        pickedMelds = groupList;
                                    }
                                } else if ((group0Extra != -1) && (group1Extra != -1) && (run0Extra == -1) && (run1Extra != -1)) {
                                    // The same rule when both groups and only run 1 hold required
                                    // cards.
                                    int[] cleanRun0;
                                    int[] cleanRun1;

                                    if (isRankRun(cleanRun0 = removeCards(runList[0], sharedWithRun0))) {
                                        pickedMelds = appendGroup(groupList, cleanRun0);
                                    } else if (isRankRun(cleanRun1 = removeCards(runList[1], sharedWithRun1))) {
                                        pickedMelds = appendGroup(groupList, cleanRun1);
                                    } else {
                                        pickedMelds = groupList;
                                    }
                                } else if ((group0Extra == -1) && (group1Extra != -1) && (run0Extra != -1) && (run1Extra != -1)) {
                                    pickedMelds = runList;
                                } else if ((group0Extra != -1) && (group1Extra == -1) && (run0Extra != -1) && (run1Extra != -1)) {
                                    pickedMelds = runList;
                                } else {
                                    // All four hold required cards. First one run minus both group
                                    // cards is tried. Then, when neither group has four cards, one
                                    // group keeps its cards while both runs lose that group's
                                    // card. If all of these fail, the leftover scores decide.
                                    if ((group0Extra != -1) && (group1Extra != -1) && (run0Extra != -1) && (run1Extra != -1)) {
                                        int[] cleanRun0 = removeCards(runList[0], sharedWithRun0);
                                        int[] cleanRun1 = removeCards(runList[1], sharedWithRun1);

                                        if (isRankRun(cleanRun0)) {
                                            pickedMeldsTemp = appendGroup(groupList, cleanRun0);
                                        } else if (isRankRun(cleanRun1)) {
                                            pickedMeldsTemp = appendGroup(groupList, cleanRun1);
                                        } else if ((groupList[0].length != 4) && (groupList[1].length != 4)) {
                                            int[] run0MinusGroup0 = removeCard(runList[0], sharedWithRun0[0]);
                                            int[] run1MinusGroup0 = removeCard(runList[1], sharedWithRun1[0]);

                                            if (isRankRun(run0MinusGroup0) && isRankRun(run1MinusGroup0)) {
                                                pickedMeldsTemp = appendGroup(null, run0MinusGroup0);
                                                pickedMeldsTemp = appendGroup(pickedMeldsTemp, run1MinusGroup0);
                                                pickedMeldsTemp = appendGroup(pickedMeldsTemp, groupList[0]);
                                            } else {
                                                int[] run0MinusGroup1 = removeCard(runList[0], sharedWithRun0[1]);
                                                int[] run1MinusGroup1 = removeCard(runList[1], sharedWithRun1[1]);

                                                if (isRankRun(run0MinusGroup1) && isRankRun(run1MinusGroup1)) {
                                                    pickedMeldsTemp = appendGroup(null, run0MinusGroup1);
                                                    pickedMeldsTemp = appendGroup(pickedMeldsTemp, run1MinusGroup1);
                                                    pickedMeldsTemp = appendGroup(pickedMeldsTemp, groupList[1]);
                                                } else {
                                                    // The scores hold the leftover weight of whatever
                                                    // array each extraction saw last, which by now may
                                                    // be a sub-array from isMeldable or
                                                    // buildMeldCandidates rather than the whole hand. A
                                                    // higher group leftover picks the runs, and a tie
                                                    // picks the groups.
                                                    pickedMeldsTemp = rankGroupScore > suitRunScore ? runList : groupList;
                                                }
                                            }
                                        } else {
                                            pickedMeldsTemp = rankGroupScore > suitRunScore ? runList : groupList;
                                        }
                                    } else {
                                        pickedMeldsTemp = rankGroupScore > suitRunScore ? runList : groupList;
                                    }

                                    pickedMelds = pickedMeldsTemp;
                                }
                            }
                        } else {
                            // Not every pair crosses. When both groups hit only run 0, the result
                            // is the groups plus the untouched run 1.
                            if (((sharedWithRun0[0] != -1) && (sharedWithRun0[1] != -1)) && ((sharedWithRun1[0] == -1) && (sharedWithRun1[1] == -1))) {
                                pickedMeldsTemp = appendGroup(groupList, runList[1]);
                            } else if (((sharedWithRun0[0] == -1) && (sharedWithRun0[1] == -1)) && ((sharedWithRun1[0] != -1) && (sharedWithRun1[1] != -1))) {
                                pickedMeldsTemp = appendGroup(groupList, runList[0]);
                            } else if (((sharedWithRun0[0] != -1) && (sharedWithRun0[1] == -1)) && ((sharedWithRun1[0] == -1) && (sharedWithRun1[1] != -1))) {
                                // Group 0 hits only run 0 and group 1 only run 1. Each pair is
                                // resolved with tie-break 0 and the results are joined. If either
                                // pair yields null, pickedMeldsTemp stays null.
                                int[][] meldsB = buildMeldCandidates(groupList[0], runList[0], sharedWithRun0[0], extrasLocal, 0);
                                int[][] meldsC = buildMeldCandidates(groupList[1], runList[1], sharedWithRun1[1], extrasLocal, 0);

                                if ((meldsB != null) && (meldsC != null)) {
                                    pickedMeldsTemp = meldsB;

                                    if (meldsC != null) {
                                        for (int i = 0; i < meldsC.length; i++) {
                                            pickedMeldsTemp = appendGroup(pickedMeldsTemp, meldsC[i]);
                                        }
                                    }
                                }
                            } else if (((sharedWithRun0[0] == -1) && (sharedWithRun0[1] != -1)) && ((sharedWithRun1[0] != -1) && (sharedWithRun1[1] == -1))) {
                                // Crossed pairs, group 1 with run 0 and group 0 with run 1, are
                                // resolved the same way.
                                int[][] meldsB = buildMeldCandidates(groupList[1], runList[0], sharedWithRun0[1], extrasLocal, 0);
                                int[][] meldsC = buildMeldCandidates(groupList[0], runList[1], sharedWithRun1[0], extrasLocal, 0);

                                if ((meldsB != null) && (meldsC != null)) {
                                    pickedMeldsTemp = meldsB;

                                    if (meldsC != null) {
                                        for (int i = 0; i < meldsC.length; i++) {
                                            pickedMeldsTemp = appendGroup(pickedMeldsTemp, meldsC[i]);
                                        }
                                    }
                                }
                            } else if (((sharedWithRun0[0] != -1) && (sharedWithRun0[1] == -1)) && ((sharedWithRun1[0] != -1) && (sharedWithRun1[1] == -1))) {
                                // Only group 0 touches runs and it crosses both, so both runs are
                                // kept plus group 1.
                                pickedMeldsTemp = appendGroup(runList, groupList[1]);
                            } else if (((sharedWithRun0[0] == -1) && (sharedWithRun0[1] != -1)) && ((sharedWithRun1[0] == -1) && (sharedWithRun1[1] != -1))) {
                                pickedMeldsTemp = appendGroup(runList, groupList[0]);
                            }

                            // Patterns not listed above, such as no group touching any run, leave
                            // pickedMeldsTemp null, so the result is null.
                            pickedMelds = pickedMeldsTemp;
                        }
                    } else {
                        pickedMelds = pickedMeldsTemp;
                    }
                }

                // result takes whatever the picked block chose, including null.
                result = pickedMelds;
            }

            // Both scores are cleared after any choice made in this block, so callers see zero.
            // The early returns above leave them as the last extraction set them.
            rankGroupScore = 0;
            suitRunScore = 0;

            return result;
        }

        // Reached only with exactly two rank groups and three or more runs, and the runs are
        // returned.
        return suitRuns;
    }

    /**
     * Adds a card to a hand and to the required cards, then picks melds that keep every
     * required card.
     *
     * @param cards   the base hand
     * @param mustCover cards that must be covered by the melds
     * @param newCard card to add to the hand and to the required cards
     * @return a 2-D array of melds, or {@code null} if the melds are not valid
     */
    public static int[][] findMeldsFor(int[] cards, int[] mustCover, int newCard) {
        // addCard drops a newCard that is already in the hand, so the hand grows by at most one
        // card.
        int[] extraCards = addCard(cards, newCard);
        // extras is never null from here on, because addCard always returns an array that holds
        // newCard.
        int[] extras = addCard(mustCover, newCard);
        // pickMelds reorders extraCards, a fresh array, by rank.
        int[][] currentMelds = pickMelds(extraCards, extras);
        if (currentMelds == null) {
            return null;
        }
        int[] allExtras = extras;
        int extraCount = 0;

        boolean ok = true;

        // Every meld must pass isSameRankSet or isRankRun. isRankRun ignores suits, so any three
        // consecutive ranks pass this shape check.
        for (int meldIndex = 0; meldIndex < currentMelds.length; meldIndex++) {
            extraCount += currentMelds[meldIndex].length;

            if (!isSameRankSet(currentMelds[meldIndex]) && !isRankRun(currentMelds[meldIndex])) {
                ok = false;
                break;
            }
        }

        // allExtras holds at least newCard, so this block runs whenever the shape check passed.
        if (ok && allExtras != null) {
            int totalExtraCardsFound = 0;
            int allExtraCardsInMeldsFound = 0;

            for (int i = 0; i < currentMelds.length; i++) {
                int currentMeldCount = currentMelds[i].length;
                totalExtraCardsFound += currentMeldCount;

                for (int j = 0; j < allExtras.length; j++) {
                    if (indexOfCard(currentMelds[i], allExtras[j]) != -1) {
                        allExtraCardsInMeldsFound++;
                    }
                }
            }

            // As in findBestMelds, a required card present in two melds counts twice toward
            // allExtraCardsInMeldsFound.
            if (allExtraCardsInMeldsFound < allExtras.length || allExtraCardsInMeldsFound == 0) {
                ok = false;
            } else if (totalExtraCardsFound < extraCount) {
                ok = false;
            } else {
                // The same per-meld placement rules as in findBestMelds follow. vector records the
                // positions of required cards as strings, and the loop stops at the first meld
                // that fails.
                Vector vector = new Vector();

                for (int i = 0; i < currentMelds.length; i++) {
                    int sameMeldCount = 0;
                    vector.removeAllElements();

                    // A rank group, or a run shorter than six, may hold at most one required card.
                    if (isSameRank(currentMelds[i])) {
                        for (int j = 0; j < allExtras.length; j++) {
                            if (indexOfCard(currentMelds[i], allExtras[j]) != -1) {
                                sameMeldCount++;
                            }
                        }

                        if (sameMeldCount > 1) {
                            ok = false;
                            break;
                        }
                    } else if (currentMelds[i].length < 6) {
                        for (int j = 0; j < allExtras.length; j++) {
                            if (indexOfCard(currentMelds[i], allExtras[j]) != -1) {
                                sameMeldCount++;
                            }
                        }

                        if (sameMeldCount > 1) {
                            ok = false;
                            break;
                        }
                    } else if (currentMelds[i].length == 6) {
                        // Six-card run: three required cards fail, and two must fall in different
                        // halves. Example: positions 2 and 3 pass, while 3 and 5 fail.
                        for (int j = 0; j < currentMelds[i].length; j++) {
                            for (int k = 0; k < allExtras.length; k++) {
                                if (currentMelds[i][j] == allExtras[k]) {
                                    vector.addElement(j + "");
                                    sameMeldCount++;
                                }
                            }
                        }

                        if (sameMeldCount == 3) {
                            ok = false;
                            break;
                        }

                        if (sameMeldCount > 1) {
                            int firstExtraCardPos = Integer.parseInt((String) vector.elementAt(0));
                            int secondExtraCardPos = Integer.parseInt((String) vector.elementAt(1));

                            if ((firstExtraCardPos < 3 && secondExtraCardPos < 3)
                                    || (firstExtraCardPos >= 3 && secondExtraCardPos >= 3)) {
                                ok = false;
                                break;
                            }
                        }
                    } else if (currentMelds[i].length > 6) {
                        // Seven or more cards: three required cards need nine or more cards with
                        // one per third, and two must not both sit in the first three or both in
                        // the last three.
                        for (int j = 0; j < currentMelds[i].length; j++) {
                            for (int k = 0; k < allExtras.length; k++) {
                                if (currentMelds[i][j] == allExtras[k]) {
                                    vector.addElement(j + "");
                                    sameMeldCount++;
                                }
                            }
                        }

                        if (sameMeldCount == 3) {
                            if (currentMelds[i].length < 9) {
                                ok = false;
                                break;
                            }

                            // Example for nine cards: positions 0, 4 and 8 pass all three pair
                            // tests, while 0, 4 and 5 fail on the third pair, because 4 and 5
                            // share the middle third.
                            int firstExtraCardPos = Integer.parseInt((String) vector.elementAt(0));
                            int secondExtraCardPos = Integer.parseInt((String) vector.elementAt(1));
                            int thirdExtraCardPos = Integer.parseInt((String) vector.elementAt(2));

                            if ((firstExtraCardPos < 3 && secondExtraCardPos < 3)
                                    || (firstExtraCardPos >= 3 && firstExtraCardPos < 6 && secondExtraCardPos < 6 && secondExtraCardPos >= 3)
                                    || (firstExtraCardPos >= 6 && secondExtraCardPos >= 6)) {
                                ok = false;
                                break;
                            }

                            if ((firstExtraCardPos < 3 && thirdExtraCardPos < 3)
                                    || (firstExtraCardPos >= 3 && firstExtraCardPos < 6 && thirdExtraCardPos < 6 && thirdExtraCardPos >= 3)
                                    || (firstExtraCardPos >= 6 && thirdExtraCardPos >= 6)) {
                                ok = false;
                                break;
                            }

                            if ((secondExtraCardPos < 3 && thirdExtraCardPos < 3)
                                    || (thirdExtraCardPos >= 3 && thirdExtraCardPos < 6 && secondExtraCardPos < 6 && secondExtraCardPos >= 3)
                                    || (thirdExtraCardPos >= 6 && secondExtraCardPos >= 6)) {
                                ok = false;
                                break;
                            }
                        } else if (sameMeldCount > 1) {
                            int firstExtraCardPos = Integer.parseInt((String) vector.elementAt(0));
                            int secondExtraCardPos = Integer.parseInt((String) vector.elementAt(1));

                            if (firstExtraCardPos < 3 && secondExtraCardPos < 3) {
                                ok = false;
                                break;
                            }

                            // The last three positions start at length minus three: 4 for seven
                            // cards, 5 for eight and 6 for nine.
                            if (currentMelds[i].length == 7) {
                                if (firstExtraCardPos >= 4 && secondExtraCardPos >= 4) {
                                    ok = false;
                                    break;
                                }
                            } else if (currentMelds[i].length == 8) {
                                if (firstExtraCardPos >= 5 && secondExtraCardPos >= 5) {
                                    ok = false;
                                    break;
                                }
                            } else if (currentMelds[i].length == 9) {
                                if (firstExtraCardPos >= 6 && secondExtraCardPos >= 6) {
                                    ok = false;
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }

        // ok stays true only if the shapes, the required-card count and every placement rule
        // passed.
        if (ok) {
            return currentMelds;
        }

        return null;
    }

    /**
     * Counts matching pairs, so duplicates in either array are counted more than once.
     */
    private static int countCommonCards(int[] cards1, int[] cards2) {
        int count = 0;

        // A null array makes the loops throw, and the catch then returns the count reached so far,
        // which is 0.
        try {
            int length = cards1.length;

            for (int i = 0; i < length; i++) {
                for (int j = 0; j < cards2.length; j++) {
                    if (cards1[i] == cards2[j]) {
                        count++;
                    }
                }
            }
        } catch (Exception e) {
        }

        return count;
    }

    /**
     * Decides whether a meld can hold the given required cards without the two of them clashing.
     * It returns false when mustCover is null. When there are two or more required cards,
     * only the first two are looked at: false when neither is in the meld, and false when both
     * fall within the first three positions or both within the last three. A single required card
     * must be present in the meld. An empty array of required cards returns true.
     */
    private static boolean canHoldRequired(int[] cards, int[] mustCover) {
        // Index windows for the first and last three positions. For a three-card meld both windows
        // are {0, 1, 2}, so any two required cards found in it fail. For a four-card meld, only
        // positions 0 and 3 together pass.
        int[] first3Cards = new int[]{0, 1, 2};
        int length = cards.length;
        int[] last3Cards = new int[]{length - 1, length - 2, length - 3};

        if (mustCover == null) {
            return false;
        }

        if (mustCover.length >= 2) {
            int firstIndexOfCard = indexOfCard(cards, mustCover[0]);
            int secondIndexOfCard = indexOfCard(cards, mustCover[1]);

            // Only mustCover[0] and mustCover[1] are looked up. A missing card gives index -1,
            // which lies outside both windows for melds of three or more, so the other card alone
            // cannot fail the window test.
            if ((firstIndexOfCard == -1) && (secondIndexOfCard == -1)) {
                return false;
            }

            int firstIndexOfCardInFirst3 = indexOfCard(first3Cards, firstIndexOfCard);
            int secondIndexOfCardInFirst3 = indexOfCard(first3Cards, secondIndexOfCard);
            int firstIndexOfCardInLast3 = indexOfCard(last3Cards, firstIndexOfCard);
            int secondIndexOfCardInLast3 = indexOfCard(last3Cards, secondIndexOfCard);

            if (((firstIndexOfCardInFirst3 != -1) && (secondIndexOfCardInFirst3 != -1))
                    || ((firstIndexOfCardInLast3 != -1) && (secondIndexOfCardInLast3 != -1))) {
                return false;
            }
        }

        // With one required card, it only has to appear somewhere in the meld.
        if (mustCover.length == 1) {
            if (indexOfCard(cards, mustCover[0]) == -1) {
                return false;
            }
        }

        return true;
    }

    /**
     * Merges two rank groups with a suit run that shares cards with them, keeping the
     * required cards covered.
     *
     * @param groupList   the rank groups
     * @param meld        the suit run
     * @param extras      required card(s) that must be covered
     * @return a 2-D array of merged melds
     */
    private static int[][] mergeMelds(int[][] groupList, int[] meld, int[] extras) {
        int[][] mergedMelds = null;

        // With no groups the run alone is returned; with no run, the groups come back unchanged.
        if (groupList == null) {
            return appendGroup(null, meld);
        }

        if (meld == null) {
            return groupList;
        }

        // groupList must hold at least two groups, since commonCards[1] and groupList[1] are read
        // below. Each group shares at most one card with the run.
        int[] commonCards = pickRepresentatives(groupList, meld);
        // Without extras these stay 0, not -1. Every later test of shared0Index != -1 or
        // shared1Index != -1 then treats the shared card as if it were required.
        int shared0Index = 0;
        int shared1Index = 0;
        int runExtra = -1;
        int group0Extra = -1;
        int group1Extra = -1;

        // shared0Index and shared1Index hold an index, not a card: each is the position of a
        // shared card within extras, or -1. runExtra, group0Extra and group1Extra are required cards inside
        // the run, group 0 and group 1.
        if (extras != null) {
            shared0Index = indexOfCard(extras, commonCards[0]);
            shared1Index = indexOfCard(extras, commonCards[1]);
            runExtra = findSharedCard(meld, extras);
            group0Extra = findSharedCard(groupList[0], extras);
            group1Extra = findSharedCard(groupList[1], extras);
        }

        // rank1 is group 1's rank and rank2 is the rank of the run's last, highest card. Together
        // they choose the fallback below.
        int rank1 = decodeCard(groupList[1][0])[1];
        int rank2 = decodeCard(meld[meld.length - 1])[1];
        int group0Size = groupList[0].length;
        int group1Size = groupList[1].length;

        // The run holds no required card.
        if (runExtra == -1) {
            if ((commonCards[0] != -1) && (commonCards[1] != -1)) {
                if ((group0Extra == -1) && (group1Extra == -1)) {
                    // remainder is the run without both shared cards.
                    int[] remainder = removeCards(meld, commonCards);

                    // Two four-card groups each give their shared card to the run. Example: rank 5
                    // (ids 5, 18, 31, 44) and rank 6 (ids 6, 19, 32, 45) with the run 5, 6, 7
                    // become {18, 31, 44}, {19, 32, 45} and {5, 6, 7}.
                    if ((groupList[0].length == 4) && (groupList[1].length == 4)) {
                        int[][] meldsCombination = appendGroup(null, removeCard(groupList[0], commonCards[0]));
                        meldsCombination = appendGroup(meldsCombination, removeCard(groupList[1], commonCards[1]));
                        return appendGroup(meldsCombination, meld);
                    }

                    // A three-card group 0 is weighed against the whole run. If
                    // buildMeldCandidates keeps a single same-rank set, both groups are returned
                    // unchanged; otherwise group 1 gives up its shared card.
                    if ((groupList[0].length == 3) && (groupList[1].length == 4)) {
                        int[][] resultGroup0 = buildMeldCandidates(groupList[0], meld, commonCards[0], extras, 0);

                        if ((resultGroup0.length == 1) && isSameRankSet(resultGroup0[0])) {
                            return groupList;
                        }

                        return appendGroup(resultGroup0, removeCard(groupList[1], commonCards[1]));
                    }

                    if ((groupList[0].length == 4) && (groupList[1].length == 3)) {
                        int[][] resultGroup0 = buildMeldCandidates(groupList[1], meld, commonCards[1], extras, 0);

                        if ((resultGroup0.length == 1) && isSameRankSet(resultGroup0[0])) {
                            return groupList;
                        }

                        return appendGroup(resultGroup0, removeCard(groupList[0], commonCards[0]));
                    }

                    // Two three-card groups keep their cards, and what is left of the run is added
                    // only if it still melds.
                    if (isMeldable(remainder)) {
                        return appendGroup(groupList, remainder);
                    }

                    return groupList;
                }

                // Both groups hold required cards. Two three-card groups are kept, and two
                // four-card groups give their cards to the run. A mixed pair weighs the four-card
                // group against the run without the three-card group's card.
                if ((group0Extra != -1) && (group1Extra != -1)) {
                    if ((group0Size == 3) && (group1Size == 3)) {
                        return groupList;
                    }

                    if ((group0Size == 4) && (group1Size == 4)) {
                        int[][] meldsCombination = appendGroup(null, meld);
                        meldsCombination = appendGroup(meldsCombination, removeCard(groupList[0], commonCards[0]));
                        return appendGroup(meldsCombination, removeCard(groupList[1], commonCards[1]));
                    }

                    if ((group0Size == 3) && (group1Size == 4)) {
                        int[][] resultGroup0 = buildMeldCandidates(groupList[1], removeCard(meld, commonCards[0]), commonCards[1], extras, 1);
                        return appendGroup(resultGroup0, groupList[0]);
                    }

                    if ((group0Size == 4) && (group1Size == 3)) {
                        int[][] resultGroup0 = buildMeldCandidates(groupList[0], removeCard(meld, commonCards[1]), commonCards[0], extras, 1);
                        return appendGroup(resultGroup0, groupList[1]);
                    }

                    // Group sizes outside 3 and 4: both groups stay, and any run left in the run
                    // without both cards is added. restRuns may be null, and appendGroup then
                    // starts a new list.
                    int[][] restRuns = extractSuitRuns(removeCard(removeCard(meld, commonCards[0]), commonCards[1]));
                    int[][] meldsCombination = appendGroup(restRuns, groupList[0]);
                    return appendGroup(meldsCombination, groupList[1]);
                }

                // Only group 0 holds required cards. Size pairs not listed here fall through to
                // the rank-based fallback below.
                if ((group0Extra != -1) && (group1Extra == -1)) {
                    if ((group0Size == 3) && (group1Size == 4)) {
                        int[][] resultGroup0 = buildMeldCandidates(groupList[1], removeCard(meld, commonCards[0]), commonCards[1], extras, 1);
                        return appendGroup(resultGroup0, groupList[0]);
                    }

                    if ((group0Size == 4) && (group1Size == 4)) {
                        int[][] meldsCombination = appendGroup(null, meld);
                        meldsCombination = appendGroup(meldsCombination, removeCard(groupList[0], commonCards[0]));
                        return appendGroup(meldsCombination, removeCard(groupList[1], commonCards[1]));
                    }

                    if ((group0Size == 3) && (group1Size == 3)) {
                        return groupList;
                    }

                    if ((group0Size == 4) && (group1Size == 3)) {
                        int[][] resultGroup0 = buildMeldCandidates(groupList[1], meld, commonCards[1], extras, 1);
                        return appendGroup(resultGroup0, removeCard(groupList[0], commonCards[0]));
                    }
                }

                // Only group 1 holds required cards, with the same size cases as above.
                if ((group0Extra == -1) && (group1Extra != -1)) {
                    if ((group1Size == 3) && (group0Size == 4)) {
                        int[][] resultGroup0 = buildMeldCandidates(groupList[0], removeCard(meld, commonCards[1]), commonCards[0], extras, 1);
                        return appendGroup(resultGroup0, groupList[1]);
                    }

                    if ((group1Size == 4) && (group0Size == 4)) {
                        int[][] meldsCombination = appendGroup(null, meld);
                        meldsCombination = appendGroup(meldsCombination, removeCard(groupList[1], commonCards[1]));
                        return appendGroup(meldsCombination, removeCard(groupList[0], commonCards[0]));
                    }

                    // Two three-card groups: group 0 is weighed against the run without group 1's
                    // card. When the first kept meld is not a same-rank set, group 1 is appended
                    // without its shared card; otherwise it is appended whole.
                    if ((group1Size == 3) && (group0Size == 3)) {
                        int[][] candidates = buildMeldCandidates(groupList[0], removeCard(meld, commonCards[1]), commonCards[0], extras, 0);

                        if (!isSameRankSet(candidates[0])) {
                            return appendGroup(candidates, removeCard(groupList[1], commonCards[1]));
                        }

                        return appendGroup(candidates, groupList[1]);
                    }

                    if ((group1Size == 4) && (group0Size == 3)) {
                        int[][] candidates = buildMeldCandidates(groupList[0], meld, commonCards[0], extras, 0);

                        // isConsecutive compares raw ids. A lone kept meld that is not
                        // id-consecutive, such as a rank group whose ids differ by 13, keeps group
                        // 1 whole.
                        if ((candidates.length <= 1) && !isConsecutive(candidates[0])) {
                            return appendGroup(candidates, groupList[1]);
                        }

                        return appendGroup(candidates, removeCard(groupList[1], commonCards[1]));
                    }
                }

                // Fallback. When group 1's rank is at or above the run's highest rank, group 0 is
                // weighed against the run without group 1's card; otherwise group 1 is weighed
                // against the run without group 0's card. The other group is kept whole.
                if (rank1 >= rank2) {
                    mergedMelds = buildMeldCandidates(groupList[0], removeCard(meld, commonCards[1]), commonCards[0], extras, 1);
                    mergedMelds = appendGroup(mergedMelds, groupList[1]);
                } else {
                    mergedMelds = buildMeldCandidates(groupList[1], removeCard(meld, commonCards[0]), commonCards[1], extras, 1);
                    mergedMelds = appendGroup(mergedMelds, groupList[0]);
                }
            } else {
                // Only group 0 crosses the run.
                if (commonCards[0] != -1) {
                    // With a required card, a three-card group 0 stays whole and the run keeps
                    // whatever runs are left without the shared card. A larger group 0 gives its
                    // card to the run.
                    if (group0Extra != -1) {
                        int[][] candidates;

                        if (groupList[0].length == 3) {
                            // If the run without the shared card holds no run, appendGroup starts
                            // a new list from group 0.
                            candidates = appendGroup(extractSuitRuns(removeCard(meld, commonCards[0])), groupList[0]);
                            candidates = appendGroup(candidates, groupList[1]);
                        } else {
                            candidates = appendGroup(null, meld);
                            candidates = appendGroup(candidates, removeCard(groupList[0], commonCards[0]));
                            candidates = appendGroup(candidates, groupList[1]);
                        }

                        return candidates;
                    }

                    // Group 0 holds no required card, so buildMeldCandidates picks between group 0
                    // and the run.
                    int[][] candidates = buildMeldCandidates(groupList[0], meld, commonCards[0], extras, 1);
                    return appendGroup(candidates, groupList[1]);
                }

                if (commonCards[1] != -1) {
                    if (group1Extra != -1) {
                        int[][] candidates;

                        if (groupList[1].length == 3) {
                            candidates = appendGroup(extractSuitRuns(removeCard(meld, commonCards[1])), groupList[0]);
                            candidates = appendGroup(candidates, groupList[1]);
                        } else {
                            candidates = appendGroup(null, meld);
                            candidates = appendGroup(candidates, removeCard(groupList[1], commonCards[1]));
                            candidates = appendGroup(candidates, groupList[0]);
                        }

                        return candidates;
                    }

                    mergedMelds = buildMeldCandidates(groupList[1], meld, commonCards[1], extras, 1);
                    mergedMelds = appendGroup(mergedMelds, groupList[0]);
                } else if ((commonCards[0] == -1) && (commonCards[1] == -1)) {
                    // No group crosses the run, so everything is kept.
                    mergedMelds = appendGroup(groupList, meld);
                }
            }
        } else {
            // The run holds a required card.
            if ((commonCards[0] == -1) && (commonCards[1] == -1)) {
                mergedMelds = appendGroup(groupList, meld);
            } else if ((commonCards[0] != -1) && (commonCards[1] != -1)) {
                if ((group0Extra == -1) && (group1Extra == -1)) {
                    // temp1 drops group 0's card, temp2 drops group 1's card, and temp3 drops
                    // both.
                    int[] temp1 = removeCard(meld, commonCards[0]);
                    int[] temp2 = removeCard(meld, commonCards[1]);
                    int[] temp3 = removeCard(removeCard(meld, commonCards[0]), commonCards[1]);

                    boolean temp1IsRankRun = isRankRun(temp1);
                    boolean temp2IsRankRun = isRankRun(temp2);

                    // The groups keep their cards when the run survives without both. Otherwise
                    // the group whose card can leave while the run still passes isRankRun is
                    // weighed against it. Example: run ids 4 to 7 with groups of rank 5 and 6
                    // gives {4, 7}, {4, 6, 7} and {4, 5, 7}. None is a rank run, so only the run
                    // is returned.
                    if (isRankRun(temp3)) {
                        return appendGroup(groupList, temp3);
                    }

                    if (temp1IsRankRun) {
                        int[][] candidates = buildMeldCandidates(groupList[1], temp1, commonCards[1], extras, 1);
                        return appendGroup(candidates, groupList[0]);
                    }

                    if (temp2IsRankRun) {
                        int[][] candidates = buildMeldCandidates(groupList[0], temp2, commonCards[0], extras, 1);
                        return appendGroup(candidates, groupList[1]);
                    }

                    return appendGroup(null, meld);
                }

                // Both groups hold required cards. shared0Index and shared1Index tell whether each
                // shared card is one of them.
                if ((group0Extra != -1) && (group1Extra != -1)) {
                    // Neither shared card is required. A four-card group gives up its card, and a
                    // three-card partner keeps its own while the run drops that card. The rest of
                    // the run is kept only if it passes isRankRun.
                    if ((shared0Index == -1) && (shared1Index == -1)) {
                        if ((group0Size == 4) && (group1Size == 3)) {
                            int[][] candidates = appendGroup(appendGroup(null, removeCard(groupList[0], commonCards[0])), groupList[1]);
                            int[] rest;

                            if (isRankRun(rest = removeCard(meld, commonCards[1]))) {
                                candidates = appendGroup(candidates, rest);
                            }

                            return candidates;
                        }

                        if ((group0Size == 3) && (group1Size == 4)) {
                            int[][] candidates = appendGroup(appendGroup(null, removeCard(groupList[1], commonCards[1])), groupList[0]);
                            int[] rest;

                            if (isRankRun(rest = removeCard(meld, commonCards[0]))) {
                                candidates = appendGroup(candidates, rest);
                            }

                            return candidates;
                        }

                        if ((group0Size == 4) && (group1Size == 4)) {
                            int[][] candidates = appendGroup(null, removeCard(groupList[1], commonCards[1]));
                            candidates = appendGroup(candidates, removeCard(groupList[0], commonCards[0]));
                            return appendGroup(candidates, meld);
                        }

                        return groupList;
                    }

                    if ((shared0Index != -1) && (shared1Index == -1)) {
                        // This condition reduces to group1Size == 3, and in that case both groups
                        // are kept.
                        if (((group0Size == 3) && (group1Size == 3)) || (group1Size == 3)) {
                            return groupList;
                        }

                        // Group 0 of three and group 1 of four. Only a four-card run that still
                        // passes isRankRun without group 0's card is kept, together with the
                        // trimmed group 1 and group 0; otherwise the groups alone.
                        if ((group0Size == 3) && (group1Size == 4)) {
                            int[][] candidates;

                            if (meld.length == 4) {
                                int[] rest;

                                if (isRankRun(rest = removeCard(meld, commonCards[0]))) {
                                    candidates = appendGroup(null, rest);
                                    candidates = appendGroup(candidates, removeCard(groupList[1], commonCards[1]));
                                    candidates = appendGroup(candidates, groupList[0]);
                                } else {
                                    candidates = groupList;
                                }
                            } else {
                                candidates = groupList;
                            }

                            return candidates;
                        }

                        // A run of four or more cards: group 0 is weighed against it, and group 1
                        // is trimmed.
                        if (meld.length >= 4) {
                            int[][] candidates = buildMeldCandidates(groupList[0], meld, commonCards[0], extras, 1);
                            return appendGroup(candidates, removeCard(groupList[1], commonCards[1]));
                        }

                        // A three-card run is weighed against group 1. Group 0 loses its shared
                        // card only if that card ended up in a kept meld, and it is added only if
                        // what remains still melds.
                        int[][] candidates = buildMeldCandidates(groupList[1], meld, commonCards[1], extras, 1);
                        boolean dupOfCommonCardExist = false;

                        for (int i = 0; i < candidates.length; i++) {
                            if (indexOfCard(candidates[i], commonCards[0]) != -1) {
                                dupOfCommonCardExist = true;
                                break;
                            }
                        }

                        int[] remainder;

                        if (dupOfCommonCardExist) {
                            remainder = removeCard(groupList[0], commonCards[0]);
                        } else {
                            remainder = groupList[0];
                        }

                        if (isMeldable(remainder)) {
                            candidates = appendGroup(candidates, remainder);
                        }

                        return candidates;
                    }

                    // Mirror of the branch above, for group 1's shared card being required.
                    if ((shared0Index == -1) && (shared1Index != -1)) {
                        if (((group0Size == 3) && (group1Size == 3)) || (group0Size == 3)) {
                            return groupList;
                        }

                        if ((group0Size == 4) && (group1Size == 3)) {
                            int[][] candidates;

                            if (meld.length == 4) {
                                int[] rest;

                                if (isRankRun(rest = removeCard(meld, commonCards[1]))) {
                                    candidates = appendGroup(null, rest);
                                    candidates = appendGroup(candidates, removeCard(groupList[0], commonCards[0]));
                                    candidates = appendGroup(candidates, groupList[1]);
                                } else {
                                    candidates = groupList;
                                }
                            } else {
                                candidates = groupList;
                            }

                            return candidates;
                        }

                        if (meld.length >= 4) {
                            int[][] candidates = buildMeldCandidates(groupList[1], meld, commonCards[1], extras, 1);
                            return appendGroup(candidates, removeCard(groupList[0], commonCards[0]));
                        }

                        int[][] candidates = buildMeldCandidates(groupList[0], meld, commonCards[0], extras, 1);
                        boolean dupOfCommonCardExist = false;

                        for (int i = 0; i < candidates.length; i++) {
                            if (indexOfCard(candidates[i], commonCards[1]) != -1) {
                                dupOfCommonCardExist = true;
                                break;
                            }
                        }

                        int[] remainder;

                        if (dupOfCommonCardExist) {
                            remainder = removeCard(groupList[1], commonCards[1]);
                        } else {
                            remainder = groupList[1];
                        }

                        if (isMeldable(remainder)) {
                            candidates = appendGroup(candidates, remainder);
                        }

                        return candidates;
                    }

                    // Both shared cards are required and the run has four or more cards. A
                    // four-card group 0 is weighed against the run without group 1's card, with
                    // that card dropped from the required list. Failing that, the mirror is tried
                    // for a four-card group 1, and otherwise the groups alone are returned.
                    if ((shared0Index != -1) && (shared1Index != -1) && (meld.length >= 4)) {
                        if ((group0Size == 4) && ((group1Size == 3) || (group1Size == 4))) {
                            int[] cards_ = removeCard(meld, commonCards[1]);
                            int[] extras_ = removeCard(extras, commonCards[1]);

                            if (isRankRun(cards_)) {
                                int[][] candidates = buildMeldCandidates(groupList[0], cards_, commonCards[0], extras_, 1);
                                return appendGroup(candidates, groupList[1]);
                            }
                        }

                        if (((group0Size == 3) || (group0Size == 4)) && (group1Size == 4)) {
                            int[] cards_ = removeCard(meld, commonCards[0]);
                            int[] extras_ = removeCard(extras, commonCards[0]);

                            if (isRankRun(cards_)) {
                                int[][] candidates = buildMeldCandidates(groupList[1], cards_, commonCards[1], extras_, 1);
                                return appendGroup(candidates, groupList[0]);
                            }
                        }
                    }

                    return groupList;
                }

                // Only group 0 holds required cards.
                if ((group0Extra != -1) && (group1Extra == -1)) {
                    if (shared0Index != -1) {
                        // Two three-card groups: if the run still holds a run without group 0's
                        // card, that run is weighed against group 1 and group 0 is kept.
                        if ((group0Size == 3) && (group1Size == 3)) {
                            int[][] restRuns;

                            if ((restRuns = extractSuitRuns(removeCard(meld, commonCards[0]))) != null) {
                                int[][] candidates = buildMeldCandidates(groupList[1], restRuns[0], commonCards[1], extras, 1);
                                return appendGroup(candidates, groupList[0]);
                            }

                            return groupList;
                        }

                        if ((group0Size == 4) && (group1Size == 4)) {
                            int[][] candidates = appendGroup(null, meld);
                            candidates = appendGroup(candidates, removeCard(groupList[0], commonCards[0]));
                            return appendGroup(candidates, removeCard(groupList[1], commonCards[1]));
                        }

                        // Group 0 of three and group 1 of four, with group 0 weighed against the
                        // whole run. When two melds come back and neither holds group 1's card,
                        // group 0 is appended. Otherwise group 1 is added, trimmed unless the
                        // single kept meld is a same-rank set.
                        if ((group0Size == 3) && (group1Size == 4)) {
                            int[][] candidates = buildMeldCandidates(groupList[0], meld, commonCards[0], extras, 1);

                            if (candidates.length > 1) {
                                if ((indexOfCard(candidates[0], commonCards[1]) == -1) && (indexOfCard(candidates[1], commonCards[1]) == -1)) {
                                    return appendGroup(candidates, groupList[0]);
                                }

                                return appendGroup(candidates, removeCard(groupList[1], commonCards[1]));
                            }

                            if (isSameRank(candidates[0])) {
                                return appendGroup(candidates, groupList[1]);
                            }

                            return appendGroup(candidates, removeCard(groupList[1], commonCards[1]));
                        }

                        // Group 0 of four and group 1 of three. If the pick keeps two melds and
                        // the run without both shared cards still holds a run, the groups and that
                        // run are returned.
                        if ((group0Size == 4) && (group1Size == 3)) {
                            int[][] candidates = buildMeldCandidates(groupList[0], meld, commonCards[0], extras, 1);

                            if (candidates.length > 1) {
                                int[][] restRuns;

                                if ((restRuns = extractSuitRuns(removeCards(meld, commonCards))) != null) {
                                    return appendGroup(groupList, restRuns[0]);
                                }

                                return candidates;
                            }

                            return groupList;
                        }
                    }

                    // Group 0's shared card is not required.
                    if (shared0Index == -1) {
                        if (group0Size == 3) {
                            return groupList;
                        }

                        if (group0Size == 4) {
                            if (group1Size == 3) {
                                int[][] candidates = buildMeldCandidates(groupList[1], meld, commonCards[1], extras, 1);

                                if ((candidates.length <= 1) && isSameRank(candidates[0])) {
                                    return appendGroup(candidates, groupList[0]);
                                }

                                return appendGroup(candidates, removeCard(groupList[0], commonCards[0]));
                            }

                            if (group1Size == 4) {
                                int[][] candidates = appendGroup(null, meld);
                                candidates = appendGroup(candidates, removeCard(groupList[0], commonCards[0]));
                                return appendGroup(candidates, removeCard(groupList[1], commonCards[1]));
                            }
                        }
                    }
                }

                // Only group 1 holds required cards, mirroring the branch above.
                if ((group0Extra == -1) && (group1Extra != -1)) {
                    if (shared1Index != -1) {
                        if ((group1Size == 3) && (group0Size == 3)) {
                            int[][] restRuns;

                            if ((restRuns = extractSuitRuns(removeCard(meld, commonCards[1]))) != null) {
                                int[][] candidates = buildMeldCandidates(groupList[0], restRuns[0], commonCards[0], extras, 1);
                                return appendGroup(candidates, groupList[1]);
                            }

                            return groupList;
                        }

                        if ((group1Size == 4) && (group0Size == 4)) {
                            int[][] candidates = appendGroup(null, meld);
                            candidates = appendGroup(candidates, removeCard(groupList[0], commonCards[0]));
                            return appendGroup(candidates, removeCard(groupList[1], commonCards[1]));
                        }

                        if ((group1Size == 3) && (group0Size == 4)) {
                            int[][] candidates = buildMeldCandidates(groupList[1], meld, commonCards[1], extras, 1);

                            if (candidates.length > 1) {
                                if ((indexOfCard(candidates[0], commonCards[0]) == -1) && (indexOfCard(candidates[1], commonCards[0]) == -1)) {
                                    return appendGroup(candidates, groupList[0]);
                                }

                                return appendGroup(candidates, removeCard(groupList[0], commonCards[0]));
                            }

                            if (isSameRank(candidates[0])) {
                                return appendGroup(candidates, groupList[0]);
                            }

                            return appendGroup(candidates, removeCard(groupList[0], commonCards[0]));
                        }

                        if ((group1Size == 4) && (group0Size == 3)) {
                            int[][] candidates = buildMeldCandidates(groupList[1], meld, commonCards[1], extras, 1);

                            if (candidates.length > 1) {
                                int[][] restRuns;

                                if ((restRuns = extractSuitRuns(removeCards(meld, commonCards))) != null) {
                                    return appendGroup(groupList, restRuns[0]);
                                }

                                return candidates;
                            }

                            return groupList;
                        }
                    }

                    if (shared1Index == -1) {
                        if ((group1Size == 3) && (group0Size == 3)) {
                            // Two three-card groups: only the choice between group 1 and the run
                            // is returned, so group 0 is left out.
                            return buildMeldCandidates(groupList[1], meld, commonCards[1], extras, 1);
                        }

                        if ((group1Size == 3) && (group0Size == 4)) {
                            int[][] candidates = buildMeldCandidates(groupList[1], meld, commonCards[1], extras, 1);

                            if ((candidates.length <= 1) && isSameRank(candidates[0])) {
                                return appendGroup(candidates, groupList[0]);
                            }

                            return appendGroup(candidates, removeCard(groupList[0], commonCards[0]));
                        }

                        if (group1Size == 4) {
                            if (group0Size == 3) {
                                int[][] candidates = buildMeldCandidates(groupList[0], meld, commonCards[0], extras, 1);

                                if ((candidates.length <= 1) && isSameRank(candidates[0])) {
                                    return appendGroup(candidates, groupList[1]);
                                }

                                return appendGroup(candidates, removeCard(groupList[1], commonCards[1]));
                            }

                            if (group0Size == 4) {
                                int[][] candidates = appendGroup(null, meld);
                                candidates = appendGroup(candidates, removeCard(groupList[0], commonCards[0]));
                                return appendGroup(candidates, removeCard(groupList[1], commonCards[1]));
                            }
                        }
                    }
                }
            }

            // Only group 0 crosses a run that holds a required card.
            if ((commonCards[0] != -1) && (commonCards[1] == -1)) {
                // The condition on group1Extra is always true. Only group0Extra selects this branch.
                if ((group0Extra == -1) && ((group1Extra == -1) || (group1Extra != -1))) {
                    int[][] restRuns = extractSuitRuns(removeCard(meld, commonCards[0]));

                    if (shared0Index != -1) {
                        if (restRuns != null) {
                            // mergedMelds is still null on this path, so appendGroup begins a new
                            // list.
                            int[][] candidates = appendGroup(mergedMelds, groupList[0]);
                            candidates = appendGroup(candidates, restRuns[0]);
                            return appendGroup(candidates, groupList[1]);
                        }

                        int[][] candidates = buildMeldCandidates(groupList[0], meld, commonCards[0], extras, 1);
                        return appendGroup(candidates, groupList[1]);
                    }

                    // If a run remains without group 0's card, group 0 keeps that card. Otherwise
                    // the run stays whole with group 1, and group 0 is kept, trimmed, only when it
                    // had four cards.
                    if (restRuns != null) {
                        int[][] candidates = appendGroup(mergedMelds, groupList[0]);
                        candidates = appendGroup(candidates, restRuns[0]);
                        return appendGroup(candidates, groupList[1]);
                    }

                    int[][] candidates = appendGroup(mergedMelds, groupList[1]);
                    candidates = appendGroup(candidates, meld);

                    if (groupList[0].length == 4) {
                        candidates = appendGroup(candidates, removeCard(groupList[0], commonCards[0]));
                    }

                    return candidates;
                }

                // Group 0 holds a required card. A four-card group 0 gives its card to the run,
                // and a three-card group 0 keeps it when the rest of the run still holds a run.
                // Otherwise buildMeldCandidates decides. Both inner branches follow these same
                // steps.
                if ((group0Extra != -1) && ((group1Extra != -1) || (group1Extra == -1))) {
                    int[][] restRuns = extractSuitRuns(removeCard(meld, commonCards[0]));

                    if (shared0Index != -1) {
                        if (groupList[0].length == 4) {
                            int[][] candidates = appendGroup(mergedMelds, groupList[1]);
                            candidates = appendGroup(candidates, removeCard(groupList[0], commonCards[0]));
                            return appendGroup(candidates, meld);
                        }

                        if (restRuns != null) {
                            int[][] candidates = appendGroup(mergedMelds, groupList[1]);
                            candidates = appendGroup(candidates, restRuns[0]);
                            return appendGroup(candidates, groupList[0]);
                        }

                        int[][] candidates = buildMeldCandidates(groupList[0], meld, commonCards[0], extras, 1);
                        return appendGroup(candidates, groupList[1]);
                    }

                    if (groupList[0].length == 4) {
                        int[][] candidates = appendGroup(mergedMelds, groupList[1]);
                        candidates = appendGroup(candidates, removeCard(groupList[0], commonCards[0]));
                        return appendGroup(candidates, meld);
                    }

                    if (restRuns != null) {
                        int[][] candidates = appendGroup(mergedMelds, groupList[1]);
                        candidates = appendGroup(candidates, restRuns[0]);
                        return appendGroup(candidates, groupList[0]);
                    }

                    int[][] candidates = buildMeldCandidates(groupList[0], meld, commonCards[0], extras, 1);
                    return appendGroup(candidates, groupList[1]);
                }
            } else if ((commonCards[0] == -1) && (commonCards[1] != -1)) {
                // Mirror: only group 1 crosses the run.
                if ((group1Extra == -1) && ((group0Extra == -1) || (group0Extra != -1))) {
                    int[][] restRuns = extractSuitRuns(removeCard(meld, commonCards[1]));

                    if (shared1Index != -1) {
                        if (restRuns != null) {
                            int[][] candidates = appendGroup(mergedMelds, groupList[1]);
                            candidates = appendGroup(candidates, restRuns[0]);
                            return appendGroup(candidates, groupList[0]);
                        }

                        int[][] candidates = buildMeldCandidates(groupList[1], meld, commonCards[1], extras, 1);
                        return appendGroup(candidates, groupList[0]);
                    }

                    if (restRuns != null) {
                        int[][] candidates = appendGroup(mergedMelds, groupList[1]);
                        candidates = appendGroup(candidates, restRuns[0]);
                        return appendGroup(candidates, groupList[0]);
                    }

                    int[][] candidates = appendGroup(mergedMelds, groupList[0]);
                    candidates = appendGroup(candidates, meld);

                    if (groupList[1].length == 4) {
                        candidates = appendGroup(candidates, removeCard(groupList[1], commonCards[1]));
                    }

                    return candidates;
                }

                // Group 1 holds a required card. A four-card group 1 gives its card to the run,
                // and a three-card one keeps it when the rest of the run still holds a run.
                // Otherwise buildMeldCandidates decides.
                if ((group1Extra != -1) && ((group0Extra != -1) || (group0Extra == -1))) {
                    int[][] restRuns = extractSuitRuns(removeCard(meld, commonCards[1]));

                    if (shared0Index != -1) {
                        if (groupList[1].length == 4) {
                            int[][] candidates = appendGroup(mergedMelds, groupList[0]);
                            candidates = appendGroup(candidates, removeCard(groupList[1], commonCards[1]));
                            return appendGroup(candidates, meld);
                        }

                        if (restRuns != null) {
                            int[][] candidates = appendGroup(mergedMelds, groupList[0]);
                            candidates = appendGroup(candidates, restRuns[0]);
                            return appendGroup(candidates, groupList[1]);
                        }

                        int[][] candidates = buildMeldCandidates(groupList[1], meld, commonCards[1], extras, 1);
                        return appendGroup(candidates, groupList[0]);
                    }

                    if (groupList[1].length == 4) {
                        int[][] candidates = appendGroup(mergedMelds, groupList[0]);
                        candidates = appendGroup(candidates, removeCard(groupList[1], commonCards[1]));
                        return appendGroup(candidates, meld);
                    }

                    if (restRuns != null) {
                        int[][] candidates = appendGroup(mergedMelds, groupList[0]);
                        candidates = appendGroup(candidates, restRuns[0]);
                        return appendGroup(candidates, groupList[1]);
                    }

                    int[][] candidates = buildMeldCandidates(groupList[1], meld, commonCards[1], extras, 1);
                    return appendGroup(candidates, groupList[0]);
                }
            }
        }

        // Null when the required-run branch matched none of its size cases. In the other branch
        // every path sets or returns a value.
        return mergedMelds;
    }

    /**
     * Compares raw card ids, not ranks, so neighbours must differ by exactly one in either
     * direction. Ids 12 and 13, of different suits, count as consecutive. Arrays of zero or one
     * card pass.
     */
    private static boolean isConsecutive(int[] cards) {
        int ranks = cards.length;

        for (int i = 0; i < ranks - 1; i++) {
            int rankDistance;

            if (((rankDistance = absoluteValue(cards[i] - cards[i + 1])) > 1)
                    || (rankDistance == 0)) {
                return false;
            }
        }

        return true;
    }

    /**
     * The same test as isSameRankSet, but without the null guard and comparing neighbours rather
     * than the first card.
     */
    private static boolean isSameRank(int[] cards) {
        int numCards;

        if ((numCards = cards.length) < 3) {
            return false;
        }

        for (int i = 0; i < numCards - 1; i++) {
            int[] first = decodeCard(cards[i]);
            int[] second = decodeCard(cards[i + 1]);

            if (first[1] != second[1]) {
                return false;
            }
        }

        return true;
    }

    /**
     * Merges two arrays of cards into one array without duplicates.
     *
     * @param cards1 first set of cards
     * @param cards2 second set of cards
     * @return merged card array; if one input is {@code null}, the other one
     */
    public static int[] unionCards(int[] cards1, int[] cards2) {
        // When either side is null the other is returned as it is, including any duplicates it
        // has.
        if (cards2 == null) {
            return cards1;
        }

        if (cards1 == null) {
            return cards2;
        }

        if ((cards2 == null) || (cards1 == null)) {
            return null;
        }

        // Membership is tested on decimal-string forms held in a Vector. cards1 order is kept, and
        // new cards from cards2 follow. Example: {3, 5, 3} and {5, 7} give {3, 5, 7}.
        Vector vector = new Vector();

        for (int i = 0; i < cards1.length; i++) {
            if (!vector.contains(cards1[i] + "")) {
                vector.addElement(cards1[i] + "");
            }
        }

        for (int i = 0; i < cards2.length; i++) {
            if (!vector.contains(cards2[i] + "")) {
                vector.addElement(cards2[i] + "");
            }
        }

        return vectorToInts(vector);
    }

    /**
     * Merges two arrays of cards without duplicates, skipping invalid cards (-1).
     *
     * @param cards1 first set of cards
     * @param cards2 second set of cards
     * @return merged card array; if one input is {@code null}, the other one
     */
    public static int[] unionValidCards(int[] cards1, int[] cards2) {
        // The -1 filter applies only when both arrays are present; a lone non-null array is
        // returned unfiltered.
        if (cards2 == null) {
            return cards1;
        }

        if (cards1 == null) {
            return cards2;
        }

        if ((cards2 == null) || (cards1 == null)) {
            return null;
        }

        Vector vector = new Vector();

        for (int i = 0; i < cards1.length; i++) {
            if ((!vector.contains(cards1[i] + "")) && (cards1[i] != -1)) {
                vector.addElement(cards1[i] + "");
            }
        }

        for (int i = 0; i < cards2.length; i++) {
            if ((!vector.contains(cards2[i] + "")) && (cards2[i] != -1)) {
                vector.addElement(cards2[i] + "");
            }
        }

        return vectorToInts(vector);
    }

    /**
     * A null list gives a one-row list holding group itself, neither copied nor deduplicated, and
     * possibly null. A non-null list is copied row by row through uniqueCards, so every row, and
     * group, must then be non-null; each row becomes a fresh deduplicated array.
     */
    private static int[][] appendGroup(int[][] allItems, int[] group) {
        int[][] result;

        if (allItems == null) {
            result = new int[1][];
            result[0] = group;
        } else {
            result = new int[allItems.length + 1][];

            for (int i = 0; i < allItems.length; i++) {
                result[i] = uniqueCards(allItems[i]);
            }

            result[allItems.length] = uniqueCards(group);
        }

        return result;
    }

    /**
     * The Vector must hold decimal strings, as every caller adds them with cardId + "".
     */
    private static int[] vectorToInts(Vector vector) {
        int[] result = new int[vector.size()];

        for (int i = 0; i < vector.size(); i++) {
            result[i] = Integer.parseInt((String) vector.elementAt(i));
        }

        return result;
    }

    /**
     * Adds a card to a hand and removes duplicates.
     *
     * @param cards current hand, may be {@code null}
     * @param cardId card to add
     * @return new array containing the added card
     */
    public static int[] addCard(int[] cards, int cardId) {
        // Copies the hand, appends cardId at the end and drops duplicates, keeping first
        // occurrences. Example: {4, 9} plus 9 gives {4, 9}, and plus 2 gives {4, 9, 2}.
        Vector vector = new Vector();
        int[] result;

        if (cards != null) {
            for (int i = 0; i < cards.length; i++) {
                vector.addElement(cards[i] + "");
            }

            vector.addElement(cardId + "");
            result = vectorToInts(vector);
        } else {
            result = new int[]{cardId};
        }

        if (result != null) {
            result = uniqueCards(result);
        }

        return result;
    }

    /**
     * Inserts a card before the first card with a higher id.
     *
     * <p>Duplicates are removed.
     *
     * @param cards current hand, may be {@code null}
     * @param cardId card to insert
     * @return new hand containing the card
     */
    private static int[] insertCard(int[] cards, int cardId) {
        // Builds a new array and skips repeated cards as it goes. Example: inserting 4 into {3, 5}
        // gives {3, 4, 5}, while inserting 5 gives {3, 5, 5} before uniqueCards reduces it to {3,
        // 5}. The result is sorted only if cards was.
        int[] result;

        if (cards != null) {
            Vector tempVector = new Vector();
            boolean inserted = false;

            for (int i = 0; i < cards.length; i++) {
                if (!tempVector.contains(cards[i] + "")) {
                    // cardId goes just before the first larger card, so a sorted input stays
                    // sorted.
                    if (((cards[i] > cardId) && (!inserted))) {
                        tempVector.addElement(cardId + "");
                        inserted = true;
                    }
                    tempVector.addElement(cards[i] + "");
                }
            }

            // No larger card was found, so cardId goes at the end.
            if (!inserted) {
                tempVector.addElement(cardId + "");
            }

            result = vectorToInts(tempVector);
        } else {
            result = new int[1];
            result[0] = cardId;
        }

        if (result != null) {
            result = uniqueCards(result);
        }

        return result;
    }

    /**
     * Inserts a card before the first card of higher rank.
     *
     * @param cards current hand, may be {@code null}
     * @param cardId card to insert
     * @return new hand containing the card
     */
    public static int[] insertCardByRank(int[] cards, int cardId) {
        // Unlike insertCard, this keeps duplicates and orders by rank. The card goes before the
        // first card of strictly higher rank, so it follows cards of equal rank. Example: ranks 2,
        // 7, 9 with a new rank-7 card give 2, 7, 7, 9.
        int[] cardIdRanks = decodeCard(cardId);
        int[] result;
        int resultLength;

        if (cards != null) {
            resultLength = cards.length + 1;
            result = new int[resultLength];

            for (int i = 0; i < resultLength - 1; i++) {
                int[] handCardsRanks;
                handCardsRanks = decodeCard(cards[i]);

                if (handCardsRanks[1] > cardIdRanks[1]) {
                    result[i] = cardId;

                    // The rest of the hand shifts one place right, and the method returns at once.
                    for (int j = i + 1; j < resultLength; j++) {
                        result[j] = cards[j - 1];
                    }

                    return result;
                }

                result[i] = cards[i];
            }

            // No higher rank was found, so the card goes last.
            result[resultLength - 1] = cardId;
        } else {
            result = new int[1];
            result[0] = cardId;
        }

        return result;
    }

    /**
     * Finds the index of a card in a hand.
     *
     * @param cards hand
     * @param cardId card to find
     * @return index of the card, or {@code -1} if not found
     */
    static int indexOfCard(int[] cards, int cardId) {
        // A null array gives -1; otherwise the first matching index is returned. canHoldRequired
        // also uses this to test membership in arrays of positions.
        if (cards != null) {
            for (int i = 0; i < cards.length; i++) {
                if (cardId == cards[i]) {
                    return i;
                }
            }
        }

        return -1;
    }

    /**
     * Returns the first card of cards1, in cards1 order, that appears in cards2, or -1. A null
     * cards2 gives -1, but cards1 must be non-null.
     */
    private static int findSharedCard(int[] cards1, int[] cards2) {
        if (cards2 != null) {
            for (int i = 0; i < cards1.length; i++) {
                for (int j = 0; j < cards2.length; j++) {
                    if (cards2[j] == cards1[i]) {
                        return cards2[j];
                    }
                }
            }
        }

        return -1;
    }

    /**
     * Checks if a group of cards contains at least one meld.
     *
     * @param cards cards to check
     * @return {@code true} if the group contains a rank group or a suit run
     */
    private static boolean isMeldable(int[] cards) {
        // Both extractions run, so this call resets rankGroupScore and suitRunScore to the
        // leftovers of cards, and extractRankGroups sorts cards in place by rank.
        if ((extractRankGroups(cards) == null) && (extractSuitRuns(cards) == null)) {
            return false;
        }

        return true;
    }

    /**
     * Removes a specific card from a hand and returns the remaining cards ordered by card id.
     *
     * @param cards hand
     * @param cardToRemove card to remove
     * @return array of remaining cards, or {@code null} if none remain
     */
    private static int[] removeCard(int[] cards, int cardToRemove) {
        // Every copy of cardToRemove is skipped, and the rest is rebuilt through insertCard, so
        // the result is in id order with duplicates removed. Example: {7, 3, 5} minus 5 gives {3,
        // 7}, and removing the only card gives null.
        int[] result = null;

        if (cards != null) {
            for (int i = 0; i < cards.length; i++) {
                if (cards[i] != cardToRemove) {
                    result = insertCard(result, cards[i]);
                }
            }
        }

        return result;
    }

    // Chooses how two overlapping melds sharing the card sharedCard are kept
    private static int[][] buildMeldCandidates(int[] cards0, int[] cards1, int sharedCard, int[] matchingCards, int tieBreak) {
        // Returns one or two melds, or null. Callers in this class pass a rank group, sometimes
        // trimmed, as cards0 and matchingCards holds the required cards. When nothing else decides
        // between two three-card melds, a tieBreak of 0 keeps cards0 and any other value keeps
        // cards1.
        int[][] result = null;
        int rankGroup1Size = cards0.length;
        int rankGroup2Size = cards1.length;

        // Null when both are shorter than three cards or neither holds a meld. The isMeldable
        // calls also reset both score fields.
        if (((rankGroup1Size < 3) && (rankGroup2Size < 3)) || (!isMeldable(cards0) && !isMeldable(cards1))) {
            return null;
        }

        if ((rankGroup1Size >= 3) && isMeldable(cards0)) {
            if ((rankGroup2Size >= 3) && isMeldable(cards1)) {
                // The weights are sums of rank + 1. meldable1 and meldable2 say whether each side
                // passes canHoldRequired's position rules, and both are false when matchingCards
                // is null.
                int weightRank1 = rankWeightSum(cards0);
                int weightRank2 = rankWeightSum(cards1);
                boolean meldable1 = canHoldRequired(cards0, matchingCards);
                boolean meldable2 = canHoldRequired(cards1, matchingCards);

                if (rankGroup1Size == rankGroup2Size) {
                    // Two three-card melds: only one is kept, since removing the shared card would
                    // leave two cards.
                    if (rankGroup1Size == 3) {
                        if (matchingCards != null) {
                            if (meldable1 && meldable2) {
                                // When both can hold the required cards, the heavier one wins and
                                // a tie goes to cards1. Example: three rank-5 cards weigh 18 and
                                // the run of ranks 4, 5, 6 weighs 5 + 6 + 7 = 18, so the run is
                                // kept.
                                if (weightRank1 > weightRank2) {
                                    return appendGroup(null, cards0);
                                }

                                return appendGroup(null, cards1);
                            }

                            if (canHoldRequired(cards0, matchingCards)) {
                                return appendGroup(null, cards0);
                            }

                            if (canHoldRequired(cards1, matchingCards)) {
                                return appendGroup(null, cards1);
                            }
                        }

                        // Without required cards, or when neither side can hold them, tieBreak
                        // decides.
                        if (tieBreak == 0) {
                            result = appendGroup(null, cards0);
                        } else {
                            result = appendGroup(null, cards1);
                        }
                    } else if (matchingCards == null) {
                        // Equal sizes above three, without required cards. If cards1 still holds a
                        // run without the shared card, cards0 keeps the card and that run is
                        // added. Otherwise cards1 keeps it and cards0 is trimmed.
                        int[][] leftoverRuns;

                        if ((leftoverRuns = extractSuitRuns(removeCard(cards1, sharedCard))) == null) {
                            result = appendGroup(null, cards1);
                            result = appendGroup(result, removeCard(cards0, sharedCard));
                        } else {
                            result = appendGroup(null, cards0);
                            result = appendGroup(result, leftoverRuns[0]);
                        }
                    } else {
                        // With required cards, cards1 keeps the shared card unless it cannot hold
                        // them and also contains more than one of them.
                        int countMatchingCardsInCards0 = 0;
                        int countMatchingCardsInCards1 = 0;

                        for (int i = 0; i < matchingCards.length; i++) {
                            if (indexOfCard(cards0, matchingCards[i]) != -1) {
                                countMatchingCardsInCards0++;
                            }

                            if (indexOfCard(cards1, matchingCards[i]) != -1) {
                                countMatchingCardsInCards1++;
                            }
                        }

                        if (!meldable2 && (countMatchingCardsInCards1 > 1)) {
                            result = appendGroup(null, cards0);
                            result = appendGroup(result, removeCard(cards1, sharedCard));
                        } else {
                            result = appendGroup(null, cards1);
                            result = appendGroup(result, removeCard(cards0, sharedCard));
                        }
                    }
                } else if (rankGroup1Size < rankGroup2Size) {
                    // cards0 is the smaller one. A three-card cards0 keeps the shared card when
                    // cards1 without it stays id-consecutive. Otherwise the first run left in
                    // cards1 is paired with cards0, and failing that a single meld is chosen.
                    // Example: {5, 18, 31} and {2, 3, 4, 5} with shared card 5 give {5, 18, 31}
                    // and {2, 3, 4}.
                    if (rankGroup1Size == 3) {
                        int[] removedCardFromCard1 = removeCard(cards1, sharedCard);

                        if (!isConsecutive(removedCardFromCard1)) {
                            int[][] meldsInRemovedCardFromCard1;

                            if ((meldsInRemovedCardFromCard1 = extractSuitRuns(removedCardFromCard1)) != null) {
                                result = appendGroup(null, meldsInRemovedCardFromCard1[0]);
                                return appendGroup(result, cards0);
                            }

                            // When both or neither can hold the required cards, the heavier meld
                            // wins and a tie goes to cards1. Otherwise the one that can hold them
                            // is kept.
                            if ((!meldable1 && !meldable2) || (meldable1 && meldable2)) {
                                result = appendGroup(null, rankWeightSum(cards0) > rankWeightSum(cards1) ? cards0 : cards1);
                            } else {
                                result = appendGroup(null, meldable1 ? cards0 : cards1);
                            }
                        } else {
                            result = appendGroup(null, cards0);
                            result = appendGroup(result, removedCardFromCard1);
                        }
                    } else {
                        // A cards0 of four or more cards gives up the shared card to the larger
                        // cards1.
                        result = appendGroup(null, cards1);
                        result = appendGroup(result, removeCard(cards0, sharedCard));
                    }
                } else if (rankGroup1Size > rankGroup2Size) {
                    // cards1 is the smaller one, so cards1 keeps the shared card and cards0 is
                    // trimmed.
                    result = appendGroup(null, cards1);
                    result = appendGroup(result, removeCard(cards0, sharedCard));
                }

                return result;
            }

            // Only cards0 qualifies, so it is returned alone.
            return appendGroup(null, cards0);
        }

        // Only cards1 qualifies here, since the first test ensured at least one side melds.
        return appendGroup(null, cards1);
    }

    /**
     * The same weighting as rankWeightTotal, without the null guard.
     */
    private static int rankWeightSum(int[] cards) {
        int total = 0;

        for (int i = 0; i < cards.length; i++) {
            total += decodeCard(cards[i])[1] + 1;
        }

        return total;
    }

    /**
     * The longer array is scanned first, so the returned card is the first shared one in that
     * array's order. With equal lengths, group1 is scanned, and if nothing is found the second
     * loop finds nothing either. Example: the group {5, 18, 31} and the run {3, 4, 5, 6} scan the
     * run and return 5.
     */
    private static int findCommonCard(int[] group1, int[] group2) {
        int group1Length = group1.length;
        int group2Length = group2.length;

        if (group1Length >= group2Length) {
            for (int i = 0; i < group1Length; i++) {
                for (int j = 0; j < group2Length; j++) {
                    if (group1[i] == group2[j]) {
                        return group1[i];
                    }
                }
            }
        }

        if (group2Length >= group1Length) {
            for (int i = 0; i < group2Length; i++) {
                for (int j = 0; j < group1Length; j++) {
                    if (group2[i] == group1[j]) {
                        return group2[i];
                    }
                }
            }
        }
        return -1;
    }

    /**
     * Keeps first occurrences in order, testing membership on decimal strings held in a Vector.
     * cards must be non-null.
     */
    private static int[] uniqueCards(int[] cards) {
        Vector vector = new Vector();

        for (int i = 0; i < cards.length; i++) {
            if (!vector.contains(cards[i] + "")) {
                vector.addElement(cards[i] + "");
            }
        }

        return vectorToInts(vector);
    }

    /**
     * The eaten cards come first, in union order, and the starting hand's new cards follow. A null or
     * empty eatenCards returns only the starting hand, with duplicates removed.
     */
    public static int[] mergeAllCards(int[] startingHand, int[][] eatenCards) {
        int[] result;
        Vector tempVector;
        int[] temp = null;

        // The eaten rows are joined first with unionCards, then starting-hand cards not yet
        // present are appended.
        if (eatenCards != null && eatenCards.length > 0) {
            for (int i = 0; i < eatenCards.length; i++) {
                temp = unionCards(temp, eatenCards[i]);
            }

            tempVector = new Vector();

            for (int i = 0; i < temp.length; i++) {
                tempVector.addElement(temp[i] + "");
            }

            for (int i = 0; i < startingHand.length; i++) {
                if (!tempVector.contains(startingHand[i] + "")) {
                    tempVector.addElement(startingHand[i] + "");
                }
            }

            result = vectorToInts(tempVector);
        } else {
            result = startingHand;
        }

        return uniqueCards(result);
    }

    /**
     * Example: card 40 gives suit 3 and rank 1. Java division truncates toward zero, so -1 decodes
     * to suit 0 and rank -1.
     */
    private static int[] decodeCard(int cardId) {
        int suit = cardId / 13;
        int rank = cardId % 13;
        return new int[]{suit, rank};
    }

    /**
     * Used for distances between ranks and between ids, where only the size of the gap matters.
     */
    private static int absoluteValue(int value) {
        if (value > 0) {
            return value;
        } else {
            return -value;
        }
    }
}
