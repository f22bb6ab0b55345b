package unnamed;

/**
 * Reconnects and reopens the lobby only when the login type is 1, and it always clears the dirty
 * and loading flags.
 */
final class DeclineLoginPromptAction implements Action {

   private final HallScreen screen;


   DeclineLoginPromptAction(HallScreen screen) {
      this.screen = screen;
   }

   public final void execute() {
      if(HallScreen.getLoginType(this.screen) == 1) {
         ConnectionManager.getInstance().disconnect();
         this.screen.onLoginSuccess();
      }

      ((ListPanel)HallScreen.currentPanel).dirty = false;
      HallScreen.currentPanel.loading = false;
   }
}
