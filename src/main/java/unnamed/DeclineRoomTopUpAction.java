package unnamed;

final class DeclineRoomTopUpAction implements Action {

 /**
  * Since the owner is never used, any RoomListScreen or null may be passed.
  */
 DeclineRoomTopUpAction(RoomListScreen owner) {
 }

 /**
  * Only closes the dialog on the current panel; the owner passed to the constructor is ignored.
  */
 public final void execute() {
  HallScreen.currentPanel.loading = false;
 }
}
