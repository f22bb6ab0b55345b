package unnamed;

/**
 * The help screen's back key: the game menu shows again.
 */
final class ShowRoomListAction implements Action {

    ShowRoomListAction(HelpScreen screen) {
    }

    public final void execute() {
        HallScreen.currentPanel = GameSelectMenu.getInstance();
    }
}
