package unnamed;

/**
 * Sends the login request and waits for the server's answer; an accepted login is saved in "CARD"
 * (HallScreen.onGameServerConnected).
 */
final class LoginAction implements Action {
    private final LoginScreen screen;

    LoginAction(LoginScreen screen) {
        this.screen = screen;
    }

    public final void execute() {
        // Only the user name is trimmed; spaces in a password count.
        String username = this.screen.usernameField.getText().trim();
        String password = this.screen.passwordField.getText();
        // A blank field shows a timed dialog and sends nothing.
        if (username.equals("") || password.equals("")) {
            this.screen.showTimedDialog("Vui lòng nhập tên đăng nhập và mật khẩu");
            return;
        }
        // Stored before sending so that an accepted reply can save this pair.
        LoginScreen.currentUsername = username;
        LoginScreen.currentPassword = password;
        // A prompt (-103) of an earlier login is not shown again.
        this.screen.dirty = false;
        // The login request is not in the client: it takes the layout of the register request
        // (38) under code 0, which the client sends for nothing else.
        Packet packet = RegisterScreen.buildRegisterPacketFor(null, username, password);
        packet.type = 0;
        this.screen.showLoading();
        ConnectionManager.getInstance().send(packet);
    }
}
