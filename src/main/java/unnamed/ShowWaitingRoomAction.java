package unnamed;

import main.GameCanvas;

final class ShowWaitingRoomAction implements Action {

    private final MenuAction owner;

    ShowWaitingRoomAction(MenuAction owner) {
        this.owner = owner;
    }

    public final void execute() {
        // With no shared rooms, or when adding yields no entries, only the message is shown and no
        // dialog opens.
        if (RoomListScreen.sharedRooms.size() > 0) {
            // The old popup is dropped so each call builds a fresh list.
            MenuAction.getScreen(this.owner).selectedIndex = 0;
            MenuAction.getScreen(this.owner).popupDialog = null;

            // Top sits 100 pixels above the bottom: an 80-pixel height plus a 20-pixel margin. On
            // a 320-high screen this is 220.
            int dialogTop = GameCanvas.screenHeight - 80 - 20;

            MenuAction.getScreen(this.owner).popupDialog = new PopupDialog(1, dialogTop, 10, 80, 0);

            for (int i = 0; i < RoomListScreen.sharedRooms.size(); i++) {
                String name = (String) RoomListScreen.sharedRooms.elementAt(i);
                // sharedItems is read by the same index as sharedRooms, so the two must stay the
                // same length and order.
                Object data = RoomListScreen.sharedItems.elementAt(i);

                String line = name + " ";
                MenuAction.getScreen(this.owner).popupDialog.addEntry(name, (String[]) data);
                Fonts.instance.log(line);
            }

            MenuAction.getScreen(this.owner).popupDialog.listener = new PlayerListListener(this);

            // Checked after adding, since addEntry may add nothing for some rooms.
            if (MenuAction.getScreen(this.owner).popupDialog.entries.size() == 0) {
                MenuAction.getScreen(this.owner).popupDialog.active = false;
                MenuAction.getScreen(this.owner).showMessage("Phòng chờ hiện tại không có người");
                return;
            }

            MenuAction.getScreen(this.owner).popupDialog.active = true;

            int width = GameCanvas.screenWidth - 60;
            int height = GameCanvas.screenHeight - 20;

            // Replaces the first bounds: a 30-pixel margin each side and 10 top and bottom. On a
            // 240x320 screen this gives 180x300.
            MenuAction.getScreen(this.owner).popupDialog.setBounds(30, 10, width, height);
            MenuAction.getScreen(this.owner).popupDialog.attachTo(MenuAction.getScreen(this.owner));

            // Nút Mời
            MenuAction.getScreen(this.owner).popupDialog.inviteButton = new Button("Mời", new InvitePlayerAction(this));

            // Nút thứ hai, nhãn lấy từ Text.getLabel()
            MenuAction.getScreen(this.owner).popupDialog.confirmButton = new Button(Text.getLabel(), new ConfirmButtonAction(this));

            // Nút không có nhãn
            MenuAction.getScreen(this.owner).popupDialog.spareButton = new Button("", new SpareButtonAction(this));

            // The dialog is added before it is opened.
            MenuAction.getScreen(this.owner).addDialog(MenuAction.getScreen(this.owner).popupDialog);
            MenuAction.getScreen(this.owner).openDialog(MenuAction.getScreen(this.owner).popupDialog);

        } else {
            MenuAction.getScreen(this.owner).showMessage("Phòng chờ hiện tại không có người");
        }
    }

    static MenuAction getOwner(ShowWaitingRoomAction action) {
        return action.owner;
    }
}
