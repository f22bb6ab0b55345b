/*
 * Marks the room list's popup open, then shows three entries (auto-find table, top up, update)
 * with back and OK keys.
 */
package unnamed;

final class RoomListMenuAction implements Action {

   private final RoomListScreen screen;


   RoomListMenuAction(RoomListScreen screen) {
      this.screen = screen;
   }

   public final void execute() {
      new Button(Text.okLabel(), new MenuOkAction(this));
      this.screen.popupOpen = true;
      String[] labels;
      // Labels and actions share indices, so choosing entry i runs actions[i].
      Action[] actions = new Action[(labels = new String[]{"Tự Tìm Bàn", "Nạp" + Text.currency, "Cập Nhật"}).length];
      actions[0] = new AutoFindTableAction(this);
      actions[1] = new RoomListTopUpAction(this);
      actions[2] = new UpdateAction(this);
      this.screen.showPopup(labels, actions, this.screen.createBackKey(Text.getBackLabel()), this.screen.createOkKey(Text.okLabel()), 0);
   }

}
