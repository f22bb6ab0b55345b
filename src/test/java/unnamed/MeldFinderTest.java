package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/**
 * The Phỏm meld rules the table rests on (lay down: findBestMelds; eat: findMeldsFor).
 * Cards: suit = code / 13 (spades, clubs, diamonds, hearts), code % 13 = 0 for A .. 12 for K.
 */
public class MeldFinderTest {
    /**
     * Code = suit * 13 + rank, with A = 0. For example, FIVE_H = 3 * 13 + 4 = 43. The ace is low,
     * so Q-K-A is not a run.
     */
    static final int A_S = 0, THREE_S = 2, FOUR_S = 3, FIVE_S = 4, FOUR_C = 16, FIVE_C = 17, FIVE_D = 30, FIVE_H = 43;
    static final int Q_S = 11, K_S = 12, NINE_S = 8, SEVEN_C = 19, TEN_D = 35, SIX_S = 5, SEVEN_S = 6, EIGHT_S = 7;
    static final int THREE_C = 15, SIX_C = 18, SIX_D = 31, SEVEN_D = 32, SEVEN_H = 45;

    /** Three or four cards of one rank are a set; a pair is none. */
    @Test
    public void setsOfOneRank() {
        // The second argument lists the eaten cards, and null means none. The result is null when
        // no meld can be made.
        assertArrayEquals(new int[][] { { FIVE_S, FIVE_C, FIVE_D } }, MeldFinder.findBestMelds(new int[] { FIVE_S, FIVE_C, FIVE_D }, null));
        assertArrayEquals(new int[][] { { FIVE_S, FIVE_C, FIVE_D, FIVE_H } }, MeldFinder.findBestMelds(new int[] { FIVE_S, FIVE_C, FIVE_D, FIVE_H }, null));
        assertNull(MeldFinder.findBestMelds(new int[] { FIVE_S, FIVE_C }, null));
    }

    /** Three following ranks of one suit are a run; another suit inside, or K-A, breaks it. */
    @Test
    public void runsInOneSuit() {
        assertArrayEquals(new int[][] { { THREE_S, FOUR_S, FIVE_S } }, MeldFinder.findBestMelds(new int[] { FIVE_S, THREE_S, FOUR_S }, null));
        assertNull(MeldFinder.findBestMelds(new int[] { THREE_S, FOUR_C, FIVE_S }, null));
        assertNull(MeldFinder.findBestMelds(new int[] { Q_S, K_S, A_S }, null));
    }

    /**
     * Two runs crossing a set of three and a set of four: the set of four gives one card to a run
     * and keeps the rest, and no card lies in two melds (the shared card was laid twice, so nine
     * cards passed for ten).
     */
    @Test
    public void runsCrossingTwoSetsShareNoCard() {
        // assertArrayEquals also checks the order of the melds and of the cards within them, so
        // the order returned is part of the expected result. The six of diamonds is left out of
        // every meld here.
        assertArrayEquals(new int[][] { { FOUR_C, FIVE_C, SIX_C }, { FIVE_S, SIX_S, SEVEN_S }, { SEVEN_C, SEVEN_D, SEVEN_H } },
            MeldFinder.findBestMelds(new int[] { FIVE_S, SIX_S, SEVEN_S, FOUR_C, FIVE_C, SIX_C, SEVEN_C, SIX_D, SEVEN_D, SEVEN_H }, null));
        assertArrayEquals(new int[][] { { SIX_S, SEVEN_S, EIGHT_S }, { FIVE_C, SIX_C, SEVEN_C }, { FIVE_S, FIVE_D, FIVE_H } },
            MeldFinder.findBestMelds(new int[] { FIVE_S, SIX_S, SEVEN_S, EIGHT_S, FIVE_C, SIX_C, SEVEN_C, FIVE_D, FIVE_H, SIX_D }, null));
        assertArrayEquals(new int[][] { { THREE_C, FOUR_C, FIVE_C }, { SIX_S, SIX_C, SIX_D }, { FIVE_S, FIVE_D, FIVE_H } },
            MeldFinder.findBestMelds(new int[] { FOUR_S, FIVE_S, SIX_S, THREE_C, FOUR_C, FIVE_C, SIX_C, FIVE_D, FIVE_H, SIX_D }, null));
    }

    /** Eaten cards must all lie in melds, at most one in each meld, and the melds cover the hand. */
    @Test
    public void eatenCardAtMostOneInAMeld() {
        // Both eaten cards sit in the only set, so no arrangement is valid.
        assertNull(MeldFinder.findBestMelds(new int[] { FIVE_S, FIVE_C, FIVE_D }, new int[] { FIVE_S, FIVE_C }));
        assertArrayEquals(new int[][] { { THREE_S, FOUR_S, FIVE_S }, { FIVE_C, FIVE_D, FIVE_H } },
            MeldFinder.findBestMelds(new int[] { FIVE_C, FIVE_D, FIVE_H, THREE_S, FOUR_S, FIVE_S }, new int[] { FIVE_C, FOUR_S }));
        // The nine of spades fits no meld, so the melds do not cover the hand and the result is
        // null.
        assertNull(MeldFinder.findBestMelds(new int[] { FIVE_S, FIVE_C, FIVE_D, NINE_S }, new int[] { FIVE_S }));
        // Eating a second card into the set that holds the first is refused; into another meld it is taken.
        assertNull(MeldFinder.findMeldsFor(new int[] { FIVE_S, FIVE_C, FIVE_D }, new int[] { FIVE_S }, FIVE_H));
        // Arguments: hand, eaten cards, then the discard being eaten.
        assertArrayEquals(new int[][] { { FIVE_S, FIVE_C, FIVE_D }, { SIX_S, SEVEN_S, EIGHT_S } },
            MeldFinder.findMeldsFor(new int[] { FIVE_S, FIVE_C, FIVE_D, SIX_S, SEVEN_S }, new int[] { FIVE_S }, EIGHT_S));
    }

    /** A discard that makes a meld with the hand gives the meld; one that makes none gives null (it threw before). */
    @Test
    public void discardThatMakesNoMeld() {
        assertArrayEquals(new int[][] { { FIVE_S, FIVE_C, FIVE_D } }, MeldFinder.findMeldsFor(new int[] { FIVE_S, FIVE_C, K_S }, null, FIVE_D));
        assertNull(MeldFinder.findMeldsFor(new int[] { A_S, SEVEN_C, TEN_D }, null, NINE_S));
        // The 4 of clubs cannot join the 3 and 5 of spades because a run needs a single suit.
        assertNull(MeldFinder.findMeldsFor(new int[] { FIVE_S, THREE_S, K_S }, null, FOUR_C));
    }
}
