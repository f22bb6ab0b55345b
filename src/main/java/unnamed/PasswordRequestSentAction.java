/*
 * Shows a timed dialog on the current panel saying the password-change request was sent.
 */
package unnamed;

final class PasswordRequestSentAction implements Action {

    public final void execute(){
        HallScreen.currentPanel.showTimedDialog("Gửi yêu cầu đổi mật khẩu thành công.");
    }
}
