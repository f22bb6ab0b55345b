package unnamed;

/**
 * Action callback bound to a waiting room screen.
 */
final class OwnerCallback implements Action {

    /** The waiting room screen this callback is associated with. */
    private final MenuAction owner;

    /**
     * Constructs a new OwnerCallback for the given screen.
     *
     * @param screen the MenuAction instance
     */
    OwnerCallback(MenuAction screen) {
        this.owner = screen;
    }

    /**
     * Executed when the action is triggered.
     * Shows a dialog with a confirm and a cancel button.
     */
    public final void execute() {
        // Confirm and cancel each get their own callback that holds this action and so reaches the
        // same screen.
        MenuAction.getScreen(this.owner).showDialog(
            Text.leaveTableQuestion(),
            new Button(Text.yes(), new ResumeCallback(this)),
            new Button(Text.no(), new OwnerResetCallback(this)),
            null
        );
    }

    /**
     * Returns the associated MenuAction instance.
     *
     * @param callback the OwnerCallback instance
     * @return the MenuAction that owns this callback
     */
    static MenuAction getOwner(OwnerCallback callback) {
        return callback.owner;
    }
}
