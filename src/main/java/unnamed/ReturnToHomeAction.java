package unnamed;

/**
 * Shows loading and sends server action 6.
 */
final class ReturnToHomeAction implements Action {

   ReturnToHomeAction(GameSelectMenu menu) {}

   public final void execute() {
      HallScreen.currentPanel.showLoading();
      ServerRequest.sendGameChoice((byte)6);
   }
}
