/*
 * Does nothing when run, and the screen passed in is ignored.
 */
package unnamed;

final class NoOpAction implements Action {

   NoOpAction(SmsLinkScreen screen) {}

   public final void execute() {}
}
