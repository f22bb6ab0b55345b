package unnamed;

/**
 * AccountListScreen's back key: the screen leaves the hall's panels and the screen it was opened
 * from shows again.
 */
final class LeftKeyAction implements Action {

    private final AccountListScreen screen;

    LeftKeyAction(AccountListScreen screen) {
        this.screen = screen;
    }

    public final void execute() {
        // The panel is removed before the previous screen is selected and made current.
        HallScreen.getInstance().removePanel(this.screen);
        HallScreen.getInstance().selectPanel(this.screen.previousScreen);
        // previousScreen is used as it stands, so it must be set when the screen is opened.
        HallScreen.currentPanel = this.screen.previousScreen;
    }
}
