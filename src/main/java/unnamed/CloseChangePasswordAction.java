package unnamed;

final class CloseChangePasswordAction implements Action {

    private final ChangePasswordScreen screen;

    CloseChangePasswordAction(ChangePasswordScreen screen) {
        this.screen = screen;
    }

    /**
     * Nothing is sent and no field is cleared; only the current panel changes.
     */
    public final void execute() {
        // The screen the change-password screen was opened from shows again.
        HallScreen.currentPanel = this.screen.parentScreen;
    }
}
