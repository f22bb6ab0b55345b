package unnamed;

final class MenuItem1Action implements Action {

 private final MenuScreen owner;

 MenuItem1Action(MenuScreen owner) {
  this.owner = owner;
 }

 /**
  * Option 1 must hold a decimal integer, or parseInt throws before the menu closes.
  */
 public final void execute() {
  ServerRequest.sendRaiseAmount(Integer.parseInt(MenuScreen.getOptionValues(this.owner)[1]));
  this.owner.close();
 }
}
