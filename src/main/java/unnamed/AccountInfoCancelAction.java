package unnamed;

final class AccountInfoCancelAction implements Action {

    /**
     * The hall is not kept; "no" on the new version prompt only closes the dialog.
     */
    AccountInfoCancelAction(HallScreen screen) {
    }

    /**
     * Nothing is sent to the server; only the current panel's loading flag is cleared.
     */
    public final void execute() {
        HallScreen.currentPanel.loading = false;
    }
}
