package unnamed;

final class AllInRaiseAction implements Action {

 private final MenuScreen owner;

 AllInRaiseAction(MenuScreen owner) {
  this.owner = owner;
 }

 /**
  * Option 0 must hold a decimal integer, or parseInt throws before the menu closes.
  */
 public final void execute() {
  ServerRequest.sendCall(Integer.parseInt(MenuScreen.getOptionValues(this.owner)[0]));
  this.owner.close();
 }
}
