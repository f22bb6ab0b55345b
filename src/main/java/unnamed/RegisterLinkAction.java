package unnamed;

final class RegisterLinkAction implements Action {

    /**
     * The login screen is not kept; the hall opens the register screen.
     */
    RegisterLinkAction(LoginScreen screen) {
    }

    public final void execute() {
        // This works through the shared hall instance, whatever screen was passed.
        HallScreen.getInstance().showRegister();
    }
}
