package unnamed;

import main.GameCanvas;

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
        int x = GameCanvas.screenWidth / 6 + GameCanvas.screenWidth;
        int width = (GameCanvas.screenWidth << 1) / 3;
        if (GameCanvas.screenWidth < 176) {
            x = 5 + GameCanvas.screenWidth;
            width = GameCanvas.screenWidth - 10;
        }
        int y = GameLayout.barHeight << 1;
        TextLabel label = new TextLabel("Tên đăng nhập:", x, y);
        this.addItem(label);
        y += label.getHeight() + 2;
        this.usernameField = new TextField("", 25, 0);
        this.usernameField.setBounds(x, y, width, GameLayout.barHeight);
        this.addItem(this.usernameField);
        this.selectItem(this.usernameField);
        this.leftKey = new Button("Gửi", new RecoverySendAction(this));
        this.centerKey = new Button("Quay lại", new RecoveryBackAction(this));
        this.update();
    }
}
