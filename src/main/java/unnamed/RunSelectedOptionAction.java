package unnamed;

/**
 * OK key of the option popup: runs the selected option.
 */
final class RunSelectedOptionAction implements Action {
    private final ListPanel owner;

    RunSelectedOptionAction(ListPanel owner) {
        this.owner = owner;
    }

    public final void execute() {
        // The owning panel decides which option is selected and what runs.
        this.owner.activateSelected();
    }
}
