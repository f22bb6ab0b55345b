/*
 * Shows one list of Widget rows whose row height, soft keys and input rules follow screenMode.
 * Callers fill it through setItems or setItemsAndCounts; both run rebuildMenu, which resets the
 * selection, recomputes row height and scroll range through update, and rebuilds the three
 * soft-key buttons. handleInput and the pointer handlers move selectedRow and set targetY so the
 * chosen row sits mid-screen, and paint draws up to visibleCount rows offset by the scroll
 * position. The views of modes 6 and 7 live in the shared static HallScreen.menuMode, so switching
 * views rewrites that value and then rebuilds this screen. Activating a row either sends a request
 * to the server or makes another screen HallScreen.currentPanel.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;

/**
 * List screen whose row height, soft-key labels, paging and selection rules all depend on
 * screenMode and, for modes 6 and 7, on HallScreen.menuMode.
 */
public class AccountListScreen extends ListPanel {

    /**
     * Boundary that openDetail uses between gateway rows and top-up rows; it starts at 0, so until
     * something sets it no row goes through the gateway.
     */
    public int smsRowCount = 0;
    /**
     * Pixel height of one row, which drives maxY and the centring of targetY; update sets it, and
     * handleInput sets it again with partly different values.
     */
    private int rowHeight;
    public Vector listRows;
    /**
     * Index of the highlighted row; in mode 7 view 2 it counts from the start of that view, not
     * from the start of listRows.
     */
    public int selectedRow;
    /**
     * rowHeight and the soft-key labels follow a change to this value only after rebuildMenu runs.
     */
    public int screenMode;
    private int pageIndex;
    public boolean needsReload;
    private int cardRewardCount;
    /**
     * Row count of the second reward view; switching views in mode 7 copies it into visibleCount,
     * and the drag handler uses it to clamp the touched index.
     */
    private int itemRewardCount;
    String listTitle;
    private String leftLabel;
    private String centerLabel;
    private String rightLabel;
    /**
     * Number of rows that paint and key navigation treat as present; it can differ from
     * listRows.size(), and key navigation wraps at visibleCount - 1.
     */
    int visibleCount;
    public ListPanel previousScreen;
    private boolean listLoading;

    /**
     * screenMode stays 0, which takes update's default 65-pixel row height, and visibleCount stays
     * 0 until another call sets it, so paint draws no rows after setItems alone.
     */
    public AccountListScreen(String caption) {
        this.listRows = new Vector();
        this.selectedRow = 0;
        this.pageIndex = 0;
        this.needsReload = false;
        this.listTitle = "";
        this.leftLabel = "";
        this.centerLabel = "";
        this.rightLabel = "";
        this.listLoading = false;
        this.caption = caption;
        this.listTitle = caption;
        this.title = caption;
    }

    /**
     * Both arguments are ignored; the screen starts in mode 3 with visibleCount 20, and this
     * constructor sets no caption or title.
     */
    public AccountListScreen(int caption, int extra) {
        this.listRows = new Vector();
        this.selectedRow = 0;
        this.pageIndex = 0;
        this.needsReload = false;
        this.listTitle = "";
        this.leftLabel = "";
        this.centerLabel = "";
        this.rightLabel = "";
        this.listLoading = false;
        this.screenMode = 3;
        this.visibleCount = 20;
    }

    /**
     * The vector is kept as passed, and rebuildMenu can empty it in place: the mode 6 case clears
     * this same vector.
     */
    public final void setItems(Vector items) {
        this.listRows = items;
        this.rebuildMenu();
    }

    /**
     * visibleCount starts at cardRewardCount. In mode 7, cardRewardCount is both the row count of
     * the first view and the offset where the second view's rows begin in listRows.
     */
    public final void setItemsAndCounts(Vector items, int cardRewardCount, int itemRewardCount) {
        this.listRows = items;
        this.cardRewardCount = cardRewardCount;
        this.itemRewardCount = itemRewardCount;
        this.visibleCount = cardRewardCount;
        this.rebuildMenu();
    }

    /**
     * Picks the row height for the current mode and resets the scroll range. Mode 6 with a
     * menuMode outside 1..3 keeps the previous rowHeight.
     */
    public final void update() {
        switch (this.screenMode) {
        case 3:
            this.rowHeight = 55;
            break;

        case 4:
            this.rowHeight = 40;
            break;

        case 6:
            if (HallScreen.menuMode == 1) {
                this.rowHeight = 45;
            } else if (HallScreen.menuMode == 2) {
                this.rowHeight = 50;
            } else if (HallScreen.menuMode == 3) {
                this.rowHeight = 115;
            }
            break;

        case 7:
        case 8:
            this.rowHeight = 40;
            break;

        default:
            this.rowHeight = 65;
            break;
        }

        // Example: 12 rows in mode 4 give maxY = 40 * 12 = 480; the check below keeps the range
        // from going negative.
        this.maxY = this.rowHeight * this.listRows.size();
        if (this.maxY < 0) {
            this.maxY = 0;
        }

        // Scrolling goes back to the top each time the row height and row count are recomputed.
        this.posY = 0;
    }

    public final void rebuildMenu() {
        // The selection is reset before update, so every rebuild starts on the first row.
        this.selectedRow = 0;
        this.update();
        // Each case sets only some labels; a label that a case leaves alone keeps its value from
        // an earlier rebuild, as centerLabel does in mode 5.
        switch (this.screenMode) {
        case 1:
            this.centerLabel = "Xem";
            this.leftLabel = Text.getBackLabel();
            break;

        case 2:
            this.caption = "Bạn bè";
            this.listTitle = "Bạn bè";
            this.centerLabel = "Menu";
            this.rightLabel = "Chat";
            this.leftLabel = Text.getBackLabel();
            break;

        case 3:
            this.centerLabel = Text.getOpenLabel();
            this.rightLabel = "Đọc";
            this.leftLabel = Text.getBackLabel();
            break;

        case 4:
            this.centerLabel = "Nạp";
            this.leftLabel = Text.getBackLabel();
            break;

        case 5:
            this.caption = "Cửa hàng";
            this.listTitle = "Cửa hàng";
            this.rightLabel = "Mua";
            this.leftLabel = Text.getBackLabel();
            break;

        case 6:
            // Mode 6 replaces listRows with this new vector, which is still empty here, so the
            // profile view always ends up with no rows and visibleCount 0.
            Vector items = new Vector();
            this.caption = "Cá nhân";
            this.listTitle = "Cá nhân";
            this.leftLabel = Text.getBackLabel();
            this.pageIndex = 0;
            this.selectedRow = 0;
            // This centres row 0 between the bars. Example: screen height 320 and a 30-pixel bar
            // give 0 - (320 - 60) / 2 = -130.
            this.targetY = this.selectedRow * this.rowHeight - (GameCanvas.screenHeight - (GameImages.transparentBar.getHeight() << 1)) / 2;
            this.updateScroll();
            this.needsReload = false;
            if (HallScreen.menuMode == 1) {
                this.centerLabel = "Đổi mật khẩu";
                this.rightLabel = "";
            } else if (HallScreen.menuMode == 2) {
                this.rightLabel = "";
                this.centerLabel = "";
            } else if (HallScreen.menuMode == 3) {
                this.targetY = 0;
                this.rightLabel = "";
                this.centerLabel = "";
                items.removeAllElements();
            }

            // listRows still refers to the vector the caller passed in, so this empties the
            // caller's vector too.
            this.listRows.removeAllElements();
            this.visibleCount = items.size();
            this.listRows = items;
            // update is run again because listRows has changed. It recomputes maxY and resets posY
            // to 0.
            this.update();
            break;

        case 7:
            this.caption = "Đổi Thưởng";
            this.rightLabel = "Đổi Thưởng";
            this.leftLabel = Text.getBackLabel();
            break;

        case 8:
            this.caption = "Danh sách đổi thưởng thành công";
            this.leftLabel = Text.getBackLabel();
            break;

        case 9:
            this.caption = "Giao dịch chờ duyệt";
            // Only the first row decides the label. Position 1 gets the cancel label, any other
            // position clears rightLabel, and an empty list leaves rightLabel as it was.
            if (this.listRows.size() > 0) {
                if (((TradeRow) this.listRows.elementAt(0)).position == 1) {
                    this.rightLabel = "Hủy Đổi";
                    this.leftLabel = Text.getBackLabel();
                    break;
                }

                this.rightLabel = "";
                this.leftLabel = Text.getBackLabel();
                break;
            }

            this.leftLabel = Text.getBackLabel();
        }

        // Labels are wired crosswise: leftLabel goes on rightKey, centerLabel on leftKey, and
        // rightLabel with TradeButtonAction on centerKey, which is why the cancel label is later
        // written to centerKey.label.
        this.rightKey = new Button(this.leftLabel, new LeftKeyAction(this));
        this.leftKey = new Button(this.centerLabel, new CenterKeyAction(this));
        this.centerKey = new Button(this.rightLabel, new TradeButtonAction(this));
    }

    /**
     * Sends the chosen row's id as the redeem request. In menuMode 2 the row is offset by
     * cardRewardCount, because that view's rows follow the first view's rows in listRows.
     */
    private void openSelected() {
        HallScreen.currentPanel.showLoading();
        if (HallScreen.menuMode == 1) {
            // Example: in view 1, selectedRow 2 sends the id of listRows[2].
            ServerRequest.sendRewardExchange(((RewardLabel) this.listRows.elementAt(this.selectedRow)).id);
        } else if (HallScreen.menuMode == 2) {
            // Example: with cardRewardCount 5, selectedRow 2 in view 2 sends the id of
            // listRows[7].
            ServerRequest.sendRewardExchange(((RewardLabel) this.listRows.elementAt(this.selectedRow + this.cardRewardCount)).id);
        }
    }

    /**
     * Acts only on a row whose position is 1; for any other row nothing is removed and nothing is
     * sent.
     */
    private void cancelSelected() {
        TradeRow row = (TradeRow) this.listRows.elementAt(this.selectedRow);
        if (row.position == 1) {
            this.listRows.removeElementAt(this.selectedRow);
            // visibleCount shrinks with the list so that paint and navigation stay within the
            // shortened list.
            --this.visibleCount;
            // The rows that follow move up one slot, so their stored row numbers are decremented to
            // match.
            this.shiftIndicesFrom(row.row);
            // The selection moves to the row above the removed one, clamped at 0. Example:
            // removing selected row 3 selects row 2, while removing row 0 keeps 0, now on the row
            // that moved up.
            --this.selectedRow;
            if (this.selectedRow < 0) {
                this.selectedRow = 0;
            }
            // The soft-key label is refreshed for the row that is now selected, since that row's
            // position can differ.
            if (this.listRows.size() > 0 && ((TradeRow) this.listRows.elementAt(this.selectedRow)).position == 1) {
                this.centerKey.label = "Hủy Đổi";
            } else {
                this.centerKey.label = "";
            }

            // The list is already edited before this request. The packet of type -67 carries only
            // the trade's transferId, and an exception while writing or sending is caught and not
            // reported.
            HallScreen.currentPanel.showLoading();
            try {
                Packet packet = new Packet((byte) -67);
                packet.getOutput().writeUTF(row.transferId);
                ConnectionManager.getInstance().send(packet);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Decrements row on every row from startIndex onward and shrinks the scroll range by one
     * 55-pixel row, clamped at 0. The shrink uses 55 even when rowHeight is 40.
     */
    void shiftIndicesFrom(int startIndex) {
        // Example: if the removed row stored row 2 in a list now holding 4 rows, the rows at
        // indexes 2 and 3 each have row decremented by one.
        if (this.listRows.size() > 0) {
            for (int i = startIndex; i < this.listRows.size(); ++i) {
                Widget row = (Widget) this.listRows.elementAt(i);
                --row.row;
            }

            if (this.listRows.size() > 0) {
                this.maxY -= 55;
                if (this.maxY < 0) {
                    this.maxY = 0;
                }
            }
        }
    }

    /**
     * Rows below smsRowCount are sent through the gateway. The next seven rows (smsRowCount
     * through smsRowCount+6) open card top-up with carrier index 0 to 6. Any later row does
     * nothing.
     */
    public final void openDetail() {
        // Within this class, openDetail is reached only from onPointerDragged in mode 4.
        RowItem item = (RowItem) this.listRows.elementAt(this.selectedRow);
        if (this.selectedRow < this.smsRowCount) {
            // The row's short code becomes the gateway port before sending; the message text is
            // the gateway prefix, a space and the local player's name.
            GatewayClient.port = item.shortCode;
            GatewayClient.send(GatewayClient.prefix + " " + GameCanvas.localPlayer.name, new ShowSentNoticeAction(this));
        } else if (this.selectedRow >= this.smsRowCount && this.selectedRow <= this.smsRowCount + 6) {
            // Example: with smsRowCount 3, selectedRow 5 picks carrier 2.
            CardTopUpScreen.getInstance().selectCarrier(this.selectedRow - this.smsRowCount);
            // parentScreen is given the panel that is current before the switch below replaces it.
            CardTopUpScreen.getInstance().parentScreen = HallScreen.currentPanel;
            HallScreen.currentPanel = CardTopUpScreen.getInstance();
            HallScreen.menuLocked = true;
        }

    }

    public final void onPointerPressed(int x, int y) {
        // A press does nothing while a popup is open or the screen is loading.
        if (!this.popupOpen) {
            if (!this.loading) {
                GameCanvas.pointerDown = false;
                GameCanvas.pointerDragging = false;
                // Only presses above the bottom bar in modes 7 and 8 count as swipes, and each is
                // measured against the x stored in GameCanvas.pointerX by the previous press.
                if (y < GameCanvas.screenHeight - GameLayout.barHeight - 2 && (this.screenMode == 7 || this.screenMode == 8)) {
                    // Example: a previous x of 200 and a new x of 150 give deltaX 50, which raises
                    // key 14; going from 150 to 200 gives -50 and raises key 15. Moves of 30
                    // pixels or less raise neither key.
                    int deltaX = GameCanvas.pointerX - x;
                    if (deltaX > 30) {
                        GameCanvas.keysJustPressed[14] = true;
                    }

                    if (deltaX < -30) {
                        GameCanvas.keysJustPressed[15] = true;
                    }

                    // Stored so the next press measures its swipe from this x.
                    GameCanvas.pointerX = x;
                }

            }
        }
    }

    /**
     * The first row's y is used as the y where the list begins. Touches above it, at y
     * 30 or more, act as tab arrows, split by which half of the screen was touched.
     */
    public final void onPointerDragged(int x, int y) {
        // Unlike onPointerPressed, the code after this call has no loading check, so drags are
        // handled while loading.
        super.onPointerDragged(x, y);
        if (!this.popupOpen) {
            GameCanvas.pointerDown = false;
            // The && operators bind tighter than ||: modes 4 and 8 always handle the drag, while
            // modes 7 and 9 handle it only when not dragging; an empty list has no rows to touch.
            if (this.listRows.size() > 0 && (this.screenMode == 4 || this.screenMode == 7 && !GameCanvas.pointerDragging || this.screenMode == 8 || this.screenMode == 9 && !GameCanvas.pointerDragging)) {
                if (y < ((Widget) this.listRows.elementAt(0)).y || y >= GameCanvas.screenHeight - GameImages.transparentBar.getHeight() - 2) {
                    if (y < ((Widget) this.listRows.elementAt(0)).y && y >= 30) {
                        if (x > GameCanvas.halfWidth) {
                            GameCanvas.keysJustPressed[14] = true;
                            return;
                        }

                        GameCanvas.keysJustPressed[15] = true;
                    }

                    // Touches on the bottom bar, or above the first row but below y 30, end here
                    // without effect.
                    return;
                }

                // Converts the touch to a row index using a fixed 40-pixel row and adding posY for
                // the scrolled distance. Example: first row at y 60, posY 80 and a touch at y 140
                // give (140 - 60 + 80) / 40 = 4.
                y = (y - ((Widget) this.listRows.elementAt(0)).y + this.posY) / 40;
                // Clamps the index to the last row of the current view. These views exclude the
                // trailing itemRewardCount or cardRewardCount rows.
                if ((this.screenMode == 7 && HallScreen.menuMode == 1 || this.screenMode == 8 || this.screenMode == 9) && y >= this.listRows.size() - this.itemRewardCount) {
                    // Example: 10 rows with itemRewardCount 4 clamp any index of 6 or more to 5.
                    y = this.listRows.size() - this.itemRewardCount - 1;
                } else if (this.screenMode == 7 && HallScreen.menuMode == 2 && y >= this.listRows.size() - this.cardRewardCount) {
                    y = this.listRows.size() - this.cardRewardCount - 1;
                } else if (y >= this.listRows.size() && this.screenMode == 4) {
                    y = this.listRows.size() - 1;
                }

                // Touching the row that is already selected activates it, and a first touch only
                // selects it; mode 8 has no action, so a repeat touch there does nothing.
                if (y == this.selectedRow) {
                    if (this.screenMode == 4) {
                        this.openDetail();
                        return;
                    }

                    if (this.screenMode == 7) {
                        this.openSelected();
                        return;
                    }

                    if (this.screenMode == 9) {
                        this.cancelSelected();
                        return;
                    }
                } else {
                    this.selectedRow = y;
                    // In mode 9 the cancel label follows whether the newly touched row has
                    // position 1.
                    if (this.screenMode == 9) {
                        if (((TradeRow) this.listRows.elementAt(this.selectedRow)).position == 1) {
                            this.centerKey.label = "Hủy Đổi";
                        } else {
                            this.centerKey.label = "";
                        }
                    }

                    // Centres the newly selected row between the bars; a negative target is
                    // clamped to 0.
                    this.targetY = this.selectedRow * this.rowHeight - (GameCanvas.screenHeight - (GameImages.transparentBar.getHeight() << 1)) / 2;
                    if (this.targetY < 0) {
                        this.targetY = 0;
                        return;
                    }
                }
            }
        }

    }

    public final void paint(Graphics graphics) {
        int top = 0;
        String tabTitle;
        int lineHeight;
        // Mode 6 draws a view header and the player's details above the rows, with the header text
        // taken from menuMode.
        if (this.screenMode == 6) {
            tabTitle = "";
            if (HallScreen.menuMode == 1) {
                tabTitle = "Th\u00f4ng tin";
            } else if (HallScreen.menuMode == 2) {
                tabTitle = "L\u1ecbch s\u1eed gd";
            } else if (HallScreen.menuMode == 3) {
                tabTitle = "T\u00e0i s\u1ea3n";
            }

            // Screens under 270 pixels tall get 2 pixels of extra line spacing instead of 6.
            if (GameCanvas.screenHeight < 270) {
                lineHeight = Fonts.defaultFont.getLineHeight() + 2;
            } else {
                lineHeight = Fonts.defaultFont.getLineHeight() + 6;
            }

            graphics.setColor(6710886);
            // The header band covers y 29 to 49 in both modes 6 and 7, with the arrow icons placed
            // at one quarter and three quarters of the width.
            graphics.fillRect(-1, 29, GameCanvas.screenWidth + 1, 20);
            graphics.setColor(3114888);
            graphics.drawRect(-1, 29, GameCanvas.screenWidth + 1, 19);
            graphics.setColor(0);
            graphics.drawImage(GameImages.tabIcons[1], 3 * GameCanvas.screenWidth / 4, 37, 10);
            graphics.drawImage(GameImages.tabIcons[3], GameCanvas.screenWidth / 4, 37, 6);
            // The title is centred using the width of 'o' times its length as an estimate.
            // Example: 8 characters 6 pixels wide on a 240-pixel screen start at 5 + 120 - 24 =
            // 101.
            Fonts.drawString(graphics, tabTitle, 5 + GameCanvas.screenWidth / 2 - Fonts.defaultFont.getCharWidth('o') * tabTitle.length() / 2, 30, 16777215, 0);
            if (HallScreen.menuMode == 1) {
                Fonts.drawString(graphics, "Id: " + GameCanvas.localPlayer.name, GameImages.iconN.getWidth() + 20, 60, 3702434, 0);
                Fonts.drawString(graphics, "T.khoản: " + GameCanvas.localPlayer.fullName, GameImages.iconN.getWidth() + 20, 60 + GameImages.iconN.getHeight() / 2, 3702434, 0);
                Fonts.drawString(graphics, "Logout : " + GameCanvas.localPlayer.lastLogout, GameImages.iconN.getWidth() + 20, 60 + GameImages.iconN.getHeight(), 3702434, 0);
                // The stat lines start just below the avatar icon, one lineHeight apart.
                top = 61 + GameImages.iconN.getHeight();
                Fonts.drawString(graphics, "Tiền: " + GameCanvas.localPlayer.money + "", 5, top + lineHeight, 3702434, 0);
                Fonts.drawString(graphics, "Thắng-Thua : " + GameCanvas.localPlayer.wins + "-" + GameCanvas.localPlayer.losses, 5, top + 2 * lineHeight, 3702434, 0);
                Fonts.drawString(graphics, "Max money : " + GameCanvas.localPlayer.maxMoney, 5, top + 3 * lineHeight, 3702434, 0);
                Fonts.drawString(graphics, "Đã đổi thưởng : " + GameCanvas.localPlayer.redeemCount + " lần", 5, top + 4 * lineHeight, 3702434, 0);
                Fonts.drawString(graphics, "Phone : " + GameCanvas.localPlayer.phone, 5, top + 5 * lineHeight, 3702434, 0);
                Fonts.drawString(graphics, "G.Tính: " + (GameCanvas.localPlayer.gender == 1 ? "Nam" : "Nữ"), 5, top + lineHeight * 6, 3702434, 0);
                // Gender 1 draws iconN and any other value draws iconO.
                graphics.drawImage(GameCanvas.localPlayer.gender == 1 ? GameImages.iconN : GameImages.iconO, 10, 30 + Fonts.defaultFont.getLineHeight() + 20, 20);
                // Row painting that follows is clipped to a band that starts just above the fifth
                // stat line.
                graphics.setClip(0, top + 5 * lineHeight - 5, GameCanvas.screenWidth, GameCanvas.screenHeight - GameLayout.barHeight - 23 - 5 - 100);
            } else {
                Fonts.drawString(graphics, "Id: " + GameCanvas.localPlayer.name, GameImages.iconN.getWidth() + 20, 60, 3702434, 0);
                Fonts.drawString(graphics, "T.khoản: " + GameCanvas.localPlayer.fullName, GameImages.iconN.getWidth() + 20, 60 + GameImages.iconN.getHeight() / 2, 3702434, 0);
                Fonts.drawString(graphics, "Logout : " + GameCanvas.localPlayer.lastLogout, GameImages.iconN.getWidth() + 20, 60 + GameImages.iconN.getHeight(), 3702434, 0);
                graphics.drawImage(GameCanvas.localPlayer.gender == 1 ? GameImages.iconN : GameImages.iconO, 10, 30 + Fonts.defaultFont.getLineHeight() + 20, 20);
                // Views 2 and 3 show only the three lines beside the avatar, so their row area
                // starts at y 63.
                graphics.setClip(0, 63, GameCanvas.screenWidth, GameCanvas.screenHeight - GameLayout.barHeight - 23 - 5 - 40);
            }
        } else if (this.screenMode == 7) {
            tabTitle = "";
            if (HallScreen.menuMode == 1) {
                tabTitle = "Thẻ Cào";
            } else if (HallScreen.menuMode == 2) {
                tabTitle = "Vật Phẩm";
            }

            graphics.setColor(6710886);
            graphics.fillRect(-1, 29, GameCanvas.screenWidth + 1, 20);
            graphics.setColor(3114888);
            graphics.drawRect(-1, 29, GameCanvas.screenWidth + 1, 19);
            graphics.setColor(0);
            graphics.drawImage(GameImages.tabIcons[1], 3 * GameCanvas.screenWidth / 4, 37, 10);
            graphics.drawImage(GameImages.tabIcons[3], GameCanvas.screenWidth / 4, 37, 6);
            Fonts.drawString(graphics, tabTitle, 5 + GameCanvas.screenWidth / 2 - Fonts.defaultFont.getCharWidth('o') * tabTitle.length() / 2, 30, 16777215, 0);
            // Mode 7 rows are clipped to an area that starts at y 45.
            graphics.setClip(0, 45, GameCanvas.screenWidth, GameCanvas.screenHeight - GameLayout.barHeight - 23 - 5 - 40);
        } else {
            // Other modes clip rows to the area from y 23 down to just above the bottom bar.
            graphics.setClip(0, 23, GameCanvas.screenWidth, GameCanvas.screenHeight - GameLayout.barHeight - 23 - 5);
        }

        // Rows keep their own coordinates, and scrolling only moves the origin.
        graphics.translate(-this.posX, -this.posY);
        // Paints at most visibleCount rows, and never more than listRows holds.
        int count = this.visibleCount > this.listRows.size() ? this.listRows.size() : this.visibleCount;

        for (int i = 0; i < count; ++i) {
            // Mode 7 menuMode 2 paints rows from cardRewardCount onward while keeping the selection
            // index local to that view. The other two branches run the same code.
            if (this.screenMode != 7 || HallScreen.menuMode != 2) {
                if (this.screenMode != 7 || HallScreen.menuMode != 1 && this.screenMode != 8 && this.screenMode != 9) {
                    if (i == this.selectedRow) {
                        ((Widget) this.listRows.elementAt(i)).setColour(16777215);
                    } else {
                        ((Widget) this.listRows.elementAt(i)).setColour(10223674);
                    }

                    ((Widget) this.listRows.elementAt(i)).paint(graphics);
                } else {
                    if (i == this.selectedRow) {
                        ((Widget) this.listRows.elementAt(i)).setColour(16777215);
                    } else {
                        ((Widget) this.listRows.elementAt(i)).setColour(10223674);
                    }

                    ((Widget) this.listRows.elementAt(i)).paint(graphics);
                }
            } else {
                // Example: with cardRewardCount 3, i 0 paints listRows[3], highlighted when
                // selectedRow is 0.
                if (i == this.selectedRow) {
                    ((Widget) this.listRows.elementAt(i + this.cardRewardCount)).setColour(16777215);
                } else {
                    ((Widget) this.listRows.elementAt(i + this.cardRewardCount)).setColour(10223674);
                }

                ((Widget) this.listRows.elementAt(i + this.cardRewardCount)).paint(graphics);
            }
        }

        // The clip goes back to the full screen so that the base class paint is not cut to the
        // list area.
        graphics.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        super.paint(graphics);
    }

    public final void handleInput(boolean[] keyStates, boolean[] keyFlags, int[] keyCodes) {
        // Number of items in one grid row in mode 5.
        int perRow;
        if (!this.popupOpen) {
            if (!this.loading) {
                // This checks the base class's items, not listRows, so the navigation below runs
                // only while that list is empty.
                if (this.items.size() == 0) {
                    // Row height is set again on every input pass, with values that differ from
                    // update for mode 6 (20, 40, 100 against 45, 50, 115) and mode 9 (40 against
                    // the default 65). The scroll targets below use these values, while maxY keeps
                    // the one update computed.
                    switch (this.screenMode) {
                    case 3:
                        this.rowHeight = 55;
                        break;

                    case 4:
                        this.rowHeight = 40;
                        break;

                    case 6:
                        if (HallScreen.menuMode == 1) {
                            this.rowHeight = 20;
                        } else if (HallScreen.menuMode == 2) {
                            this.rowHeight = 40;
                        } else if (HallScreen.menuMode == 3) {
                            this.rowHeight = 100;
                        }
                        break;

                    case 7:
                    case 8:
                    case 9:
                        this.rowHeight = 40;
                        break;

                    default:
                        this.rowHeight = 65;
                    }

                    if (this.screenMode == 5) {
                        // Example: a 240-pixel screen and a 25-pixel icon give (240 - 40) / 50 = 4
                        // items per row.
                        perRow = (GameCanvas.screenWidth - 40) / (GameImages.iconN.getWidth() << 1);
                        if (GameCanvas.keysJustPressed[12]) {
                            GameCanvas.keysJustPressed[12] = false;
                            // Moves back one grid row; going below 0 wraps to the last item, not
                            // to the same column.
                            this.selectedRow -= perRow;
                            if (this.selectedRow < 0) {
                                this.selectedRow = this.visibleCount - 1;
                            }

                            // The scroll target uses the grid row, so selectedRow 9 with perRow 4
                            // scrolls to row 2.
                            this.targetY = this.selectedRow / perRow * this.rowHeight - (GameCanvas.screenHeight - (GameImages.transparentBar.getHeight() << 1)) / 2;
                            if (this.targetY < 0) {
                                this.targetY = 0;
                            }
                        } else if (GameCanvas.keysJustPressed[13]) {
                            GameCanvas.keysJustPressed[13] = false;
                            this.selectedRow += perRow;
                            if (this.selectedRow > this.visibleCount - 1) {
                                this.selectedRow = 0;
                            }

                            this.targetY = this.selectedRow / perRow * this.rowHeight - (GameCanvas.screenHeight - (GameImages.transparentBar.getHeight() << 1)) / 2;
                            if (this.targetY < 0) {
                                this.targetY = 0;
                            }
                        } else if (GameCanvas.keysJustPressed[15]) {
                            GameCanvas.keysJustPressed[15] = false;
                            ++this.selectedRow;
                            if (this.selectedRow > this.visibleCount - 1) {
                                this.selectedRow = 0;
                                this.targetY = this.selectedRow / perRow * this.rowHeight - (GameCanvas.screenHeight - (GameImages.transparentBar.getHeight() << 1)) / 2;
                            }

                            // The scroll moves only when the selection lands on the first column,
                            // which happens when it enters a new grid row.
                            if (this.selectedRow % perRow == 0) {
                                this.targetY = this.selectedRow / perRow * this.rowHeight - (GameCanvas.screenHeight - (GameImages.transparentBar.getHeight() << 1)) / 2;
                            }

                            if (this.targetY < 0) {
                                this.targetY = 0;
                            }
                        } else if (GameCanvas.keysJustPressed[14]) {
                            GameCanvas.keysJustPressed[14] = false;
                            --this.selectedRow;
                            if (this.selectedRow < 0) {
                                this.selectedRow = this.visibleCount - 1;
                                this.targetY = this.selectedRow / perRow * this.rowHeight - (GameCanvas.screenHeight - (GameImages.transparentBar.getHeight() << 1)) / 2;
                            }

                            // Stepping left into the previous grid row lands on its last column,
                            // so the target is recomputed only on reaching column 0 or on a wrap.
                            if (this.selectedRow % perRow == 0) {
                                this.targetY = this.selectedRow / perRow * this.rowHeight - (GameCanvas.screenHeight - (GameImages.transparentBar.getHeight() << 1)) / 2;
                            }

                            if (this.targetY < 0) {
                                this.targetY = 0;
                            }
                        }
                    } else if (GameCanvas.keysJustPressed[12]) {
                        GameCanvas.keysJustPressed[12] = false;
                        --this.selectedRow;
                        if (this.selectedRow < 0) {
                            this.selectedRow = this.visibleCount - 1;
                        }

                        // Mode 6 leaves extra room for the profile header, 130 pixels in view 1
                        // and 40 in view 2; any other view scrolls in fixed 30-pixel steps
                        // instead.
                        if (this.screenMode == 6) {
                            if (HallScreen.menuMode == 1) {
                                this.targetY = this.selectedRow * this.rowHeight - (GameCanvas.screenHeight - 130 - (GameImages.transparentBar.getHeight() << 1)) / 2;
                            } else if (HallScreen.menuMode == 2) {
                                this.targetY = this.selectedRow * this.rowHeight - (GameCanvas.screenHeight - 40 - (GameImages.transparentBar.getHeight() << 1)) / 2;
                            } else {
                                this.targetY -= 30;
                            }
                        } else {
                            // The size check guards the cast, and the label follows whether the
                            // new row has position 1.
                            if (this.screenMode == 9 && this.listRows.size() > 0) {
                                if (((TradeRow) this.listRows.elementAt(this.selectedRow)).position == 1) {
                                    this.centerKey.label = "Hủy Đổi";
                                } else {
                                    this.centerKey.label = "";
                                }
                            }

                            this.targetY = this.selectedRow * this.rowHeight - (GameCanvas.screenHeight - (GameImages.transparentBar.getHeight() << 1)) / 2;
                        }

                        if (this.targetY < 0) {
                            this.targetY = 0;
                        }
                    } else if (GameCanvas.keysJustPressed[13]) {
                        GameCanvas.keysJustPressed[13] = false;
                        ++this.selectedRow;
                        if (this.selectedRow > this.visibleCount - 1) {
                            this.selectedRow = 0;
                        }

                        if (this.screenMode == 6) {
                            if (HallScreen.menuMode == 1) {
                                // Moving down in view 1 puts the row at the top of the area
                                // instead of centring it.
                                this.targetY = this.selectedRow * this.rowHeight;
                            } else if (HallScreen.menuMode == 2) {
                                this.targetY = this.selectedRow * this.rowHeight - (GameCanvas.screenHeight - 40 - (GameImages.transparentBar.getHeight() << 1)) / 2;
                            } else {
                                this.targetY += 30;
                                // The 30-pixel steps stop at maxY.
                                if (this.targetY > this.maxY) {
                                    this.targetY = this.maxY;
                                }
                            }
                        } else {
                            if (this.screenMode == 9 && this.listRows.size() > 0) {
                                if (((TradeRow) this.listRows.elementAt(this.selectedRow)).position == 1) {
                                    this.centerKey.label = "Hủy Đổi";
                                } else {
                                    this.centerKey.label = "";
                                }
                            }

                            this.targetY = this.selectedRow * this.rowHeight - (GameCanvas.screenHeight - (GameImages.transparentBar.getHeight() << 1)) / 2;
                        }

                        if (this.targetY < 0) {
                            this.targetY = 0;
                        }
                    } else if (GameCanvas.keysJustPressed[14]) {
                        GameCanvas.keysJustPressed[14] = false;
                        // The left key lowers menuMode to no less than 1 and rebuilds the screen
                        // for that view.
                        if (this.screenMode == 6) {
                            if (HallScreen.menuMode > 1) {
                                --HallScreen.menuMode;
                                this.rebuildMenu();
                            }
                        } else if (this.screenMode == 7) {
                            // Both keys swap between the two reward views. visibleCount is set
                            // before rebuildMenu, whose mode 7 case leaves it as set.
                            if (HallScreen.menuMode == 1) {
                                HallScreen.menuMode = 2;
                                this.visibleCount = this.itemRewardCount;
                            } else {
                                HallScreen.menuMode = 1;
                                this.visibleCount = this.cardRewardCount;
                            }

                            this.rebuildMenu();
                            this.selectedRow = 0;
                            this.targetY = 0;
                        }
                    } else if (GameCanvas.keysJustPressed[15]) {
                        GameCanvas.keysJustPressed[15] = false;
                        if (this.screenMode == 6) {
                            // The right key raises menuMode only from 1 to 2, so these keys never
                            // reach view 3, though the left key can leave it.
                            if (HallScreen.menuMode < 2) {
                                ++HallScreen.menuMode;
                                this.rebuildMenu();
                            }
                        } else if (this.screenMode == 7) {
                            if (HallScreen.menuMode == 1) {
                                HallScreen.menuMode = 2;
                                this.visibleCount = this.itemRewardCount;
                            } else {
                                HallScreen.menuMode = 1;
                                this.visibleCount = this.cardRewardCount;
                            }

                            this.rebuildMenu();
                            this.selectedRow = 0;
                            this.targetY = 0;
                        }
                    }
                }
            }
        }

        // The base class gets input even while a popup is open or loading, and updateScroll runs
        // after every pass.
        super.handleInput(keyStates, keyFlags, keyCodes);
        this.updateScroll();
    }

    /**
     * Gives other classes in the package read access to the private rowHeight.
     */
    static int getRowHeight(AccountListScreen screen) {
        return screen.rowHeight;
    }

    /**
     * Package entry points to the private openSelected and cancelSelected.
     */
    static void performOpenSelected(AccountListScreen screen) {
        screen.openSelected();
    }

    static void performCancelSelected(AccountListScreen screen) {
        screen.cancelSelected();
    }
}
