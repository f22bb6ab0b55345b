package unnamed;

final class MenuItem0Action implements Action {

 private final RaiseMenu owner;

 MenuItem0Action(RaiseMenu owner) {
  this.owner = owner;
 }

 /**
  * Option 0 must hold a decimal integer, or parseInt throws before the menu closes.
  */
 public final void execute() {
  ServerRequest.sendCall(Integer.parseInt(RaiseMenu.getOptionValues(this.owner)[0]));
  this.owner.close();
 }
}
