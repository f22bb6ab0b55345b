package unnamed;

/**
 * The table owner's "Menu": the entries of MenuAction plus inviting a player and changing table.
 * Opening it asks for the room's idle players (-100), whom "Mời chơi" lists.
 */
final class MenuCommand implements Action {
    private final GameTable table;

    MenuCommand(GameTable table) {
        this.table = table;
    }

    public final void execute() {
        MenuAction menu = new MenuAction(this.table);
        // The idle-player request goes out each time the menu opens.
        ConnectionManager.getInstance().send(new Packet((byte) -100));
        // Toggled, not set: opening twice without closing flips it back to false.
        this.table.popupOpen = !this.table.popupOpen;
        String[] labels = { "Mời chơi", "Thống kê", "Hòm thư", "Nạp" + Text.currency, "Đổi bàn", "Rời bàn" };
        // Actions pair with labels by index and all share one MenuAction.
        Action[] actions = { new ShowWaitingRoomAction(menu), new ShowResultsAction(menu), new OpenInboxAction(menu), new TableTopUpAction(menu), new ChangeTableAction(menu), new LeaveTablePromptAction(menu) };
        this.table.showPopup(labels, actions, this.table.createBackKey(Text.getBackLabel()), this.table.createOkKey(Text.okLabel()), 0);
    }
}
