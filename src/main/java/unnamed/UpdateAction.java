package unnamed;

/**
 * Asks for the table list again: a fresh list screen, filled by the server's reply to 2.
 */
final class UpdateAction implements Action {

   UpdateAction(RoomListMenuAction menu) {
   }

   public final void execute() {
      // The menu passed in is not kept; the hall screen does the work.
      HallScreen.getInstance().joinTable();
   }
}
