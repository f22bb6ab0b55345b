package unnamed;

/**
 * Runs once the top-up SMS is sent and says so on the top-up screen.
 */
final class ShowSentNoticeAction implements Action {

    private final AccountListScreen screen;

    ShowSentNoticeAction(AccountListScreen screen) {
        this.screen = screen;
    }

    public final void execute() {
        // Only the notice is shown; nothing else on the screen changes.
        this.screen.showTimedDialog("Đã gửi tin nhắn nạp tiền.");
    }
}
