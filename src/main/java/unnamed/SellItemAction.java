package unnamed;

final class SellItemAction implements Action {
    private final ShowWaitingRoomAction owner;

    SellItemAction(ShowWaitingRoomAction owner){
        this.owner = owner;
    }

    /**
     * Sends the selected item's text as chat, then removes that item from the waiting room list.
     */
    public final void execute(){
        ServerRequest.sendChat(WaitingRoomScreen.getSelf(ShowWaitingRoomAction.getOwner(this.owner)).selectedItem.getText(WaitingRoomScreen.getSelf(ShowWaitingRoomAction.getOwner(this.owner)).selectedItem.id));
        WaitingRoomScreen.getSelf(ShowWaitingRoomAction.getOwner(this.owner)).removeItem(WaitingRoomScreen.getSelf(ShowWaitingRoomAction.getOwner(this.owner)).selectedItem);
    }
}
