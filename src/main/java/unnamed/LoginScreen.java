package unnamed;

import main.GameCanvas;
import main.MMidlet;

/**
 * Login form with user name and password fields, prefilled from the login saved in "CARD".
 */
public final class LoginScreen extends TypingTextScreen {
    public static String currentPassword = "";
    public TextField usernameField;
    public TextField passwordField;

    public LoginScreen() {
        this.caption = "Đăng nhập";
        this.title = this.caption;
        String[] login = MMidlet.recordLogin;
        // Laid out one screen to the right, as RegisterScreen is.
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
        this.usernameField = new TextField(login == null ? "" : login[0], 25, 0);
        this.usernameField.setBounds(x, y, width, GameLayout.barHeight);
        this.addItem(this.usernameField);
        y += this.usernameField.getHeight() + 2;
        label = new TextLabel("Mật khẩu:", x, y);
        this.addItem(label);
        y += label.getHeight() + 2;
        this.passwordField = new TextField(login == null ? "" : login[1], 25, 2);
        this.passwordField.setBounds(x, y, width, GameLayout.barHeight);
        TextField.applyMode(this.passwordField);
        this.addItem(this.passwordField);
        this.selectItem(this.usernameField);
        // The right key belongs to the focused field ("Xóa"); register and forgot-password are in
        // the centre key's menu.
        this.leftKey = new Button("Đăng nhập", new LoginAction(this));
        this.centerKey = new Button("Menu", new LoginMenuAction(this));
        this.update();
    }
}
