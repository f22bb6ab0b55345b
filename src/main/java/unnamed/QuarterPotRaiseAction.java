/*
 * Sends the raise amount parsed from the owner's option value at index 2, then closes the raise
 * menu.
 */
package unnamed;

final class QuarterPotRaiseAction implements Action {

 private final RaiseMenu owner;

 QuarterPotRaiseAction(RaiseMenu owner) {
  this.owner = owner;
 }

 public final void execute() {
  ServerRequest.sendRaiseAmount(Integer.parseInt(RaiseMenu.getOptionValues(this.owner)[2]));
  this.owner.close();
 }
}
