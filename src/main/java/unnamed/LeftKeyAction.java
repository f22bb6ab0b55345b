package unnamed;

/**
 * MenuScreen2's back key: the screen leaves the hall's panels and the screen it was opened from
 * shows again.
 */
final class LeftKeyAction implements Action {

    private final MenuScreen2 screen;

    LeftKeyAction(MenuScreen2 screen) {
        this.screen = screen;
    }

    public final void execute() {
        HallScreen.getInstance().removePanel(this.screen);
        HallScreen.getInstance().selectPanel(this.screen.previousScreen);
        HallScreen.currentPanel = this.screen.previousScreen;
    }
}
