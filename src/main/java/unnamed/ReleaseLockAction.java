package unnamed;

/**
 * Only clears the current screen's loading flag.
 */
final class ReleaseLockAction implements Action {

   ReleaseLockAction(HallScreen hallScreen) {}

   public final void execute() {
      HallScreen.currentPanel.loading = false;
   }
}
