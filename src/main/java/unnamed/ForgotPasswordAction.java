package unnamed;

/**
 * Asks the server for the recovery SMS number and syntax (answer 110 opens ForgotPasswordScreen).
 */
final class ForgotPasswordAction implements Action {
    private final LoginScreen screen;

    ForgotPasswordAction(LoginScreen screen) {
        this.screen = screen;
    }

    public final void execute() {
        // Loading shows before the send.
        this.screen.showLoading();
        // The request carries only its type, with no payload.
        ConnectionManager.getInstance().send(new Packet((byte)110));
    }
}
