package unnamed;

/** Closes the invite box of the table. */
final class CloseDialogCommand implements Action {
    private final PokerTable2 table;

    CloseDialogCommand(PokerTable2 table) {
        this.table = table;
    }

    public final void execute() {
        new DismissCommand(this.table).execute();
    }
}
