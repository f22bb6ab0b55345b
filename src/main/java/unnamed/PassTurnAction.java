package unnamed;

final class PassTurnAction implements Action {

    private final TienLenTable owner;

    PassTurnAction(TienLenTable owner) {
        this.owner = owner;
    }

    @Override
    public final void execute() {
        // This acts only while the right key shows the pass label ("Bỏ lượt"). Any other label makes
        // the press do nothing.
        if (this.owner.rightKey.label.equals(Text.passLabel())) {
            // A pass is sent as the ready request, then the owner is dismissed.
            ServerRequest.sendReady();
            this.owner.dismiss();
        }
    }
}
