/*
 * Only clears the current panel's loading flag; the hall screen passed in is ignored.
 */
package unnamed;

final class DeclineInviteAction implements Action {

   DeclineInviteAction(HallScreen hallScreen) {}

   public final void execute() {
      HallScreen.currentPanel.loading = false;
   }
}
