package unnamed;

final class CloseChangePasswordAction implements Action {

    private final ChangePasswordScreen session;

    CloseChangePasswordAction(ChangePasswordScreen screen) {
        this.session = screen;
    }

    public final void execute() {
        // Sets the hall's return target to the screen stored by this session.
        HallScreen.currentPanel = this.session.parentScreen;
    }
}
