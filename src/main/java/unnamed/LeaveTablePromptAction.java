package unnamed;

/**
 * The table menu's "Rời bàn": asks whether to leave the table.
 */
final class LeaveTablePromptAction implements Action {

    /** The table menu this entry belongs to. */
    private final MenuAction owner;

    /**
     * Constructs a new LeaveTablePromptAction for the given screen.
     *
     * @param screen the MenuAction instance
     */
    LeaveTablePromptAction(MenuAction screen) {
        // Both dialog callbacks reach the table screen only through this menu, so it must be the
        // menu that opened the dialog.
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
            new Button(Text.yes(), new LeaveTableAction(this)),
            new Button(Text.no(), new StayAtTableAction(this)),
            null
        );
    }

    /**
     * Returns the associated MenuAction instance.
     *
     * @param callback the LeaveTablePromptAction instance
     * @return the MenuAction that owns this callback
     */
    static MenuAction getOwner(LeaveTablePromptAction callback) {
        // Lets the callbacks reach the menu without a wider field.
        return callback.owner;
    }
}
