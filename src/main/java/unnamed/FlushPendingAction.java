package unnamed;

final class FlushPendingAction implements Action {
    private final MenuAction owner;

    FlushPendingAction(MenuAction owner){
        this.owner = owner;
    }

    public final void execute(){
        // Only shows the wait dialog when there are messages; null or empty does nothing.
        if(MenuAction.getSelf(this.owner).waitingMessages != null && MenuAction.getSelf(this.owner).waitingMessages.length > 0){
            MenuAction.getSelf(this.owner).showWaitDialog(MenuAction.getSelf(this.owner).waitingMessages);
        }
    }
}
