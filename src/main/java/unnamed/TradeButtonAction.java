package unnamed;

/**
 * MenuScreen2's right label: reads the chosen message, redeems the chosen reward or cancels the
 * chosen pending transfer.
 */
final class TradeButtonAction implements Action {

    private final MenuScreen2 screen;

    TradeButtonAction(MenuScreen2 screen) {
        this.screen = screen;
    }

    public final void execute() {
        if (this.screen.screenMode == 3) {
            CenterKeyAction.openMessage(this.screen);
        } else if (this.screen.screenMode == 7) {
            MenuScreen2.performOpenSelected(this.screen);
        } else if (this.screen.screenMode == 9 && this.screen.items2.size() > 0) {
            MenuScreen2.performCancelSelected(this.screen);
        }
    }
}
