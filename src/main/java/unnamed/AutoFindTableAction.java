package unnamed;

import main.GameCanvas;

/**
 * Picks the first table without a password whose minimum coin the balance covers, and joins it.
 */
final class AutoFindTableAction implements Action {

   /**
    * The menu argument is not kept.
    */
   AutoFindTableAction(RoomListMenuAction menu) {
   }

   public final void execute() {
      RoomListScreen list = HallScreen.tableList;
      // Rooms are scanned in list order, so the first match wins. An empty list goes straight to
      // the timed dialog.
      for (int i = 0; i < list.rooms.size(); i++) {
         TableButton room = (TableButton) list.rooms.elementAt(i);
         if (room.passwordFlag == 0 && room.minCoin <= GameCanvas.localPlayer.getBalance()) {
            list.selectRoom(i);
            list.joinRoom();
            return;
         }
      }
      list.showTimedDialog("Không tìm thấy bàn phù hợp.");
   }
}
