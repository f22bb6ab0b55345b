package unnamed;

/**
 * Back key of the option popup: closes it.
 */
final class RefreshAction implements Action {
    private final ListPanel owner;

    RefreshAction(ListPanel owner) {
        this.owner = owner;
    }

    public final void execute() {
        this.owner.closePopup();
    }
}
