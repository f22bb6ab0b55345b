package unnamed;

/**
 * AccountListScreen's right label: reads the chosen message, redeems the chosen reward or cancels
 * the chosen pending transfer.
 */
final class TradeButtonAction implements Action {

    private final AccountListScreen screen;

    TradeButtonAction(AccountListScreen screen) {
        this.screen = screen;
    }

    public final void execute() {
        // Only modes 3, 7 and 9 act; any other mode does nothing.
        if (this.screen.screenMode == 3) {
            CenterKeyAction.openMessage(this.screen);
        } else if (this.screen.screenMode == 7) {
            AccountListScreen.performOpenSelected(this.screen);
        } else if (this.screen.screenMode == 9 && this.screen.listRows.size() > 0) {
            AccountListScreen.performCancelSelected(this.screen);
        }
    }
}
