package unnamed;

final class MenuItem3Action implements Action {

 private final MenuScreen owner;

 MenuItem3Action(MenuScreen owner) {
  this.owner = owner;
 }

 /**
  * Option 3 must hold a decimal integer, or parseInt throws before the menu closes.
  */
 public final void execute() {
  ServerRequest.sendRaiseAmount(Integer.parseInt(MenuScreen.getOptionValues(this.owner)[3]));
  this.owner.close();
 }
}
