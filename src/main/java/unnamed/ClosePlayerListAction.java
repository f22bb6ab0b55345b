package unnamed;

final class ClosePlayerListAction implements Action {
    private final ShowWaitingRoomAction owner;

    ClosePlayerListAction(ShowWaitingRoomAction owner){
        this.owner = owner;
    }

    /**
     * Removes the list and resets selectedIndex to -1, meaning nothing is selected.
     */
    public final void execute(){
        // The playerList field keeps its value; only the screen's item list drops the list.
        MenuAction.getScreen(ShowWaitingRoomAction.getOwner(this.owner)).removeItem(MenuAction.getScreen(ShowWaitingRoomAction.getOwner(this.owner)).playerList);
        MenuAction.getScreen(ShowWaitingRoomAction.getOwner(this.owner)).selectedIndex = -1;
    }
}
