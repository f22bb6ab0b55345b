/*
 * Checks the three password fields of its ChangePasswordScreen and, when they pass, sends the
 * change request; each failed check shows a timed dialog and stops.
 */
package unnamed;

final class ChangePasswordAction implements Action {

    private final ChangePasswordScreen owner;

    ChangePasswordAction(ChangePasswordScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void execute() {
        String oldPassword = this.owner.oldPasswordField.getText().trim();
        String newPassword = this.owner.newPasswordField.getText().trim();
        String confirmPassword = this.owner.confirmPasswordField.getText().trim();
        // The fields are trimmed first, and the old password must equal the one LoginScreen keeps.
        if (!oldPassword.equals(LoginScreen.currentPassword)) {
            this.owner.showTimedDialog("Mật khẩu cũ không đúng");
            return;
        }
        // A new password of exactly four characters passes this check.
        if (!newPassword.equals("") && newPassword.length() >= 4) {
            if (!newPassword.equals(confirmPassword)) {
                this.owner.showTimedDialog("Mật khẩu mới không trùng khớp");
                return;
            }
            if (!oldPassword.equals("") && !newPassword.equals("") && !confirmPassword.equals("") && newPassword.length() >= 4 && confirmPassword.length() >= 4) {
                ServerRequest.sendPasswordChangeSms(oldPassword, newPassword);
                return;
            }
            return;
        }
        this.owner.showTimedDialog("Mật khẩu mới phải nhiều hơn bốn ký tự");
    }
}
