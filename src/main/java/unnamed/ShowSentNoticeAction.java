package unnamed;

/**
 * Runs once the top-up SMS is sent and says so on the top-up screen.
 */
final class ShowSentNoticeAction implements Action {

    private final MenuScreen2 screen;

    ShowSentNoticeAction(MenuScreen2 screen) {
        this.screen = screen;
    }

    public final void execute() {
        this.screen.showTimedDialog("Đã gửi tin nhắn nạp tiền.");
    }
}
