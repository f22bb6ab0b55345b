package unnamed;

final class SamPromptAction implements Action {
    private final SamScreen owner;

    SamPromptAction(SamScreen owner) {
        this.owner = owner;
    }

    /**
     * Decides by the right key's label: confirm sends ready, "Bỏ qua" skips announcing Sâm.
     */
    public final void execute() {
        if (this.owner.rightKey.label.equals(Text.confirmLabel())) {
            ServerRequest.sendReady();
            this.owner.refreshScreen();
        } else if (this.owner.rightKey.label.equals("Bỏ qua")) {
            ServerRequest.sendSamAnnounce(0);
            this.owner.refreshScreen();
        }

    }
}
