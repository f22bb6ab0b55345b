package unnamed;

/** Yes to the recharge offer: asks for the top-up options (107). */
final class AcceptRechargeAction implements Action {
    private final ChangeTableAction owner;

    AcceptRechargeAction(ChangeTableAction owner) {
        this.owner = owner;
    }

    public final void execute() {
        // The spinner is shown on the owner's screen before the request goes out.
        MenuAction.getScreen(ChangeTableAction.getOwner(this.owner)).showLoading();
        ServerRequest.sendTopUpRequest();
    }
}
