package unnamed;

/**
 * Back key of the option popup: closes it.
 */
final class ClosePopupAction implements Action {
    /**
     * The panel whose popup this closes, fixed at construction.
     */
    private final ListPanel owner;

    ClosePopupAction(ListPanel owner) {
        this.owner = owner;
    }

    public final void execute() {
        this.owner.closePopup();
    }
}
