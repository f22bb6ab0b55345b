/*
 * Sends a waiting-room invite for the highlighted entry of the player list on the screen reached
 * through the owning ShowWaitingRoomAction, then takes that list off the screen.
 */
package unnamed;

final class InviteSelectedPlayerAction implements Action {
    private final ShowWaitingRoomAction owner;

    InviteSelectedPlayerAction(ShowWaitingRoomAction owner){
        this.owner = owner;
    }

    /**
     * Invites the selected player of the waiting room list (34), then closes the list.
     */
    public final void execute(){
        ServerRequest.sendInvite(MenuAction.getScreen(ShowWaitingRoomAction.getOwner(this.owner)).playerList.getItem(MenuAction.getScreen(ShowWaitingRoomAction.getOwner(this.owner)).playerList.selectedIndex));
        // The list is removed only after the send call returns.
        MenuAction.getScreen(ShowWaitingRoomAction.getOwner(this.owner)).removeItem(MenuAction.getScreen(ShowWaitingRoomAction.getOwner(this.owner)).playerList);
    }
}
