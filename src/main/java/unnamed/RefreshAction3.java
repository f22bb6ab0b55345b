package unnamed;

final class RefreshAction3 implements Action {

    private final SmsLinkScreen owner;

    RefreshAction3(SmsLinkScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void execute() {
        // Passes the press straight through to the owning SMS screen.
        this.owner.sendLink();
    }
}
