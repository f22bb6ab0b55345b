package unnamed;

/**
 * Ok of the dialog after the password recovery SMS: back to the login screen.
 */
final class RecoveryOkAction implements Action {
    private final RecoverySuccessAction owner;

    RecoveryOkAction(RecoverySuccessAction owner) {
        this.owner = owner;
    }

    public final void execute() {
        // Both owners are followed back to the hall, whose onLoginSuccess returns to login.
        SendRecoverySmsAction.getOwner(RecoverySuccessAction.getOwner(this.owner)).onLoginSuccess();
    }
}
