package unnamed;

final class RecoverySuccessAction implements Action {
    private final ConnectCallback owner;

    RecoverySuccessAction(ConnectCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void execute() {
        // Its OK button carries a ReloadDataAction that keeps a reference back to this action.
        HallScreen.currentPanel.showDialog("Gửi tin lấy lại mật khẩu thành công.", null, null, new Button("Ok", new ReloadDataAction(this)));
    }

    /**
     * Lets ReloadDataAction reach the owner of this action.
     */
    static ConnectCallback getOwner(RecoverySuccessAction action) {
        return action.owner;
    }
}
