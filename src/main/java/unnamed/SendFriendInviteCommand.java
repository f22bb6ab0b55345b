package unnamed;

/** Invites the player whose name was typed in the table's text box (34) and closes the box. */
final class SendFriendInviteCommand implements Action {
    private final PokerTable2 table;

    SendFriendInviteCommand(PokerTable2 table) {
        this.table = table;
    }

    public final void execute() {
        if (this.table.actionMenu.getText().length() > 0)
            ServerRequest.sendInvite(this.table.actionMenu.getText());
        new CloseDialogCommand(this.table).execute();
    }
}
