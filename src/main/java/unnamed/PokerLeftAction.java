package unnamed;

/**
 * Left soft key of a betting table: the betting move while it is the local player's turn,
 * otherwise the table menu it wraps.
 */
final class PokerLeftAction implements Action {

    private final BettingTable table;
    private final Action menu;

    PokerLeftAction(BettingTable table, Action menu) {
        this.table = table;
        this.menu = menu;
    }

    public final void execute() {
        // Outside the turn, act is never tried. In turn, the menu opens only when act refuses the
        // label.
        if (!this.table.inTurn() || !this.table.act(this.table.leftKey.label)) {
            this.menu.execute();
        }
    }
}
