package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * HintFinder's Tiến lên / Sâm rules, on the seat itself. What beats a lead is read where
 * the seat judges it: setLead (a new lead) keeps the raised cards only when they beat it. The hint
 * is read from the cards raised after one card is raised (key 12). Card code = suit * 13 + rank,
 * suits spades, clubs, diamonds, hearts, rank 0..12 = 3 .. K, A, 2.
 */
public class HintFinderTest {

    /** "5h" = five of hearts. */
    static int c(String card) {
        // Rank is the position in "3456789TJQKA2" and suit is the position in "scdh". For example,
        // "5h" is 2 + 13 * 3 = 41.
        return "3456789TJQKA2".indexOf(card.charAt(0)) + 13 * "scdh".indexOf(card.charAt(1));
    }

    static int[] cards(String list) {
        // Cards must be separated by single spaces.
        String[] s = list.split(" ");
        int[] r = new int[s.length];
        for (int i = 0; i < s.length; i++)
            r[i] = c(s[i]);
        return r;
    }

    /** Whether the raised play is kept (beats the lead) when the lead is played. */
    static boolean beats(String play, String lead) {
        HintFinder seat = new HintFinder("an", "0", 0, "");
        int[] hand = cards(play);
        seat.applyItems(hand);
        for (int i = 0; i < hand.length; i++)
            seat.marks[i] = 10;
        seat.setLead(cards(lead));
        return seat.getSelectedValues() != null;
    }

    /** The cards raised after the card under the cursor is raised with a lead on the table. */
    static int[] hint(String hand, String lead, String raised) {
        HintFinder seat = new HintFinder("an", "0", 0, "");
        seat.applyItems(cards(hand));
        seat.setLead(cards(lead));
        // The raised card must be in the hand, or the cursor loop never ends.
        while (((Player) seat).cards[seat.cursor] != c(raised))
            seat.handleKey(15);
        seat.handleKey(12);
        return seat.getSelectedValues();
    }

    static void check(boolean expected, String play, String lead) {
        assertEquals(play + " over " + lead, expected, beats(play, lead));
    }

    /** Singles and pairs: higher rank wins, 2 over ace over king; equal ranks go by the top card's suit. */
    @Test
    public void singlesAndPairs() {
        check(true, "6s", "5h");
        // Suits rank spades, clubs, diamonds, hearts from low to high, so 5c beats 5s.
        check(true, "5c", "5s");
        check(false, "5s", "5c");
        check(true, "As", "Kh");
        check(false, "Kh", "As");
        check(true, "2s", "Ah");
        check(false, "Ah", "2s");
        check(true, "2h", "2s");
        check(false, "2s", "2h");
        check(true, "7s 7h", "7c 7d");
        // Between pairs, the higher top card decides: 7h beats 7d.
        check(false, "7s 7d", "7c 7h");
        check(true, "2s 2c", "Ad Ah");
        check(false, "Ad Ah", "2s 2c");
    }

    /** Triples by rank; straights by their top card, the ace above the king, a tie by the top card's suit. */
    @Test
    public void triplesAndStraights() {
        check(true, "9s 9c 9d", "8c 8d 8h");
        check(false, "8c 8d 8h", "9s 9c 9d");
        check(true, "4s 5s 6s", "3h 4h 5h");
        check(true, "Ts Js Qs Ks As", "9h Th Jh Qh Kh");
        check(false, "9h Th Jh Qh Kh", "Ts Js Qs Ks As");
        // Equal straights go by the top card's suit: 6s loses to 6h.
        check(false, "4h 5h 6s", "4s 5s 6h");
        check(true, "4s 5s 6h", "4h 5h 6s");
    }

    /**
     * Bombs: three pairs in a row beat a single 2; four of a kind beats a 2, a pair of 2s and three
     * pairs; four pairs in a row beat all of them. A triple with a pair is not three pairs (the
     * six-card check once took card codes for ranks), and four pairs with the 6 of spades are four
     * pairs (the eight-card check once lost that pair).
     */
    @Test
    public void bombsOverTwos() {
        check(true, "3s 3c 4s 4c 5s 5c", "2h");
        // Three pairs in a row beat a single 2 but not a pair of 2s.
        check(false, "3s 3c 4s 4c 5s 5c", "2s 2h");
        check(false, "3s 3c", "2h");
        check(true, "9s 9c 9d 9h", "2h");
        check(true, "9s 9c 9d 9h", "2s 2h");
        check(true, "9s 9c 9d 9h", "Ts Tc Js Jc Qs Qc");
        check(true, "Ts Tc Td Th", "9s 9c 9d 9h");
        check(true, "3s 3c 4s 4c 5s 5c 6s 6c", "2s 2h");
        check(true, "3s 3c 4s 4c 5s 5c 6s 6c", "As Ac Ad Ah");
        // Three 3s, two 4s and a 5 are six cards but not three pairs.
        check(false, "3s 3c 3d 4s 4c 5s", "2h");
    }

    /** The hint raises what beats the lead, built from the raised card, for each kind of lead. */
    @Test
    public void hintRaisesWhatBeatsTheLead() {
        String hand = "4s 6s 6d 7s 7c 7h 8d 9c Tc Ts Th Jd 2s";
        assertArrayEquals(cards("6s 6d"), hint(hand, "5s 5h", "6s"));
        assertArrayEquals(cards("Ts Tc Th"), hint(hand, "9s 9d 9h", "Tc"));
        assertArrayEquals(cards("7s 8d 9c Ts"), hint(hand, "3s 4d 5c 6h", "7s"));
        // A 4 cannot beat a pair of 5s, so only the card itself stays raised.
        assertArrayEquals(cards("4s"), hint(hand, "5s 5h", "4s"));
        // Against a single 2, the hint builds three consecutive pairs upward from 6s.
        assertArrayEquals(cards("6s 6d 7s 7c 8s 8c"), hint("4s 6s 6d 7s 7c 8s 8c Js 2c", "2h", "6s"));
        assertArrayEquals(cards("9s 9c 9d 9h"), hint("4s 9s 9c 9d 9h Js", "2s 2h", "9d"));
    }

    /**
     * Against a straight, a raised card with no higher neighbour ends the run built below it, and
     * that run is judged by its top card (the downward search once kept the upward start and
     * compared its lowest card).
     */
    @Test
    public void hintBuildsAStraightDownward() {
        // The next card above 9c is Kh, not a ten, so the run is built downward to 7s 8d 9c. It
        // beats 4h 5h 6h on its top card.
        assertArrayEquals(cards("7s 8d 9c"), hint("5s 7s 8d 9c Kh", "4h 5h 6h", "9c"));
        assertArrayEquals(cards("7s 8s 9s"), hint("4s 7s 8s 9s Jd", "5h 6h 7h", "9s"));
    }
}
