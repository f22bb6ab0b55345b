package unnamed;

/**
 * No to leaving the table: clears the table's loading flag, which closes the dialog.
 */
final class StayAtTableAction implements Action{
    
    StayAtTableAction(LeaveTablePromptAction leavePrompt) {
        super();
        owner = leavePrompt;
    }

    public final void execute() {
    	// The screen is reached through the prompt's owner; only the loading flag changes.
    	MenuAction.getScreen(LeaveTablePromptAction.getOwner(owner)).loading = false;
    }
    private final LeaveTablePromptAction owner;
}
