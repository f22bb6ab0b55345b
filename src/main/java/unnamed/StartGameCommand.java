package unnamed;

/**
 * Centre key of a table: the owner starts the round (15), the others get ready or cancel it
 * (48); during a round the table's own centre action runs.
 */
final class StartGameCommand implements Action {
    private final GameTable table;

    StartGameCommand(GameTable table) {
        this.table = table;
    }

    public final void execute() {
        String label = this.table.centerKey.label;
        if (label.equals("Bắt đầu")) {
            // -1 from evaluateRound means no other player is at the table, so the start is refused
            // with a notice.
            if (GameTable.evaluateRound(this.table) == -1) {
                this.table.showTimedDialog("Bàn chưa có người chơi khác");
                return;
            }
            this.table.showLoading();
            ServerRequest.sendStart();
        } else if (label.equals(Text.readyLabel()) || label.equals(Text.cancelReadyLabel())) {
            // Read before the label is toggled below, since the toggle depends on it.
            boolean ready = label.equals(Text.readyLabel());
            ServerRequest.sendReady();
            this.table.centerKey.label = ready ? Text.cancelReadyLabel() : Text.readyLabel();
            // Seat 0 may be empty, so the flag is set only on a seated player.
            if (this.table.seats[0] != null)
                this.table.seats[0].ready = ready;
        } else {
            this.table.onResume();
        }
    }
}
