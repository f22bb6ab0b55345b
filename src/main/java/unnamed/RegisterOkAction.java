package unnamed;

/**
 * Ok of the dialog after the registration SMS: back to the login screen.
 */
final class RegisterOkAction implements Action {
    private final ConfirmRegisterAction owner;

    RegisterOkAction(ConfirmRegisterAction owner) {
        this.owner = owner;
    }

    public final void execute() {
        // Both owners are followed to the game, whose onLoginSuccess returns to login.
        SendRegisterSmsAction.getGame(ConfirmRegisterAction.getOwner(this.owner)).onLoginSuccess();
    }
}
