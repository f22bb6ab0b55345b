/*
 * Sends the leave request, then reaches the prompt's owner screen to clear its local list, text
 * box and flags.
 */
package unnamed;

final class LeaveTableAction implements Action{
    
    LeaveTableAction(LeaveTablePromptAction leavePrompt) {
        super();
        owner = leavePrompt;
    }

    public final void execute() {
    	ServerRequest.sendLeave();
    	MenuAction.getScreen(LeaveTablePromptAction.getOwner(owner)).leave();
    }

    private final LeaveTablePromptAction owner;
}
