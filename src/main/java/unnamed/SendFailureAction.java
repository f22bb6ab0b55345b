/*
 * Shows a timed dialog on the SMS link screen saying the message failed to send.
 */
package unnamed;

final class SendFailureAction implements Action {

   private final SmsLinkScreen screen;

   SendFailureAction(SmsLinkScreen screen) {
      this.screen = screen;
   }

   public final void execute() {
      this.screen.showTimedDialog("Gửi tin nhắn thất bại");
   }
}
