package unnamed;

/**
 * OK key of the wait dialog: closes it.
 */
final class CloseWaitDialogAction implements Action {
    private final ListPanel owner;

    CloseWaitDialogAction(ListPanel owner) {
        this.owner = owner;
    }

    public final void execute() {
        // Both flags go, so the panel is neither loading nor waiting afterwards.
        this.owner.loading = false;
        this.owner.waiting = false;
    }
}
