/*
 * Sets the login screen's popupOpen flag, then shows a two-entry popup with back and OK keys.
 */
package unnamed;

/**
 * Opens the login screen's menu: register, forgot password.
 */
final class LoginMenuAction implements Action {
    private final LoginScreen screen;

    LoginMenuAction(LoginScreen screen) {
        this.screen = screen;
    }

    public final void execute() {
        this.screen.popupOpen = true;
        Action[] actions = new Action[]{new RegisterLinkAction(this.screen), new ForgotPasswordAction(this.screen)};
        // Labels and actions pair by index, so their orders must match.
        this.screen.showPopup(new String[]{"Đăng ký", "Quên mật khẩu"}, actions, this.screen.createBackKey(Text.getBackLabel()), this.screen.createOkKey(Text.okLabel()), 2);
    }
}
