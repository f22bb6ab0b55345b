package unnamed;

final class ResetFlagAction2 implements Action {

 ResetFlagAction2(RoomListScreen owner) {
 }

 /**
  * Only clears the hall flag; the owner passed to the constructor is ignored.
  */
 public final void execute() {
  HallScreen.instance.resetFlag = false;
 }
}
