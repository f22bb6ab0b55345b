package unnamed;

/**
 * Ok of the dialog after the password recovery SMS: back to the login screen.
 */
final class ReloadDataAction implements Action {
    private final RecoverySuccessAction owner;

    ReloadDataAction(RecoverySuccessAction owner) {
        this.owner = owner;
    }

    public final void execute() {
        ConnectCallback.getOwner(RecoverySuccessAction.getOwner(this.owner)).onLoginSuccess();
    }
}
