package unnamed;

/**
 * OK key of the timed dialog: closes it and ends a confirm dialog left open before it.
 */
final class ResetFlagsAction implements Action {
    private final ListPanel owner;

    ResetFlagsAction(ListPanel owner) {
        this.owner = owner;
    }

    public final void execute() {
        this.owner.loading = false;
        this.owner.confirming = false;
    }
}
