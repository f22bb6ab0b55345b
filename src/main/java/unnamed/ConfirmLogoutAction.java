package unnamed;

final class ConfirmLogoutAction implements Action {

    private final GameScreen owner;

    ConfirmLogoutAction(GameScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void execute() {
        // This acts only while the confirm button shows the logout label. Any other label makes
        // the press do nothing.
        if (this.owner.rightKey.label.equals(Text.passLabel())) {
            ServerRequest.sendReady();
            this.owner.dismiss();
        }
    }
}
