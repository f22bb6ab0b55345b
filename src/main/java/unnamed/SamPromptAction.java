package unnamed;

final class SamPromptAction implements Action {
    private final SamScreen owner;

    SamPromptAction(SamScreen owner) {
        this.owner = owner;
    }

    /**
     * Decides by the right key's label: the pass label sends ready, "Bỏ qua" skips announcing Sâm.
     */
    public final void execute() {
        if (this.owner.rightKey.label.equals(Text.passLabel())) {
            ServerRequest.sendReady();
            this.owner.refreshScreen();
        } else if (this.owner.rightKey.label.equals("Bỏ qua")) {
            ServerRequest.sendSamAnnounce(0);
            this.owner.refreshScreen();
        }

    }
}
