package unnamed;

/**
 * Sends the line typed in the table's text box as chat (24; the server shows it over the
 * speaker's seat at every table) and closes the box.
 */
final class SendChatCommand implements Action {
    private final GameTable table;

    SendChatCommand(GameTable table) {
        this.table = table;
    }

    public final void execute() {
        String text = this.table.inputField.getText();
        // An empty line sends nothing, but the box below is still closed.
        if (text.length() > 0) {
            Packet packet = new Packet((byte) 24);
            // A failed write or send is dropped silently, and the box still closes.
            try {
                packet.getOutputStream().writeUTF(text);
                ConnectionManager.getInstance().send(packet);
            } catch (Exception e) {
            }
        }
        new DismissCommand(this.table).execute();
    }
}
