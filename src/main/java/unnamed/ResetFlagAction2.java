package unnamed;

final class ResetFlagAction2 implements Action {

 ResetFlagAction2(RoomListScreen owner) {
 }

 /**
  * Only closes the dialog on the current panel; the owner passed to the constructor is ignored.
  */
 public final void execute() {
  HallScreen.currentPanel.loading = false;
 }
}
