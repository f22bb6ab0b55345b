/*
 * Sends the raise amount parsed from the owner's option value at index 1, then closes the raise
 * menu.
 */
package unnamed;

final class HalfPotRaiseAction implements Action {

 private final RaiseMenu owner;

 HalfPotRaiseAction(RaiseMenu owner) {
  this.owner = owner;
 }

 public final void execute() {
  ServerRequest.sendRaiseAmount(Integer.parseInt(RaiseMenu.getOptionValues(this.owner)[1]));
  this.owner.close();
 }
}
