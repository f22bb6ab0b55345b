/*
 * Shows the loading indicator and sends game choice 6 to the server.
 */
package unnamed;

final class SamAction implements Action {

   SamAction(GameSelectMenu menu) {}

   public final void execute() {
      HallScreen.currentPanel.showLoading();
      ServerRequest.sendGameChoice((byte)6);
   }
}
