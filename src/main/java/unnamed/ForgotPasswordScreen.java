package unnamed;

/**
 * Asks the user name and sends the password recovery SMS (syntax and user name) to the server's
 * number; both keys lead back to the login screen.
 */
public final class ForgotPasswordScreen extends TypingTextScreen {
    public LoginScreen loginScreen;
    public TextField usernameField;
    public String phone;
    public String syntax;

    public ForgotPasswordScreen(String phone, String syntax) {
        this.phone = phone;
        this.syntax = syntax;
        this.caption = "Quên mật khẩu";
        this.title = this.caption;
        this.usernameField = addField("Tên đăng nhập:", "", 0);
        // The name field starts selected, so keys type into it at once.
        this.selectItem(this.usernameField);
        this.leftKey = new Button("Gửi", new RecoverySendAction(this));
        this.centerKey = new Button("Quay lại", new RecoveryBackAction(this));
        // update runs last, after the field and both keys are in place.
        this.update();
    }
}
