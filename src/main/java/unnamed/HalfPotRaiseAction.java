package unnamed;

final class HalfPotRaiseAction implements Action {

 private final MenuScreen owner;

 HalfPotRaiseAction(MenuScreen owner) {
  this.owner = owner;
 }

 /**
  * Option 1 must hold a decimal integer, or parseInt throws before the menu closes.
  */
 public final void execute() {
  ServerRequest.sendCall(Integer.parseInt(MenuScreen.getOptionValues(this.owner)[1]));
  this.owner.close();
 }
}
