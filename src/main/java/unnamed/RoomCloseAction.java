/*
 * Closes the password prompt by removing the input box from the screen, marking the prompt closed
 * and clearing the field.
 */
package unnamed;

final class RoomCloseAction implements Action {

 private final RoomListScreen owner;

 RoomCloseAction(RoomListScreen owner) {
  this.owner = owner;
 }

 public final void execute() {
  this.owner.removeItem(this.owner.inputBox);
  RoomListScreen.setPasswordPromptOpen(this.owner, false);
  this.owner.inputBox = null;
 }
}
