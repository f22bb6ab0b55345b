/*
 * Returns from the SMS link screen by making that screen's parent screen the current panel again.
 */
package unnamed;

final class CloseSmsLinkAction implements Action {

   private final SmsLinkScreen screen;

   CloseSmsLinkAction(SmsLinkScreen screen) {
      this.screen = screen;
   }

   public final void execute() {
      HallScreen.currentPanel = this.screen.parentScreen;
   }
}
