package unnamed;

/**
 * OK key of the timed dialog: closes it and ends a confirm dialog left open before it.
 */
final class CloseTimedDialogAction implements Action {
    private final ListPanel owner;

    CloseTimedDialogAction(ListPanel owner) {
        this.owner = owner;
    }

    public final void execute() {
        this.owner.loading = false;
        // Clearing only loading would leave confirming set from the earlier confirm dialog.
        this.owner.confirming = false;
    }
}
