package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;

public final class HelpScreen extends ListPanel {

    /**
     * Help text; each '+' in it forces a new line in the layout built by the constructor.
     */
    private String content = "Giới thiệu : Bài Online cổng game online trên di động, bạn có thể tham gia vào cộng đồng để kết bạn, chat, gửi tin nhắn cho bạn bè và tham gia các trò chơi : Phỏm, Tiến lên miền Bắc, TL miền Nam, xì tố, ba cây. Đăng ký 1 tài khoản, hệ thống sẽ giúp bạn gửi tin nhắn đến đầu số dịch vụ và bạn đã có thể bắt đầu tham gia vào cộng đồng Bài Online. Để chơi tốt 1 game bất kỳ, bạn cần phải tìm hiểu luật chơi + Luật phỏm : Sử dụng bộ bài tú lơ khơ 52 cây, mỗi người 9 cây bài, người đánh trước được 10 cây. Bốc hoặc ăn bài để tạo thành phỏm. Không còn bài lẻ là ù. Nếu không ù, hạ bài, người nào ít điểm nhất giành chiến thắng.+ Luật TLMN : Mỗi người 13 cây, đánh 1 hoặc nhiều cây bài, người chơi sau vòng phải đánh ra 1 hoặc nhiều cây bài có độ lớn hoặc chất cao hơn để chặn. Hết bài trước là thắng. Người thua sẽ bị tính số lá bài còn trên tay để bị trừ điểm.+ Luật Xì tố : Sử dụng bộ bài tú lơ khơ từ 7-A. Mỗi người được 2 cây bài sẵn 1 lật 1 úp không cho người khác thấy. Lần lượt rút bài cho đủ 5 cây, chọn Tố, Bỏ đồng thời đặt cược, hoặc có thể chọn úp Bài. Thắng ăn tất cả tiền cược.+ Luật TLMB : Mỗi người 13 cây, đánh 1 hoặc 1 nhóm cây bài, người chơi sau vòng phải đánh ra 1 hoặc nhóm cây bài có cùng chất và số lớn hơn để chặn. Hết bài trước là thắng.+ Luật Ba cây : Sử dụng bộ bài tú lơ khơ bỏ các cây 10, J, Q, K. Mỗi người được chia 3 cây, cộng độ lớn lấy phần lẻ. So sánh điểm với Chương, hơn điểm chương là thắng, ít điểm hơn Chương là thua. Được 10 điểm ăn gấp 2 lần tiền cược và nếu 10 điểm cao nhất bàn sẽ được chương.";
    private String line = "";
    private String lastLine = "";
    private Vector lines = new Vector();
    private int offset = 0;
    private int lineLength = 0;
    private int scrollDelta;

    public HelpScreen() {
        // Characters are appended one at a time, and the test runs before each append. A line is
        // closed when it is already wider than screenWidth - 20 and ends in a space, or when the
        // next character is '+', so the '+' starts the next line and a closed line may run one
        // word past the limit.
        for (int index = this.offset; index < this.content.length(); ++index) {
            if (Fonts.defaultFont.getStringWidth(this.line) > GameCanvas.screenWidth - 20 && this.line.charAt(this.line.length() - 1) == 32 || this.content.charAt(index) == '+') {
                this.lines.addElement(this.line);
                this.lineLength = this.line.length();
                // offset counts the characters already moved into lines, so after the loop it
                // marks where the unfinished last line starts.
                this.offset += this.lineLength;
                this.line = "";
            }

            this.line = this.line + this.content.charAt(index);
        }

        // Copies the characters after the last closed line into lastLine, which is drawn after the
        // listed lines; this is the same text the loop left in line.
        if (this.offset < this.content.length()) {
            for (int index = this.offset; index < this.content.length(); ++index) {
                this.lastLine = this.lastLine + this.content.charAt(index);
            }
        }

        this.caption = Text.helpCaption();
        this.centerKey = new Button(Text.getBackLabel(), new HelpBackAction(this));
        this.update();
    }

    public final void update() {
        // maxY is the scroll range: the height of the listed lines minus the visible area between
        // the bars, plus a 40-pixel margin. For example, 40 lines on a 320-pixel screen with
        // 30-pixel bars give 39*15 - (320 - 60) + 40 = 365.
        this.maxY = (this.lines.size() - 1) * 15 - (GameCanvas.screenHeight - (GameImages.transparentBar.getHeight() << 1)) + 40;
        if (this.maxY < 0) {
            this.maxY = 0;
        }

        this.targetX = 0;
        this.posX = 0;
        this.targetY = 0;
        this.posY = 0;
    }

    public final void drawOverlay(Graphics gc) {
        gc.setClip(0, GameImages.transparentBar.getHeight(), GameCanvas.screenWidth, GameCanvas.screenHeight - (GameImages.transparentBar.getHeight() << 1));
        // scrollY is the target and scrollX the drawn offset. Each frame adds four times the gap
        // to pendingX, moves scrollX by pendingX/16 and keeps the remainder in the low four bits,
        // so the offset closes about a quarter of the gap per frame; for a gap of 45 the delta is
        // 180, the move is 11 and 4 is carried over.
        if (this.scrollX != this.scrollY) {
            this.scrollDelta = this.scrollY - this.scrollX << 2;
            this.pendingX += this.scrollDelta;
            this.scrollX += this.pendingX >> 4;
            this.pendingX &= 15;
            if (this.scrollX < 0) {
                this.scrollX = 0;
            }
        }

        int y = 35;

        for (int index = 0; index < this.lines.size(); ++index) {
            Fonts.drawString(gc, this.lines.elementAt(index).toString(), this.posX + Fonts.defaultFont.getStringWidth(this.lines.elementAt(index).toString()) / 2 + 1, y - this.scrollX, 16777215, 17);
            y += 15;
        }

        // lastLine goes one row below the last listed line and is drawn even when it is empty.
        Fonts.drawString(gc, this.lastLine, this.posX + Fonts.defaultFont.getStringWidth(this.lastLine) / 2 + 1, y - this.scrollX, 16777215, 17);
    }

    public final void handleInput(boolean[] keys, boolean[] previousKeys, int[] arrows) {
        // keys[13] and keys[12] move the target by 45 pixels (three rows) and clamp it to 0..maxY.
        // Only keys[12] is cleared here, before the base class sees the keys.
        if (keys[13]) {
            this.scrollY += 45;
            if (this.scrollY > this.maxY) {
                this.scrollY = this.maxY;
            }
        } else if (keys[12]) {
            keys[12] = false;
            this.scrollY -= 45;
            if (this.scrollY < 0) {
                this.scrollY = 0;
            }
        }

        super.handleInput(keys, previousKeys, arrows);
        this.updateScroll();
    }

    /**
     * After the base class moves the selection, targetY is set so that the newly selected item's
     * centre sits at half the screen height; both directions use the same formula, and an
     * unchanged index leaves targetY alone.
     */
    public final void onPointerDragged(int x, int y) {
        int previousIndex = this.selectedIndex;
        super.onPointerDragged(x, y);
        if (previousIndex > this.selectedIndex) {
            ListItem item = (ListItem) this.items.elementAt(this.selectedIndex);
            this.targetY = item.y + item.getHeight() / 2 - GameCanvas.halfHeight;
        } else if (previousIndex < this.selectedIndex) {
            ListItem item = (ListItem) this.items.elementAt(this.selectedIndex);
            this.targetY = item.y + item.getHeight() / 2 - GameCanvas.halfHeight;
        }
    }

    /**
     * Undoes whatever translation the context already has, then shifts by the panel's own offset,
     * so drawing lands relative to posX and posY regardless of earlier translates.
     */
    public final void resetTransform(Graphics gc) {
        gc.translate(-gc.getTranslateX(), -gc.getTranslateY());
        gc.translate(-this.posX, -this.posY);
    }
}
