package unnamed;

/**
 * Switches the current screen back to the SMS screen's parent screen.
 */
final class ApplyScreenAction implements Action {

   private final SmsLinkScreen screen;

   ApplyScreenAction(SmsLinkScreen screen) {
      this.screen = screen;
   }

   public final void execute() {
      HallScreen.currentPanel = this.screen.parentScreen;
   }
}
