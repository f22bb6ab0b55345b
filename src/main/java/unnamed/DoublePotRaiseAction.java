/*
 * Sends the raise amount parsed from the owner's option value at index 3, then closes the raise
 * menu.
 */
package unnamed;

final class DoublePotRaiseAction implements Action {

 private final RaiseMenu owner;

 DoublePotRaiseAction(RaiseMenu owner) {
  this.owner = owner;
 }

 public final void execute() {
  ServerRequest.sendRaiseAmount(Integer.parseInt(RaiseMenu.getOptionValues(this.owner)[3]));
  this.owner.close();
 }
}
