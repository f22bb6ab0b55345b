/*
 * Shows a timed dialog on the SMS link screen saying the message was sent successfully.
 */
package unnamed;

final class SendSuccessAction implements Action {

   private final SmsLinkScreen screen;

   SendSuccessAction(SmsLinkScreen screen) {
      this.screen = screen;
   }

   public final void execute() {
      this.screen.showTimedDialog("Gửi tin nhắn thành công");
   }
}
