package unnamed;

/**
 * Sends the register request (38) once the form passes RegisterScreen's rules.
 */
final class RegisterSubmitAction implements Action {
    private final RegisterScreen screen;

    RegisterSubmitAction(RegisterScreen screen) {
        this.screen = screen;
    }

    public final void execute() {
        // validateInput shows the error itself and keeps the entries in lastUsername/lastPassword.
        if (this.screen.validateInput() != null) {
            this.screen.showLoading();
            ConnectionManager.getInstance().send(RegisterScreen.buildRegisterPacketFor(this.screen, RegisterScreen.lastUsername, RegisterScreen.lastPassword));
        }
    }
}
