package unnamed;

final class MenuItem3Action implements Action {

 private final RaiseMenu owner;

 MenuItem3Action(RaiseMenu owner) {
  this.owner = owner;
 }

 /**
  * Option 3 must hold a decimal integer, or parseInt throws before the menu closes.
  */
 public final void execute() {
  ServerRequest.sendCall(Integer.parseInt(RaiseMenu.getOptionValues(this.owner)[3]));
  this.owner.close();
 }
}
