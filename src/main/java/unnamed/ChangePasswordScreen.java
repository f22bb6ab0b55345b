/*
 * Lays out a change-password form of three password-mode fields, each under a label, with the
 * first field selected; the left key submits through ChangePasswordAction and the other two keys
 * are both labelled to close.
 */
package unnamed;

import main.GameCanvas;

public final class ChangePasswordScreen extends ListPanel {
    public ListPanel parentScreen;
    public TextField oldPasswordField;
    public TextField newPasswordField;
    public TextField confirmPasswordField;

    public ChangePasswordScreen() {
        this.oldPasswordField = new TextField("", 160, 2);
        this.newPasswordField = new TextField("", 160, 2);
        this.confirmPasswordField = new TextField("", 160, 2);
        this.title = "doi mat khau";
        this.caption = "Đổi mật khẩu";
        this.addItem(new TextLabel("Mật khẩu cũ:", 2, 35));
        // Rows advance by itemHeight + 5 from label to field and itemHeight + 10 from field to the
        // next label; with itemHeight 20 the fields sit at 60, 115 and 170.
        int y = 35 + (HallScreen.itemHeight + 5);
        this.oldPasswordField.setBounds(2, y, GameCanvas.screenWidth - (2 << 1), GameLayout.barHeight);
        this.addItem(this.oldPasswordField);
        this.selectItem(this.oldPasswordField);
        y += HallScreen.itemHeight + 5 + 5;
        this.addItem(new TextLabel("Mật khẩu mới", 2, y));
        y += HallScreen.itemHeight + 5;
        this.newPasswordField.setBounds(2, y, GameCanvas.screenWidth - (2 << 1), GameLayout.barHeight);
        this.addItem(this.newPasswordField);
        y += HallScreen.itemHeight + 5 + 5;
        this.addItem(new TextLabel("Mật khẩu mới", 2, y));
        y += HallScreen.itemHeight + 5;
        this.confirmPasswordField.setBounds(2, y, GameCanvas.screenWidth - (2 << 1), GameLayout.barHeight);
        this.addItem(this.confirmPasswordField);
        this.leftKey = new Button("Đổi", new ChangePasswordAction(this));
        this.rightKey = new Button("Đóng", new ChangePasswordNoOpAction(this));
        this.centerKey = new Button("Đóng", new CloseChangePasswordAction(this));
    }
}
