package unnamed;

final class MenuItem2Action implements Action {

 private final MenuScreen owner;

 MenuItem2Action(MenuScreen owner) {
  this.owner = owner;
 }

 /**
  * Option 2 must hold a decimal integer, or parseInt throws before the menu closes.
  */
 public final void execute() {
  ServerRequest.sendRaiseAmount(Integer.parseInt(MenuScreen.getOptionValues(this.owner)[2]));
  this.owner.close();
 }
}
