package unnamed;

/**
 * No to the login prompt: only when the prompt type is 1 it disconnects and the login screen shows;
 * it always clears the dirty and loading flags.
 */
final class DeclineLoginPromptAction implements Action {

   private final HallScreen screen;


   DeclineLoginPromptAction(HallScreen screen) {
      this.screen = screen;
   }

   public final void execute() {
      // Other prompt types keep the connection and only close the prompt.
      if(HallScreen.getPromptType(this.screen) == 1) {
         ConnectionManager.getInstance().disconnect();
         this.screen.onLoginSuccess();
      }

      // These two run for every prompt type, on whatever panel is current by then.
      HallScreen.currentPanel.dirty = false;
      HallScreen.currentPanel.loading = false;
   }
}
