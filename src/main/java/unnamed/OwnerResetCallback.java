package unnamed;

/**
 * Clears the waiting-room loading flag for the owner's screen.
 */
final class OwnerResetCallback implements Action{
    
    OwnerResetCallback(OwnerCallback cmd) {
        super();
        owner = cmd;
    }

    public final void execute() {
    	MenuAction.getScreen(OwnerCallback.getOwner(owner)).loading = false;
    }
    private final OwnerCallback owner;
}
