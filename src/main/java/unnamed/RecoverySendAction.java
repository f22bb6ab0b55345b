package unnamed;

/**
 * Sends "syntax user" to the server's number as the SMS recovery does, from the login screen, where
 * the result is shown.
 */
final class RecoverySendAction implements Action {
    private final ForgotPasswordScreen screen;

    RecoverySendAction(ForgotPasswordScreen screen) {
        this.screen = screen;
    }

    public final void execute() {
        String username = this.screen.usernameField.getText().trim();
        // Names that are blank or only spaces get a dialog, and nothing is sent.
        if (username.equals("")) {
            this.screen.showTimedDialog("Vui lòng nhập tên đăng nhập");
            return;
        }
        // The login screen becomes current before the send, so the result shows there.
        HallScreen.currentPanel = this.screen.loginScreen;
        new SendRecoverySmsAction(HallScreen.getInstance(), this.screen.phone, this.screen.syntax + " " + username).execute();
    }
}
