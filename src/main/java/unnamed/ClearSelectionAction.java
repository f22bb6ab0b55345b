package unnamed;

final class ClearSelectionAction implements Action {
    private final ShowWaitingRoomAction owner;

    ClearSelectionAction(ShowWaitingRoomAction owner){
        this.owner = owner;
    }

    /**
     * Removes the selected item and resets lastSelected to -1, meaning nothing is selected.
     */
    public final void execute(){
        MenuAction.getSelf(ShowWaitingRoomAction.getOwner(this.owner)).removeItem(MenuAction.getSelf(ShowWaitingRoomAction.getOwner(this.owner)).selectedItem);
        MenuAction.getSelf(ShowWaitingRoomAction.getOwner(this.owner)).lastSelected = -1;
    }
}
