package unnamed;

/**
 * Centre soft key of a betting table: the betting move it shows (check, call, all-in); between
 * hands start or ready as on every table.
 */
final class PokerCenterAction implements Action {

    private final BettingTable table;

    PokerCenterAction(BettingTable table) {
        this.table = table;
    }

    public final void execute() {
        // Start runs only when act takes no move for the label and no hand is in play.
        if (!this.table.act(this.table.centerKey.label) && !this.table.inPlay) {
            new StartGameCommand(this.table).execute();
        }
    }
}
