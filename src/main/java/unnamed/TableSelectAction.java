package unnamed;

final class TableSelectAction implements Action {

 private final RoomListScreen owner;

 TableSelectAction(RoomListScreen owner) {
  this.owner = owner;
 }

 public final void execute() {
  // The password is read from inputBox, which must still be set here, before the dialog is removed and
  // the field cleared.
  this.owner.showLoading();
  this.owner.tablePassword = this.owner.inputBox.getText();

  TableButton roomButton = (TableButton) this.owner.rooms.elementAt(this.owner.selectedRoomIndex);
  RoomListScreen.selectedRoom = roomButton.name;
  // The room button's name must parse as an integer, or the join request is never sent.
  ServerRequest.sendJoinRoom(Integer.parseInt(RoomListScreen.selectedRoom), this.owner.tablePassword);

  // The table number is one-based: selected index 0 shows as " Bàn: 1".
  RoomListScreen.tableNumber = this.owner.selectedRoomIndex + 1;
  RoomListScreen.tableLabel = " Bàn: " + RoomListScreen.tableNumber;

  this.owner.removeItem(this.owner.inputBox);
  RoomListScreen.setPasswordPromptOpen(this.owner, false);
  this.owner.inputBox = null;
 }
}
