/*
 * Sends the raise amount parsed from the owner's option value at index 0, then closes the raise
 * menu.
 */
package unnamed;

final class AllInRaiseAction implements Action {

 private final RaiseMenu owner;

 AllInRaiseAction(RaiseMenu owner) {
  this.owner = owner;
 }

 public final void execute() {
  ServerRequest.sendRaiseAmount(Integer.parseInt(RaiseMenu.getOptionValues(this.owner)[0]));
  this.owner.close();
 }
}
