package unnamed;

/** No to the recharge offer: closes the dialog. */
final class DeclineRechargeAction implements Action {
    private final ChangeTableAction owner;

    DeclineRechargeAction(ChangeTableAction owner) {
        this.owner = owner;
    }

    public final void execute() {
        // Clearing loading on the owning screen closes the dialog; nothing is sent.
        MenuAction.getScreen(ChangeTableAction.getOwner(this.owner)).loading = false;
    }
}
