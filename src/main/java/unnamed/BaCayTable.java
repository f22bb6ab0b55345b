package unnamed;

/**
 * Five-seat Ba cây table; seat 0 is the local player. Three cards come face down and are turned
 * one by one (CardHandSeat sends -86 once all three are up); the stake is put in with the
 * centre key (25).
 */
public final class BaCayTable extends BettingTable {

    private static BaCayTable instance;

    /**
     * The shared table is made lazily on first use. The public constructor can still make other
     * instances.
     */
    public static BaCayTable getInstance() {
        if (instance == null) {
            instance = new BaCayTable();
        }
        return instance;
    }

    public BaCayTable() {
        this.title = "Game Ba cây";
        this.seatCount = 5;
        this.seats = new CardHandSeat[this.seatCount];
    }

    public final Player createPlayer(String name, String coin, String avatar, String rank) {
        return new CardHandSeat(name, coin, Integer.parseInt(avatar), rank);
    }

    public final void onStart(int[] cards, String[] names) {
        for (int i = 0; i < names.length; ++i) {
            // Each named player first gets a three-card hand of 99s. Then cards is applied and the
            // local hand is turned face down.
            this.findPlayer(names[i]).setCards(new int[] { 99, 99, 99 });
        }
        this.setCards(cards);
        ((CardHandSeat) this.seats[0]).hideCards();
        this.resetUi();
        // Once the hand is dealt, the centre key offers the stake.
        this.centerKey.label = Text.bet();
    }

    /** The stake: one table stake (25 short 0, byte 1). */
    public final boolean act(String label) {
        if (!label.equals(Text.bet())) {
            return super.act(label);
        }
        ServerRequest.sendBet(1);
        // The label switches away from bet, so the stake is not offered again this hand.
        this.centerKey.label = Text.waitLabel();
        return true;
    }
}
