package unnamed;

/**
 * Right soft key of a betting table: fold (48), or raise where the table puts it on this key.
 */
final class PokerRightAction implements Action {

    private final BettingTable table;

    PokerRightAction(BettingTable table) {
        this.table = table;
    }

    public final void execute() {
        // act's result is not checked, and no fallback follows.
        this.table.act(this.table.rightKey.label);
    }
}
