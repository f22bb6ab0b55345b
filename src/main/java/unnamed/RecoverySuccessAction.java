package unnamed;

final class RecoverySuccessAction implements Action {
    private final SendRecoverySmsAction owner;

    RecoverySuccessAction(SendRecoverySmsAction owner) {
        this.owner = owner;
    }

    @Override
    public final void execute() {
        // Its OK button carries a RecoveryOkAction that keeps a reference back to this action.
        HallScreen.currentPanel.showDialog("Gửi tin lấy lại mật khẩu thành công.", null, null, new Button("Ok", new RecoveryOkAction(this)));
    }

    /**
     * Lets RecoveryOkAction reach the owner of this action.
     */
    static SendRecoverySmsAction getOwner(RecoverySuccessAction action) {
        return action.owner;
    }
}
