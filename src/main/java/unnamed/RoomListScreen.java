/*
 * Shows a room's tables as a grid of TableButton cells, columns - 1 per row, with key and touch
 * navigation, eased vertical scrolling and joining of the selected table. The selection is kept
 * three ways at once: selectedRoomIndex into rooms plus the pixel position selectedX/selectedY,
 * and every move updates them together. targetY follows selectedY, and updateScroll moves posY
 * toward it each frame. recalcRows must run after rooms changes so the row count and maxY match
 * the list.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;

public final class RoomListScreen extends ListPanel {
    /**
     * Static, shared by all instances; joinRoom sets it to the table name it sends to the server.
     */
    public static String selectedRoom = "";
    /**
     * TableButton cells in display order; index i sits at row i / (columns - 1), column i %
     * (columns - 1).
     */
    public Vector rooms = new Vector();
    /**
     * One more than the cells per row, so most formulas use columns - 1; a 240-pixel screen gives
     * 240 / 54 + 1 = 5, that is 4 cells per row.
     */
    private int columns = 0;
    /**
     * Holds the number of grid rows, rooms divided by cells per row and rounded up, used for
     * scroll limits and touch clamping.
     */
    private int pageCount = 0;
    private int gridLeft;
    public static Vector waitingNames = new Vector();
    public static Vector waitingInfo = new Vector();
    /**
     * True while the password field is shown; onPointerDragged ignores touches while it is set.
     */
    private boolean passwordPromptOpen = false;
    public String tablePassword = "";
    public TextField inputBox;
    private int selectedX;
    private int selectedY;
    /**
     * Pixel pitch of the grid, used both as row height and as column spacing.
     */
    private int rowHeight = 54;
    public int selectedRoomIndex = 0;
    /**
     * 1-based grid position of the table last joined, set in joinRoom.
     */
    public static int tableNumber = 0;
    public static String tableLabel = "";

    public RoomListScreen(String caption, String text) {
        this.caption = caption;
        this.title = caption;
        this.optionsStartY = GameLayout.barHeight + 2;
        this.columns = GameCanvas.screenWidth / this.rowHeight + 1;
        // Centres the grid: screen width minus all cells and the 14-pixel gaps between them,
        // halved; with width 240, columns 5 and a cellWidth of 40, (240 - 160 - 42) / 2 = 19.
        this.gridLeft = GameCanvas.screenWidth - (this.columns - 1) * TableButton.cellWidth - (this.columns - 2) * 14;
        this.gridLeft /= 2;
        this.selectedX = this.gridLeft;
        // 47 is the y of the first row, the same origin selectRoom uses.
        this.selectedY = 47;
        this.recalcRows();
        this.leftKey = new Button("Menu", new RoomListMenuAction(this));
        this.centerKey = new Button("Vào", new JoinSelectedRoomAction(this));
        this.rightKey = new Button("Thoát", new LeaveRoomAction(this));
    }

    public final void recalcRows() {
        // Rounds rooms up to whole rows: 9 rooms at 4 per row gives 2 plus 1 = 3; update then
        // resets the scroll to the top and recomputes maxY from that count.
        this.pageCount = this.rooms.size() / (this.columns - 1);
        if (this.rooms.size() % (this.columns - 1) != 0) {
            ++this.pageCount;
        }
        this.update();
    }

    /**
     * Recomputes the grid margin, scroll limit and row count for the new size; columns is not
     * recalculated, so cells per row stay as the constructor set them.
     */
    public final void onSizeChanged(int width, int height) {
        super.onSizeChanged(width, height);
        GameLayout.truncateText(this.title, (GameCanvas.screenWidth - 40) / 3);
        this.gridLeft = GameCanvas.screenWidth - (this.columns - 1) * TableButton.cellWidth - (this.columns - 2) * 14;
        this.gridLeft /= 2;
        this.maxY = this.pageCount * this.rowHeight - GameCanvas.screenHeight + GameLayout.barHeight + 30 + 17;
        if (this.maxY < 0) {
            this.maxY = 0;
        }
        this.pageCount = this.rooms.size() / (this.columns - 1);
        if (this.rooms.size() % (this.columns - 1) != 0) {
            ++this.pageCount;
        }
    }

    /**
     * Does nothing when the list is empty.
     */
    public final void joinRoom() {
        if (this.rooms.size() > 0) {
            TableButton room;
            // A room whose minCoin is above the balance prompts a top-up instead of joining.
            if ((room = (TableButton) this.rooms.elementAt(this.selectedRoomIndex)).minCoin
                    > GameCanvas.localPlayer.getBalance()) {
                HallScreen.currentPanel.showDialog(
                        new StringBuffer().append("Bạn cần có ít nhất ").append(room.minCoin).append(
                                        Text.currency).append(" để vào phòng. Bạn có muốn nạp thêm").append(
                                        Text.currency).append("?").toString(),
                        new Button(Text.yes(), new AcceptRoomTopUpAction(this)),
                        new Button(Text.no(), new DeclineRoomTopUpAction(this)),
                        null);
            } else if (room.passwordFlag == 0) {
                // Flag 0 joins at once; a table with a password asks for it in the text field first.
                this.showLoading();
                // The table name is parsed as an int for the request, so a non-numeric name throws
                // NumberFormatException here.
                ServerRequest.sendJoinRoom(Integer.parseInt(selectedRoom = room.name), this.tablePassword);
                // tableNumber is the grid position, not the server's table name: index 0 becomes
                // table 1, shown as "Bàn: 1".
                tableNumber = this.selectedRoomIndex + 1;
                tableLabel = new StringBuffer().append("Bàn: ").append(tableNumber).toString();
            } else {
                RoomListScreen self = this;
                this.passwordPromptOpen = true;
                // The field spans the screen width minus 2-pixel margins just above the bottom bar
                // and takes focus; its Enter and Cancel buttons act through TableSelectAction and
                // RoomCloseAction.
                self.inputBox = new TextField("", 30, 0);
                self.inputBox.setSize(GameCanvas.screenWidth - 4, GameLayout.barHeight);
                self.inputBox.setPosition(2 + self.posX, GameCanvas.screenHeight - 25 - GameLayout.barHeight);
                self.inputBox.centerButton = new Button(Text.enterLabel(), new TableSelectAction(self));
                self.inputBox.rightButton = new Button(Text.cancelLabel(), new RoomCloseAction(self));
                self.addItem(self.inputBox);
                self.selectItem(self.inputBox);
            }
        }

    }

    public final void update() {
        // Setting both position and target jumps to the top with no easing.
        this.posX = this.targetX = 0;
        this.posY = this.targetY = 0;
        // maxY is the total row height minus the visible area, clamped to 0 when all rows fit; 3
        // rows on a 320-pixel screen with a 20-pixel bar give 162 - 320 + 40 + 27 < 0, so maxY is
        // 0.
        this.maxY = this.pageCount * this.rowHeight - GameCanvas.screenHeight + (GameLayout.barHeight << 1) + 27;
        if (this.maxY < 0) {
            this.maxY = 0;
        }
    }

    /**
     * Eases toward the target: the y step is (targetY - posY) * 4 added to a 4-bit fraction
     * accumulator and shifted right by 4, so each frame covers about a quarter of the gap, 25
     * pixels of a 100-pixel gap. The x axis uses a smaller scale. Both are clamped to 0..maxX and
     * 0..maxY.
     */
    public final void updateScroll() {
        if (this.posX != this.targetX || this.posY != this.targetY) {
            this.velocityX = this.targetX - this.posX << 5;
            this.velocityY = this.targetY - this.posY << 2;
            this.fractionX += this.velocityX;
            this.posX += this.fractionX >> 10;
            this.fractionX &= 15;
            this.fractionY += this.velocityY;
            this.posY += this.fractionY >> 4;
            this.fractionY &= 15;
            if (this.posX < 0) {
                this.posX = 0;
            }

            if (this.posX > this.maxX) {
                this.posX = this.maxX;
            }

            if (this.posY < 0) {
                this.posY = 0;
            }

            if (this.posY > this.maxY) {
                this.posY = this.maxY;
            }
        }

    }

    public final void drawOverlay(Graphics g) {
        // Clips to the band below the 26-pixel header and above the bottom bar so scrolled cells
        // do not cover them.
        g.setClip(this.posX, this.posY + 26, GameCanvas.screenWidth,
                GameCanvas.screenHeight - GameLayout.barHeight - 30);
        int row;
        int count;
        int y;
        if (this.rooms.size() > 0) {
            row = 0;
            count = 0;
            int roomsInRow;
            // The first row holds at most columns - 1 cells, fewer when the list is shorter.
            if ((roomsInRow = this.columns - 1) > this.rooms.size()) {
                roomsInRow = this.rooms.size();
            }

            while (row < this.rooms.size()) {
                for (y = 0; y < roomsInRow; ++y) {
                    int cellY;
                    // cellY is 43 + count * rowHeight in content coordinates, so row 2 at pitch 54
                    // is at 151; only cells inside the visible band are drawn.
                    if ((cellY = 30 + count * this.rowHeight + 13) + TableButton.cellWidth >= this.posY + 30
                            && cellY + TableButton.cellWidth < 30 + this.posY + GameCanvas.screenHeight) {
                        ((TableButton) this.rooms.elementAt(y + row)).drawButton(g,
                                this.gridLeft + y * this.rowHeight + this.posX, cellY);
                        // The cell matching the selected room's name also gets the locked overlay
                        // and a status drawn 35 pixels right and 12 above.
                        if (((TableButton) this.rooms.elementAt(y + row)).name
                                == ((TableButton) this.rooms.elementAt(this.selectedRoomIndex)).name) {
                            ((TableButton) this.rooms.elementAt(this.selectedRoomIndex)).drawLockedButton(g,
                                    this.gridLeft + y * this.rowHeight + this.posX, cellY);
                            ((TableButton) this.rooms.elementAt(this.selectedRoomIndex)).drawStatus(g,
                                    this.gridLeft + y * this.rowHeight + this.posX + 35, cellY - 12);
                        }
                    }
                }

                ++count;
                row += roomsInRow;
                // The next row holds what remains, capped at columns - 1; 9 rooms at 4 per row
                // draw rows of 4, 4 and 1.
                if ((roomsInRow = this.rooms.size() - row) > this.columns - 1) {
                    roomsInRow = this.columns - 1;
                }
            }
        }

        // Restores the full-screen clip so drawing after this method is not cut.
        g.setClip(this.posX, this.posY, GameCanvas.screenWidth, GameCanvas.screenHeight);
    }

    /**
     * Arrow moves apply only with no popup, no added items such as the password field, and no
     * loading; pressed[13] moves down a row, 12 up, 14 left, 15 right. The arrays always go on to
     * super.handleInput.
     */
    public final void handleInput(boolean[] pressed, boolean[] held, int[] codes) {
        if (!this.popupOpen && this.items.size() == 0 && !this.loading) {
            if (pressed[13]) {
                // Down needs a further row below selectedY; if the step passes the last room, the
                // selection clamps to the last room and selectedX moves to its column.
                if (this.selectedY < this.pageCount * this.rowHeight - 30 - 21) {
                    this.selectedRoomIndex += this.columns - 1;
                    this.selectedY += this.rowHeight;
                    this.targetY = this.selectedY - GameCanvas.halfHeight;
                    if (this.selectedRoomIndex >= this.rooms.size()) {
                        this.selectedRoomIndex = this.rooms.size() - 1;
                        this.selectedX = this.gridLeft + this.selectedRoomIndex % (this.columns - 1) * this.rowHeight;
                    }
                }
            } else if (pressed[12]) {
                // Up stops at the first row, whose selectedY is 47.
                if (this.selectedY > 51) {
                    this.selectedRoomIndex -= this.columns - 1;
                    this.selectedY -= this.rowHeight;
                    this.targetY = this.selectedY - GameCanvas.halfHeight;
                }
            } else if (pressed[14]) {
                if (this.selectedRoomIndex > 0) {
                    // Moving left from a row's first cell wraps to the last column of the row
                    // above.
                    if (this.selectedRoomIndex % (this.columns - 1) == 0 && this.selectedY > 43) {
                        this.selectedY -= this.rowHeight;
                        this.targetY = this.selectedY - GameCanvas.halfHeight;
                    }

                    if (this.selectedX > this.gridLeft) {
                        this.selectedX -= this.rowHeight;
                    } else {
                        this.selectedX = this.gridLeft + (this.columns - 2) * this.rowHeight;
                    }

                    --this.selectedRoomIndex;
                    // The press is cleared before super.handleInput receives the array.
                    pressed[14] = false;
                }
            } else if (pressed[15]) {
                if (this.selectedRoomIndex < this.rooms.size() - 1) {
                    ++this.selectedRoomIndex;
                    this.selectedX += this.rowHeight;
                    // Reaching an index divisible by cells per row wraps to the first column of
                    // the next row, as when 4 per row steps from index 3 to 4.
                    if (this.selectedRoomIndex % (this.columns - 1) == 0) {
                        this.selectedY += this.rowHeight;
                        this.selectedX = this.gridLeft;
                        this.targetY = this.selectedY - GameCanvas.halfHeight;
                    }

                    pressed[15] = false;
                }
            }
        }

        super.handleInput(pressed, held, codes);
    }

    /**
     * Runs the release handling first, then maps the point to a cell: column from x minus
     * gridLeft, row from y plus the scroll offset, each divided by rowHeight and clamped to the
     * grid. With 4 per row and posY 0, a touch 120 right of gridLeft and 60 below top is column 2,
     * row 1, index 6. Touching the selected cell again sets GameCanvas.keysJustPressed[16] instead
     * of reselecting it.
     */
    public final void onPointerDragged(int x, int y) {
        this.onPointerReleased(x, y);
        if (!this.popupOpen && !this.loading && !this.passwordPromptOpen) {
            int top = GameLayout.barHeight + 4;
            if (y >= top && y < GameCanvas.screenHeight - GameLayout.barHeight - 2) {
                int col = (x - this.gridLeft) / this.rowHeight;
                int row = (y + this.posY - top) / this.rowHeight;
                if (col >= this.columns - 1) {
                    col = this.columns - 2;
                }

                if (row > this.pageCount) {
                    row = this.pageCount;
                }

                if (col < 0) {
                    col = 0;
                }

                if (row < 0) {
                    row = 0;
                }

                int index;
                // A point past the last room gives an index at or beyond rooms.size(), so the
                // check below skips it and the selection stays unchanged.
                if ((index = row * (this.columns - 1) + col) >= this.rooms.size()
                        && (col -= index - this.rooms.size() + 1) < 0) {
                    col = 0;
                }

                if (index < this.rooms.size()) {
                    if (this.selectedRoomIndex != index) {
                        this.selectedRoomIndex = index;
                    } else {
                        GameCanvas.keysJustPressed[16] = true;
                    }

                    // The selection position is rebuilt from the touched cell, and targetY scrolls
                    // it toward mid-screen.
                    this.selectedY = row * this.rowHeight + top + 13;
                    this.selectedX = col * this.rowHeight + this.gridLeft;
                    this.targetY = this.selectedY - GameCanvas.halfHeight;
                }

            }
        }
    }

    /**
     * Moves the selection to a room as the arrow keys would, so later key moves start from it.
     */
    public final void selectRoom(int index) {
        this.selectedRoomIndex = index;
        this.selectedX = this.gridLeft + index % (this.columns - 1) * this.rowHeight;
        // With 4 per row, index 6 is column 2, row 1, so selectedY = 47 + 54 = 101.
        this.selectedY = 47 + index / (this.columns - 1) * this.rowHeight;
        this.targetY = this.selectedY - GameCanvas.halfHeight;
    }

    /**
     * Linear search comparing names with equals; returns null on an empty list or when no name
     * matches.
     */
    public final TableButton findRoom(String name) {
        int size;
        if ((size = this.rooms.size()) > 0) {
            for (int i = 0; i < size; ++i) {
                TableButton room;
                if ((room = (TableButton) this.rooms.elementAt(i)).name.equals(name)) {
                    return room;
                }
            }
        }

        return null;
    }

    static boolean setPasswordPromptOpen(RoomListScreen screen, boolean open) {
        screen.passwordPromptOpen = false;
        return false;
    }
}
