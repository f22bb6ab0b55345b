package unnamed;

import main.GameCanvas;

final class ShowWaitingRoomAction implements Action {

    private final WaitingRoomScreen owner;

    ShowWaitingRoomAction(WaitingRoomScreen owner) {
        this.owner = owner;
    }

    public final void execute() {
        // With no shared rooms, or when adding yields no entries, only the message is shown and no
        // dialog opens.
        if (RoomListScreen.sharedRooms.size() > 0) {
            // The old popup is dropped so each call builds a fresh list.
            WaitingRoomScreen.getScreen(this.owner).selectedIndex = 0;
            WaitingRoomScreen.getScreen(this.owner).popupDialog = null;

            // Top sits 100 pixels above the bottom: an 80-pixel height plus a 20-pixel margin. On
            // a 320-high screen this is 220.
            int dialogTop = GameCanvas.screenHeight - 80 - 20;

            WaitingRoomScreen.getScreen(this.owner).popupDialog = new PopupDialog(1, dialogTop, 10, 80, 0);

            for (int i = 0; i < RoomListScreen.sharedRooms.size(); i++) {
                String name = (String) RoomListScreen.sharedRooms.elementAt(i);
                // sharedItems is read by the same index as sharedRooms, so the two must stay the
                // same length and order.
                Object data = RoomListScreen.sharedItems.elementAt(i);

                String line = name + " ";
                WaitingRoomScreen.getScreen(this.owner).popupDialog.addEntry(name, (String[]) data);
                Fonts.instance.log(line);
            }

            WaitingRoomScreen.getScreen(this.owner).popupDialog.listener = new PlayerListListener(this);

            // Checked after adding, since addEntry may add nothing for some rooms.
            if (WaitingRoomScreen.getScreen(this.owner).popupDialog.entries.size() == 0) {
                WaitingRoomScreen.getScreen(this.owner).popupDialog.active = false;
                WaitingRoomScreen.getScreen(this.owner).showMessage("Phòng chờ hiện tại không có người");
                return;
            }

            WaitingRoomScreen.getScreen(this.owner).popupDialog.active = true;

            int width = GameCanvas.screenWidth - 60;
            int height = GameCanvas.screenHeight - 20;

            // Replaces the first bounds: a 30-pixel margin each side and 10 top and bottom. On a
            // 240x320 screen this gives 180x300.
            WaitingRoomScreen.getScreen(this.owner).popupDialog.setBounds(30, 10, width, height);
            WaitingRoomScreen.getScreen(this.owner).popupDialog.attachTo(WaitingRoomScreen.getScreen(this.owner));

            // Nút Mời
            WaitingRoomScreen.getScreen(this.owner).popupDialog.inviteButton = new Button("Mời", new InvitePlayerAction(this));

            // Nút thứ hai, nhãn lấy từ Text.getLabel()
            WaitingRoomScreen.getScreen(this.owner).popupDialog.confirmButton = new Button(Text.getLabel(), new ConfirmButtonAction(this));

            // Nút không có nhãn
            WaitingRoomScreen.getScreen(this.owner).popupDialog.spareButton = new Button("", new SpareButtonAction(this));

            // The dialog is added before it is opened.
            WaitingRoomScreen.getScreen(this.owner).addDialog(WaitingRoomScreen.getScreen(this.owner).popupDialog);
            WaitingRoomScreen.getScreen(this.owner).openDialog(WaitingRoomScreen.getScreen(this.owner).popupDialog);

        } else {
            WaitingRoomScreen.getScreen(this.owner).showMessage("Phòng chờ hiện tại không có người");
        }
    }

    static WaitingRoomScreen getOwner(ShowWaitingRoomAction action) {
        return action.owner;
    }
}
