/*
 * Back key of the forgot-password screen: makes that screen's stored login screen the hall's
 * current panel.
 */
package unnamed;

final class RecoveryBackAction implements Action {
    private final ForgotPasswordScreen screen;

    RecoveryBackAction(ForgotPasswordScreen screen) {
        this.screen = screen;
    }

    public final void execute() {
        HallScreen.currentPanel = this.screen.loginScreen;
    }
}
