package unnamed;

/**
 * OK key of the option popup: runs the selected option.
 */
final class ResetGameAction implements Action {
    private final ListPanel owner;

    ResetGameAction(ListPanel owner) {
        this.owner = owner;
    }

    public final void execute() {
        this.owner.activateSelected();
    }
}
