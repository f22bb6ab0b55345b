package unnamed;

/** Closes the invite box of the table. */
final class CloseDialogCommand implements Action {
    private final GameTable table;

    CloseDialogCommand(GameTable table) {
        this.table = table;
    }

    public final void execute() {
        // Same effect as DismissCommand: the text box goes and nothing stays selected.
        new DismissCommand(this.table).execute();
    }
}
