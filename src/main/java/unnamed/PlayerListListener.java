package unnamed;

/** Fire on a row of the idle players' list invites that player, as the "Mời" key does. */
final class PlayerListListener implements Action {
    private final ShowWaitingRoomAction owner;

    PlayerListListener(ShowWaitingRoomAction owner) {
        this.owner = owner;
    }

    public final void execute() {
        // Each press builds a new invite action; this listener keeps nothing of the row.
        new InviteSelectedPlayerAction(this.owner).execute();
    }
}
