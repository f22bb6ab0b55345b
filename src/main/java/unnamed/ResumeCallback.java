package unnamed;

final class ResumeCallback implements Action{
    
    ResumeCallback(OwnerCallback cmd) {
        super();
        owner = cmd;
    }

    /**
     * Notifies the server that the player is leaving, then leaves the room locally.
     */
    public final void execute() {
    	ServerRequest.sendLeave();
    	MenuAction.getScreen(OwnerCallback.getOwner(owner)).leave();
    }

    private final OwnerCallback owner;
}
