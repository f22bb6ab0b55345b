package unnamed;

/**
 * The help screen's back key: the game menu shows again.
 */
final class HelpBackAction implements Action {

    /**
     * The screen is not kept; back always goes to the game menu singleton.
     */
    HelpBackAction(HelpScreen screen) {
    }

    public final void execute() {
        HallScreen.currentPanel = GameSelectMenu.getInstance();
    }
}
