package unnamed;

/** Invites the player whose name was typed in the table's text box (34) and closes the box. */
final class SendFriendInviteCommand implements Action {
    private final GameTable table;

    SendFriendInviteCommand(GameTable table) {
        this.table = table;
    }

    public final void execute() {
        // No invite goes out for an empty name; the box closes either way.
        if (this.table.inputField.getText().length() > 0)
            ServerRequest.sendInvite(this.table.inputField.getText());
        new CloseDialogCommand(this.table).execute();
    }
}
