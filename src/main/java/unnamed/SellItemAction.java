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
        ServerRequest.sendChat(MenuAction.getSelf(ShowWaitingRoomAction.getOwner(this.owner)).selectedItem.getText(MenuAction.getSelf(ShowWaitingRoomAction.getOwner(this.owner)).selectedItem.id));
        MenuAction.getSelf(ShowWaitingRoomAction.getOwner(this.owner)).removeItem(MenuAction.getSelf(ShowWaitingRoomAction.getOwner(this.owner)).selectedItem);
    }
}
