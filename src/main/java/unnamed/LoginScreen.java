package unnamed;

import main.MMidlet;

/**
 * Login form with user name and password fields, prefilled from the login saved in "CARD".
 */
public final class LoginScreen extends TypingTextScreen {
    /** The login last sent; saved in "CARD" when the server accepts it. */
    public static String currentUsername = "";
    /**
     * Empty until a login is sent.
     */
    public static String currentPassword = "";
    public TextField usernameField;
    public TextField passwordField;

    public LoginScreen() {
        this.caption = "Đăng nhập";
        this.title = this.caption;
        String[] login = MMidlet.recordLogin;
        // Without a saved login both fields start empty.
        this.usernameField = addField("Tên đăng nhập:", login == null ? "" : login[0], 0);
        // Index 1 of the saved login holds the password, index 0 the user name.
        this.passwordField = addField("Mật khẩu:", login == null ? "" : login[1], 2);
        // Focus starts on the user name field.
        this.selectItem(this.usernameField);
        // The right key belongs to the focused field ("Xóa"); register and forgot-password are in
        // the centre key's menu.
        this.leftKey = new Button("Đăng nhập", new LoginAction(this));
        this.centerKey = new Button("Menu", new LoginMenuAction(this));
        this.update();
    }
}
