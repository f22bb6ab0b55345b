package unnamed;

/**
 * The labels of the soft keys, dialogs and tables. Labels that an action compares with equals()
 * are kept distinct.
 */
public final class Text {

    /**
     * Appended after amounts, so it starts with a space.
     */
    public static String currency = " Xu";

    public static String okLabel() {
        // Also the OK command of TextField's input box.
        return "OK";
    }

    public static String getBackLabel() {
        return "Trở lại";
    }

    public static String yes() {
        return "Có";
    }

    public static String no() {
        return "Không";
    }

    public static String cancelLabel() {
        // Also the back command of TextField's input box.
        return "Hủy";
    }

    public static String select() {
        return "Chọn";
    }

    public static String getOpenLabel() {
        return "Xem";
    }

    public static String sendLabel() {
        return "Gửi";
    }

    public static String closeLabel() {
        return "Đóng";
    }

    public static String enterLabel() {
        return "Vào";
    }

    public static String registerLabel() {
        return "Đăng ký";
    }

    public static String exitLabel() {
        return "Thoát";
    }

    public static String helpCaption() {
        return "Hướng dẫn";
    }

    public static String getLoadingText() {
        return "Đang tải dữ liệu, xin chờ...";
    }

    public static String leaveTableQuestion() {
        return "Bạn có muốn rời bàn không?";
    }

    /** Left soft key of the game menu. */
    public static String gameMenuLabel() {
        return "Menu";
    }

    /** Right soft key of the game menu. */
    public static String gameMenuExitLabel() {
        return "Thoát";
    }

    public static String readyLabel() {
        // StartGameCommand compares the centre key's label with this using equals().
        return "Sẵn sàng";
    }

    /** PokerTable's name for readyLabel(). */
    public static String ready() {
        return readyLabel();
    }

    public static String cancelReadyLabel() {
        // StartGameCommand tells this apart from readyLabel() with equals(), so the two texts must
        // stay different.
        return "Hủy sẵn sàng";
    }

    public static String waitLabel() {
        return "Xin chờ";
    }

    /** Phỏm: eat the last discarded card. */
    public static String eatLabel() {
        return "Ăn";
    }

    /** Phỏm: draw a card. */
    public static String drawCardLabel() {
        return "Bốc";
    }

    /** Phỏm: lay down the melds. */
    public static String layDownLabel() {
        return "Hạ";
    }

    /** Phỏm: discard the selected card. */
    public static String discardLabel() {
        return "Đánh";
    }

    /** Tiến lên, Sâm: play the selected cards. */
    public static String playLabel() {
        // Same text as discardLabel(), so an equals() test on this label also matches that one.
        return "Đánh";
    }

    /** Tiến lên, Sâm: pass the turn. */
    public static String passLabel() {
        // TienLenTable.onRoomUpdate writes the same text as a literal when it shows a pass.
        return "Bỏ lượt";
    }

    public static String bet() {
        return "Cược";
    }

    public static String check() {
        return "Xem bài";
    }

    public static String call() {
        return "Theo";
    }

    public static String raise() {
        return "Tố";
    }

    public static String fold() {
        return "Bỏ";
    }

    public static String allIn() {
        return "Tất tay";
    }
}
