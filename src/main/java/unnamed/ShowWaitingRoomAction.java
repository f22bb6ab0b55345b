/*
 * Opens a popup that lists the players held in the shared waiting-room lists, with an invite
 * button, a close button and an unlabelled third button. When there is nobody to list, it shows a
 * timed message instead. Each run discards the screen's previous player list and resets its
 * selection to 0. The select listener and the three button actions are each given this action, and
 * getOwner lets code holding it reach the owning MenuAction.
 */
package unnamed;

import main.GameCanvas;

final class ShowWaitingRoomAction implements Action {

    private final MenuAction owner;

    ShowWaitingRoomAction(MenuAction owner) {
        this.owner = owner;
    }

    public final void execute() {
        // With no waiting players, or when adding yields no entries, only the message is shown and no
        // dialog opens.
        if (RoomListScreen.waitingNames.size() > 0) {
            MenuAction.getScreen(this.owner).selectedIndex = 0;
            MenuAction.getScreen(this.owner).playerList = null;

            // The dialog starts 100 pixels above the bottom edge, for example at y = 220 on a
            // 320-pixel-high screen.
            int dialogTop = GameCanvas.screenHeight - 80 - 20;

            MenuAction.getScreen(this.owner).playerList = new PopupDialog(1, dialogTop, 10, 80, 0);

            for (int i = 0; i < RoomListScreen.waitingNames.size(); i++) {
                String name = (String) RoomListScreen.waitingNames.elementAt(i);
                // waitingInfo is read by the same index as waitingNames, so the two must stay the
                // same length and order.
                Object data = RoomListScreen.waitingInfo.elementAt(i);

                MenuAction.getScreen(this.owner).playerList.addItem(name, (String[]) data);
            }

            MenuAction.getScreen(this.owner).playerList.onSelect = new PlayerListListener(this);

            if (MenuAction.getScreen(this.owner).playerList.items.size() == 0) {
                // The empty dialog is disabled before returning, and it is never attached to the
                // screen or added to it.
                MenuAction.getScreen(this.owner).playerList.enabled = false;
                MenuAction.getScreen(this.owner).showTimedDialog("Phòng chờ hiện tại không có người");
                return;
            }

            MenuAction.getScreen(this.owner).playerList.enabled = true;

            // The list fills the screen minus 30 pixels on each side and 10 at the top and bottom,
            // so it is 180x300 on a 240x320 screen.
            int width = GameCanvas.screenWidth - 60;
            int height = GameCanvas.screenHeight - 20;

            MenuAction.getScreen(this.owner).playerList.setBounds(30, 10, width, height);
            MenuAction.getScreen(this.owner).playerList.attach(MenuAction.getScreen(this.owner));

            // Nút Mời
            MenuAction.getScreen(this.owner).playerList.leftButton = new Button("Mời", new InviteSelectedPlayerAction(this));

            // Nút thứ hai, nhãn lấy từ Text.closeLabel()
            MenuAction.getScreen(this.owner).playerList.rightButton = new Button(Text.closeLabel(), new ClosePlayerListAction(this));

            // Nút không có nhãn
            MenuAction.getScreen(this.owner).playerList.centerButton = new Button("", new PlayerListNoOpAction(this));

            // The dialog is added to the screen first and then selected, so it becomes the
            // screen's current item.
            MenuAction.getScreen(this.owner).addItem(MenuAction.getScreen(this.owner).playerList);
            MenuAction.getScreen(this.owner).selectItem(MenuAction.getScreen(this.owner).playerList);

        } else {
            MenuAction.getScreen(this.owner).showTimedDialog("Phòng chờ hiện tại không có người");
        }
    }

    /**
     * Static accessor that gives code holding this action, such as the listener and button actions
     * created above, the MenuAction that owns it.
     */
    static MenuAction getOwner(ShowWaitingRoomAction action) {
        return action.owner;
    }
}
