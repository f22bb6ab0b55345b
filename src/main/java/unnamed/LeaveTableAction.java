package unnamed;

final class LeaveTableAction implements Action{
    
    LeaveTableAction(LeaveTablePromptAction cmd) {
        super();
        owner = cmd;
    }

    /**
     * Notifies the server that the player is leaving, then leaves the room locally.
     */
    public final void execute() {
    	ServerRequest.sendLeave();
    	MenuAction.getScreen(LeaveTablePromptAction.getOwner(owner)).leave();
    }

    private final LeaveTablePromptAction owner;
}
