package unnamed;

final class FlushPendingAction implements Action {
    private final WaitingRoomScreen owner;

    FlushPendingAction(WaitingRoomScreen owner){
        this.owner = owner;
    }

    public final void execute(){
        // Only shows the wait dialog when there are messages; null or empty does nothing.
        if(WaitingRoomScreen.getSelf(this.owner).waitingMessages != null && WaitingRoomScreen.getSelf(this.owner).waitingMessages.length > 0){
            WaitingRoomScreen.getSelf(this.owner).showWaitDialog(WaitingRoomScreen.getSelf(this.owner).waitingMessages);
        }
    }
}
