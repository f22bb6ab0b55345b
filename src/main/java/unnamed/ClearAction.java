package unnamed;

/**
 * Clears queued panel messages and panels, shows the login screen, then resets the active table if
 * there is one.
 */
final class ClearAction implements Action {

   private final HallScreen screen;


   ClearAction(HallScreen screen) {
      this.screen = screen;
   }

   public final void execute() {
      HallScreen.currentPanel.loading = false;
      ListPanel.messageQueue.removeAllElements();
      this.screen.clearPanels();
      this.screen.onLoginSuccess();
      if(HallScreen.currentGame != null) {
         HallScreen.currentGame.clearAll();
      }

   }
}
