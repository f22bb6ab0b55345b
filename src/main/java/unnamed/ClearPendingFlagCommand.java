package unnamed;

/** No to the recharge offer: closes the dialog. */
final class ClearPendingFlagCommand implements Action {
    private final BalanceCheckAction owner;

    ClearPendingFlagCommand(BalanceCheckAction owner) {
        this.owner = owner;
    }

    public final void execute() {
        MenuAction.getScreen(BalanceCheckAction.getOwner(this.owner)).loading = false;
    }
}
