package unnamed;

final class MenuItem0Action implements Action {

 private final MenuScreen owner;

 MenuItem0Action(MenuScreen owner) {
  this.owner = owner;
 }

 /**
  * Option 0 must hold a decimal integer, or parseInt throws before the menu closes.
  */
 public final void execute() {
  ServerRequest.sendRaiseAmount(Integer.parseInt(MenuScreen.getOptionValues(this.owner)[0]));
  this.owner.close();
 }
}
