/*
 * Base screen for a card table with up to seatCount player seats, where seat 0 is the local player
 * and other seats are rotated from server positions. Network handlers fill the seats, change the
 * owner and end rounds through readResults, and many hooks are left empty for subclasses to
 * override. handleInput runs once per cycle: it drives the turn, countdown and penalty timers one
 * step per second, replays pendingResults through pollRound, and routes keys to seat 0.
 * drawOverlay paints the header, the turn bar and every seat. Each seat object is locked while its
 * cards are painted or changed.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;

public class GameTable extends ListPanel {
    /**
     * Seats indexed by screen position, with null meaning empty. Seat 0 is the local player, which
     * setCards, applyResult and the drag handling rely on. The array needs at least seatCount
     * entries, and it stays null until a subclass assigns it.
     */
    public Player[] seats;
    public int seatIndex = 0;
    /**
     * Name of the table owner, set by setCurrentPlayer and compared with the local player's name
     * to decide which menu to show.
     */
    public String currentUser = "";
    public int owed;
    public int potSize;
    public int cardsLeft = 0;
    /**
     * True while a round runs. It switches the header text and the center key label, and it is
     * cleared by resetRound, readResults and reset.
     */
    public boolean inPlay = false;
    public PopupDialog playerList;
    public TextField inputField;
    public int lastDiscard = -1;
    /**
     * Seconds left on the countdown, lowered by one per elapsed second in handleInput after
     * setCountdown stamps countdownStart.
     */
    public int countdown = 0;
    private long countdownStart;
    /**
     * Counts down the same way as countdown, but using penaltyStart.
     */
    protected int penaltyTimer = 0;
    protected long penaltyStart;
    /**
     * One summary line per row of the last results packet, shown in the wait dialog.
     */
    public String[] resultLines = null;
    /**
     * Indexed by the feature byte of each result row. A negative feature prints "-" instead, and
     * entries 6 and 7 are empty text.
     */
    public static String[] handNames = { "Móm", "Nhất", "Nhì", "Ba", "Bét", "ù", "", "", "Ăn trắng", "Chết còn", "Hòa" };
    /**
     * Seconds left for the current turn. turnMax is the full value that the bar is scaled against,
     * and turnStart marks when the last second was counted.
     */
    protected int turnTimer = 0;
    public int turnMax = 0;
    long turnStart;
    public boolean waiting2;
    /**
     * Display name of the player whose turn is timed, drawn beside the bar.
     */
    protected String displayName = "";
    public int ruleIndex = 0;
    public String stakeText = "";
    String[] ruleNames = { "", "" };
    /**
     * Width of the turn bar at full time, one third of the screen width.
     */
    private int barWidth;
    {
        barWidth = GameCanvas.oneThirdWidth;
    }
    public boolean showdown;
    /**
     * Result rows replayed one by one by pollRound. Only rows with type 1 are shown.
     */
    public ServerRequest[] pendingResults = null;
    public int slotX;
    public int slotY;
    /**
     * Time of the last replay step. A positive value enables the replay, and it is set to -10 when
     * no rows remain.
     */
    public long pollTime;
    private static boolean blinkOn = false;

    /**
     * pendingIndex starts at -1 so that the first replay step can pick row 0.
     */
    public GameTable() {
        pendingIndex = -1;
        pendingName = "";
        seatCount = 4;
        closed = false;
        initMenu();
    }

    public void drawOverlay(Graphics canvas) {
        paintHeader(canvas);
        if (turnTimer > 0) {
            Fonts.drawString(canvas, displayName + "", GameCanvas.screenWidth - barWidth - 5, 2, 0xe12b2c, 24);
            // Fraction of turn time left. For example, with turnMax 20 and turnTimer 10, per is
            // 0.5, so the bar is yellow and filled to half of barWidth.
            float per = turnTimer / (float) turnMax;
            float ix = barWidth * per;
            // Above 0.6 the bar is white, from 0.3 up to 0.6 it is yellow, and at 0.3 or below it
            // is red.
            if (per > 0.6)
                canvas.setColor(0xffffff);
            else if (per <= 0.6 && per > 0.3)
                canvas.setColor(0xfad22a);
            else
                canvas.setColor(0xff2a1c);
            canvas.fillRect(GameCanvas.screenWidth - barWidth - 2, 6, (int) ix, 7);
            canvas.setColor(0x387ea2);
            // The outline is drawn after the fill so that the frame stays visible over it.
            canvas.drawRect(GameCanvas.screenWidth - barWidth - 2, 6, barWidth, 7);
        }

        // Seats are painted from last to first, so seat 0, the local player, ends up on top of the
        // others.
        for (int i = (this.seatCount - 1); i >= 0; --i) {
            if (this.seats[i] != null) {
                synchronized (this.seats[i]) {
                    this.seats[i].paint(canvas, this.inPlay);
                }
            }
        }
        // Overlays get a second pass so that they sit above every seat's cards.
        for (int i = 0; i < this.seatCount; ++i) {
            if (this.seats[i] != null)
                this.seats[i].paintOverlay(canvas);
        }
    }

    public final void paintHeader(Graphics g) {
        // The blink state flips every fourth frame.
        if (HallScreen.frameCounter % 4 == 0)
            blinkOn = !blinkOn;
        g.drawImage(GameImages.transparentBar, 0, 0, 0);
        // Before play the header shows the title, table, stake and an optional rule. During play
        // it shows only the stake with the currency.
        if (!this.inPlay) {
            // ruleIndex is used as an index into ruleNames, which has two entries, so only 0 and 1 are
            // valid.
            Fonts.drawString(g, HallScreen.gameTitle + "-" + RoomListScreen.tableLabel + " " + stakeText + (ruleNames[ruleIndex].length() > 0 ? ".Luật : " : "") + ruleNames[ruleIndex], 2, 2, 0xffffff,
                20);
        } else {
            Fonts.drawString(g, "Cược : " + stakeText + Text.currency, 2, 2, 0xffffff, 20);
        }
    }

    public void refreshMenu() {
        // Only the owner, matched without regard to case, gets the start label and menu. Other
        // players keep their keys as they are.
        if (this.currentUser.toLowerCase().equals(GameCanvas.localPlayer.name.toLowerCase())) {
            if (!this.inPlay) {
                centerKey.label = "Bắt đầu";
            } else {
                centerKey.label = Text.readyLabel();
            }
            showStartMenu();
        }
    }

    public void initMenu() {
        // The center key starts with the ready label and runs StartGameCommand.
        centerKey = new Button(Text.readyLabel(), new StartGameCommand(this));
        showLobbyMenu();
    }

    public final void setLocalPlayer(Player lm) {
        this.seated = true;
        // The menu refresh runs before seat 0 is filled. The seats array must already exist, and
        // any player already in seat 0 is replaced.
        this.refreshMenu();
        this.seats[0] = lm;
        this.seats[0].updatePosition();
    }

    public final void setupInviteField() {
        // The invite box takes up to 30 characters and sits 25 pixels plus one bar height above
        // the bottom of the screen. Selecting it gives it focus.
        inputField = new TextField("", 30, 0);
        inputField.setSize(GameCanvas.screenWidth - 4, GameLayout.barHeight);
        inputField.setPosition(1, GameCanvas.screenHeight - 25 - GameLayout.barHeight);
        inputField.centerButton = new Button(Text.sendLabel(), new SendFriendInviteCommand(this));
        inputField.rightButton = new Button(Text.closeLabel(), new CloseDialogCommand(this));
        addItem(inputField);
        selectItem(inputField);
    }

    public void showStartMenu() {
        // The owner's Menu key runs MenuCommand, while showLobbyMenu binds MenuAction for everyone
        // else.
        leftKey = new Button("Menu", new MenuCommand(this));
    }

    public void showLobbyMenu() {
        leftKey = new Button("Menu", new MenuAction(this));
    }

    public void onPause() {
    }

    public void onResume() {
    }

    /**
     * Maps a server seat to a screen seat. With seatCount 4, serverPosition 1 and localPosition 3,
     * the result is -2, which becomes 2. A seat that is already taken is never overwritten.
     * A player whose server position is not known takes the first free seat.
     */
    public final void seatPlayer(Player player, int localPosition) {
        if (this.seats != null) {
            int index;
            // rotate the server position so that the local player's seat comes first
            if ((index = player.serverPosition - localPosition) < 0) {
                // Negative differences wrap around. For example, with 4 seats, serverPosition 0
                // and localPosition 1, the index is -1 + 4 = 3.
                index += this.seatCount;
            }
            // With an unknown position, seats from 1 upward are scanned and seat 0 is never
            // picked. If none is free, index ends on the last occupied seat, so nothing is placed.
            for (int i = 1; player.serverPosition < 0 && i < this.seatCount; i++)
                if (this.seats[index = i] == null)
                    break;
            if (this.seats[index] == null) {
                this.seats[index] = player;
                // The stored position equals the array index, and indexOfPlayer returns it.
                this.seats[index].position = index;
                this.seats[index].updatePosition();
            }
        }
    }

    public final void setPlayerCards(String id, int[] cards) {
        for (int i = 0; i < this.seatCount; ++i) {
            // Names are matched exactly. Only the first match is updated, and an unknown name
            // changes nothing.
            if (this.seats[i] != null && this.seats[i].username.equals(id)) {
                synchronized (this.seats[i]) {
                    this.seats[i].setCards(cards);
                }
                return;
            }
        }
    }

    public final int playerCount() {
        int count = 0;
        for (int i = 0; i < this.seatCount; ++i) {
            if (this.seats[i] != null) {
                count++;
            }
        }
        return count;
    }

    /**
     * Exactly the seats whose name equals curID are marked as the owner, and that player's ready
     * flag is cleared.
     */
    public void setCurrentPlayer(String curID) {
        // The owner name is stored even when seats is still null.
        this.currentUser = curID;
        if (this.seats != null) {
            for (int i = 0; i < this.seatCount; ++i) {
                if (this.seats[i] != null) {
                    if (this.seats[i].username.equals(curID)) {
                        this.seats[i].isOwner = true;
                        this.seats[i].ready = false;
                    } else {
                        this.seats[i].isOwner = false;
                    }
                }
            }

            if (!this.inPlay) {
                // Before play the local owner gets the start key. Everyone else is reset to the
                // ready label unless their key shows cancel-ready, which means that player already
                // pressed ready. Unlike refreshMenu, the names are compared here with case.
                if (curID.equals(GameCanvas.localPlayer.name)) {
                    centerKey.label = "Bắt đầu";
                    showStartMenu();
                } else if (!centerKey.label.equals(Text.cancelReadyLabel())) {
                    centerKey.label = Text.readyLabel();
                    showLobbyMenu();
                }
            } else if (curID.equals(GameCanvas.localPlayer.name)) {
                showStartMenu();
            }
        }
    }

    /**
     * Frees only the first seat with an exactly matching name. The other players keep their
     * positions.
     */
    public final void removePlayer(String id) {
        for (int i = 0; i < this.seatCount; ++i) {
            if (this.seats[i] != null && this.seats[i].username.equals(id)) {
                this.seats[i] = null;
                break;
            }
        }
    }

    public void resetRound() {
        this.inPlay = false;
        if (this.seats != null)
            for (int i = 0; i < this.seatCount; ++i) {
                if (this.seats[i] != null) {
                    // Players stay seated, but their cards, state and status (set to -1) are
                    // cleared under the seat's lock.
                    synchronized (this.seats[i]) {
                        this.seats[i].clearCards();
                        this.seats[i].resetState();
                        this.seats[i].status = -1;
                    }
                }
            }
    }

    public void onEvent(String name, int card) {
    }

    public final void setPlayerMessage(String id, String message) {
        if (this.seats != null)
            for (int i = 0; i < this.seatCount; ++i) {
                if (this.seats[i] != null && this.seats[i].username.equals(id)) {
                    this.seats[i].showMessage(message);
                    break;
                }
            }
    }

    public void onMessage(String name, Packet received) {
        // A non-empty name restarts the bar at turnMax for that player. The name must be seated,
        // because the result of findPlayer is dereferenced.
        if (!name.equals("")) {
            turnTimer = turnMax;
            displayName = findPlayer(name).displayName;
            turnStart = System.currentTimeMillis();
        }
    }

    public final void startTimer(String name, int num) {
        // Same as onMessage, but the number of seconds is given explicitly.
        this.turnTimer = num;
        displayName = findPlayer(name).displayName;
        turnStart = System.currentTimeMillis();
    }

    public void onStart(int[] roles, String[] order) {
        this.lastDiscard = -1;
        this.turnTimer = 0;
        this.turnStart = 0;
        // resetUi shows the waiting label while a new round starts, and the replay of earlier
        // results is dropped.
        resetUi();
        this.pendingResults = null;
    }

    public void applyResult(String id, String name, int[] cards) {
        // The local player is matched exactly and always uses seat 0. Other players are found
        // through their stored position and must be seated.
        if (id.equals(GameCanvas.localPlayer.name)) {
            synchronized (this.seats[0]) {
                this.seats[0].revealCards(cards);
            }
        } else {
            int idx = indexOfPlayer(id);
            synchronized (this.seats[idx]) {
                this.seats[idx].revealCards(cards);
            }
        }
    }

    public final int indexOfPlayer(String uid) {
        for (int i = 0; i < this.seatCount; ++i) {
            if (this.seats[i] != null && this.seats[i].username.toLowerCase().equals(uid.toLowerCase())) {
                // Returns the stored position, not the loop index. The two match for players
                // placed by seatPlayer.
                return this.seats[i].position;
            }
        }
        return -1;
    }

    public final Player findPlayer(String uid) {
        for (int i = 0; i < this.seatCount; ++i) {
            // Matching ignores case, and the method returns null when no seat matches.
            if (this.seats[i] != null && this.seats[i].username.toLowerCase().equals(uid.toLowerCase())) {
                return this.seats[i];
            }
        }
        return null;
    }

    public void onPacket(Packet received, int card) {
    }

    public void readResults(Packet received) {
        try {
            // Row layout: a count byte, then for each row a UTF name, a feature byte and an int of
            // winnings.
            byte lines = received.input().readByte();
            this.resultLines = new String[lines];
            for (int i = 0; i < lines; i++) {
                String name = received.input().readUTF();
                byte feature = received.input().readByte();
                // Only on the Lieng screen, any feature other than 1 or 5 marks the player as a
                // winner.
                if ((feature != 1) && feature != (5)) {
                    if (this instanceof LiengGameScreen) {
                        int index = indexOfPlayer(name);
                        seats[index].winner = true;
                    }
                }
                int winnings = received.input().readInt();
                for (int j = 0; j < this.seatCount; j++) {
                    if (this.seats[j] != null) {
                        if (this.seats[j].username.equals(name)) {
                            this.seats[j].highlights = null;
                            this.seats[j].setResult(feature);
                            // For example, winnings of 500 show "+ 500", -500 shows "-500", and 0
                            // shows "0".
                            this.seats[j].moneyText = (winnings > 0) ? ("+ " + winnings) : (winnings + "");
                            this.seats[j].ready = false;
                            this.seats[j].done = (false);
                            break;
                        }
                    }
                }
                // With feature 2 and winnings 500, the line reads name, then "Nhì - Thắng 500" and
                // the currency. Zero winnings count as "Thua". The name is looked up without
                // regard to case, while the seat loop above matches it exactly.
                this.resultLines[i] = (findPlayer(name).name + ": " + (feature >= 0 ? (handNames[feature] + " - ") : "-") + (winnings > 0 ? "Thắng" : "Thua") + " " + winnings + Text.currency);
            }
            // Once every row has been read, the round ends and the keys are set for owner or
            // guest.
            this.inPlay = false;
            if (this.currentUser.equals(GameCanvas.localPlayer.name)) {
                centerKey.label = "Bắt đầu";
                showStartMenu();
                rightKey.label = "";
            } else {
                centerKey.label = Text.readyLabel();
                showLobbyMenu();
                rightKey.label = "";
            }

            // The dialog opens only when the packet had at least one row.
            if (this.resultLines.length > 0) {
                showWaitDialog(this.resultLines);
            }
            this.turnTimer = 0;
            this.turnStart = 0;
            this.displayName = "";
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void onTick() {
    }

    public void onSession(int pot, int raise, String name, Packet received) {
    }

    public void onNotice(int value, String name, Packet received) {
    }

    public void onPair(String asker, String target) {
    }

    public Player createPlayer(String account, String username, String displayName, String level) {
        return null;
    }

    public final void setCards(int cards[]) {
        synchronized (this.seats[0]) {
            this.seats[0].setCards(cards);
        }
    }

    public void reset() {
        // Empties every seat but keeps the array itself, then clears the owner and the timers.
        for (int i = 0; i < this.seatCount; i++)
            this.seats[i] = null;
        this.currentUser = "";
        this.inPlay = false;
        this.turnTimer = 0;
        this.turnStart = 0;
        this.displayName = "";
        this.countdown = 0;
    }

    public void clearAll() {
        reset();
    }

    /** The local player has left: the list and the text box go, flags are cleared. */
    public void leave() {
        if (inputField != null)
            removeItem(inputField);
        if (playerList != null)
            removeItem(playerList);
        inputField = null;
        playerList = null;
        popupOpen = false;
        changingRoom = false;
        spectator = false;
        // A selectedIndex of -1 is the state in which handleInput may open the chat box.
        selectedIndex = -1;
    }

    /** The server closed the table for this player: leave it as the menu's "Rời bàn" does. */
    public void quit() {
        // The loading view is shown before the leave request goes out.
        showLoading();
        ServerRequest.sendLeave();
    }

    /** Seats lay out their hands again after cards arrived outside a deal. */
    public void refreshCards() {
        for (int i = 0; i < this.seatCount; i++)
            if (this.seats[i] != null)
                this.seats[i].layoutSeat();
    }

    protected final void resetUi() {
        // The center key shows a waiting label until the round's own keys are set.
        centerKey.label = "Xin chờ";
        rightKey.label = "";
        leftKey.label = "Menu";
    }

    public final void onPointerDragged(int x, int y) {
        super.onPointerDragged(x, y);

        // Drags are ignored while a popup is open or when touched is set.
        if (popupOpen || touched) {
            return;
        }

        GameCanvas.pointerDown = false;

        // While the player list is shown, the drag's y picks a row of height 20 + rowGap. For
        // example, with list y 40 and rowGap 4, y 90 gives (90 - 42) / 24 = 2.
        if (playerList != null && items.contains(playerList)) {
            if (y < playerList.y + 2)
                return;

            if (x < playerList.x)
                return;

            if (x > playerList.x + (playerList.width))
                return;
            if (y > GameCanvas.screenHeight - GameImages.transparentBar.getHeight())
                return;

            int index = (y - (playerList.y + 2)) / (20 + playerList.rowGap);
            if (index >= playerList.items.size())
                return;

            // A drag onto a new row selects it and scrolls to it. A drag onto the row that is
            // already selected runs the list's left button action.
            if (index != playerList.selectedIndex) {
                playerList.selectedIndex = index;
                targetY = playerList.selectedIndex * (20 + playerList.rowGap);
            } else {
                playerList.leftButton.action.execute();
            }
        } else if (seats[0] != null && seats[0].cards != null) {
            // The hand's width is capped at the screen width minus 6. For example, 5 cards of
            // width 20 on a 240-pixel screen give 234, which is then lowered to 100.
            seats[0].totalWidth = GameCanvas.screenWidth - 6;
            if (seats[0].totalWidth >= (seats[0].cards.length * CardRenderer.cardWidth))
                seats[0].totalWidth = (seats[0].cards.length * CardRenderer.cardWidth);

            int gap = 0;
            if (seats[0].cards.length > 1)
                gap = (seats[0].totalWidth - CardRenderer.cardWidth) / (seats[0].cards.length - 1);

            // The drag must fall from cardHeight + 10 above cardY down to cardY, and above the
            // bottom bar.
            if (seats[0] != null && seats[0].cards != null && y <= seats[0].cardY && y >= seats[0].cardY - CardRenderer.cardHeight - 10 && y <= GameCanvas.screenHeight - GameImages.transparentBar.getHeight()) {
                if (x >= seats[0].startX && x <= seats[0].startX + (seats[0].totalWidth)) {
                    // With gap 20, an x 45 pixels past startX picks card 2. The result is clamped
                    // to the range of the hand.
                    int item = (gap > 0) ? ((x - seats[0].startX) / (gap)) : 0;
                    if (item >= seats[0].cards.length)
                        item = seats[0].cards.length - 1;
                    if (item <= 0)
                        item = 0;

                    // Both branches send key 13 for a marked card and key 12 for an unmarked one.
                    // A new card only moves the cursor first.
                    if (item != seats[0].cursor) {
                        seats[0].cursor = item;
                        if (seats[0].marks[seats[0].cursor] != 0) {
                            GameCanvas.keysJustPressed[13] = true;
                        } else {
                            GameCanvas.keysJustPressed[12] = true;
                        }
                    } else {
                        if (seats[0].marks[seats[0].cursor] != 0) {
                            GameCanvas.keysJustPressed[13] = true;
                        } else {
                            GameCanvas.keysJustPressed[12] = true;
                        }
                    }
                }
                // Runs even when x misses the hand, so any pending key flags are handled right
                // away.
                handleInput(GameCanvas.keysJustPressed, GameCanvas.keysDown, GameCanvas.lastKey);
            }
        }
    }

    public void handleInput(boolean[] keyPressed, boolean[] keyReleased, int[] lastKey) {
        // The result replay advances before the timers and the keys are handled.
        pollRound();
        // Each timer drops by one once at least 1000 ms have passed since its stamp, and the stamp
        // then moves to now. So a turnTimer of 15 reaches 0 after about 15 seconds.
        if (this.turnTimer > 0 && System.currentTimeMillis() - this.turnStart >= 1000L) {
            turnTimer--;
            turnStart = System.currentTimeMillis();
        }

        if (this.countdown > 0 && System.currentTimeMillis() - this.countdownStart >= 1000L) {
            this.countdown--;

            this.countdownStart = System.currentTimeMillis();
        }
        if (this.penaltyTimer > 0 && System.currentTimeMillis() - this.penaltyStart >= 1000L) {
            this.penaltyTimer--;

            this.penaltyStart = System.currentTimeMillis();
        }
        super.handleInput(keyPressed, keyReleased, lastKey);
        // Game keys go to seat 0 unless a popup is open. Only one is handled per call, and its
        // flag is cleared so it does not repeat on the next call. Key 16 is simply consumed.
        if (keyPressed[14]) {
            if (this.seats[0] != null && !popupOpen) {
                this.seats[0].handleKey(14);
            }
            keyPressed[14] = false;
        } else if (keyPressed[15]) {
            if (this.seats[0] != null && !popupOpen)
                this.seats[0].handleKey(15);
            keyPressed[15] = false;
        } else if (keyPressed[12]) {
            keyPressed[12] = false;
            if (this.seats[0] != null && !popupOpen)
                this.seats[0].handleKey(12);
        } else if (keyPressed[13]) {
            keyPressed[13] = false;
            if (this.seats[0] != null && !popupOpen)
                this.seats[0].handleKey(13);
        } else if (keyPressed[16]) {
            keyPressed[16] = false;
        }
        // When nothing is focused, no popup is open and nothing is loading, any other key opens
        // the chat box.
        if (this.selectedIndex == -1 && !popupOpen && !loading) {
            // 6500 means no key is pressed
            int pressedKey = 6500;
            for (int i = 0; i < keyPressed.length; i++) {
                if (keyPressed[i]) {
                    pressedKey = i;
                    break;
                }
            }
            if (((pressedKey == 6500) && (lastKey[0] <= 0)) || pressedKey == 12 || pressedKey == 13 || pressedKey == 16 || pressedKey == 14
                || pressedKey == 15 || pressedKey == 17 || pressedKey == 18) {
                return;
            } else if (inputField == null) {
                inputField = new TextField("", 50, 0);
                inputField.setSize(GameCanvas.screenWidth - 4, GameLayout.barHeight);
                inputField.setPosition(1, GameCanvas.screenHeight - 25 - GameLayout.barHeight);
                inputField.centerButton = new Button(Text.sendLabel(), new SendChatCommand(this));
                inputField.rightButton = new Button(Text.closeLabel(), new DismissCommand(this));
                addItem(inputField);
                selectItem(inputField);
            }
        } else if (loading) {
            // While loading, the last typed key is dropped so that it does not reach the screen
            // afterwards.
            lastKey[0] = 0;
        }
    }

    public void setSeated(String[] players) {
        // Every seated player is first marked as not playing. Each listed name must be seated,
        // because findPlayer's result is dereferenced.
        for (int i = 0; i < this.seatCount; i++) {
            if (this.seats[i] != null)
                this.seats[i].playing = 0;
        }
        for (int i = 0; i < players.length; i++) {
            Player pl = findPlayer(players[i]);
            pl.playing = 1;
        }
    }

    public void readNames(Packet received, int size) {
        try {
            final String[] names = new String[size];
            for (int i = 0; i < size; i++) {
                names[i] = received.input().readUTF();
            }

            setSeated(names);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void applyResults(ServerRequest[] outcomes) {
        for (int i = 0; i < outcomes.length; i++) {
            Player lm = findPlayer(outcomes[i].name);
            // Copies each row's status to the matching player. Each name must be seated.
            lm.status = (outcomes[i].status);
        }
    }

    public final void setCountdown(byte val) {
        // Stamping the time before setting the value means the first decrement happens one full
        // second later.
        this.countdownStart = System.currentTimeMillis();
        this.countdown = val;
    }

    public final void setRule(byte val) {
        this.ruleIndex = val;
    }

    public void onSync(Packet received) {
    }

    public void onDeal(Packet received) {
    }

    public final void showBrokeMessage() {
        this.seats[0].showMessage("Bạn đã hết tiền,cần phải rút thêm tiền để chơi tiếp");
    }

    protected void pollRound() {
        // Trace with row types [1, 0, 1]. The first step finds row 0 but has no pendingName yet,
        // so it only highlights row 0. The second step dims row 0's player and highlights row 2.
        // The third step finds nothing, sets pollTime to -10 and resets pendingIndex, and row 2
        // stays highlighted.
        if (pollTime > 0 && pendingResults != null && (System.currentTimeMillis() - pollTime) >= 2000) {
            pollTime = System.currentTimeMillis();

            ServerRequest before = findPendingResult(false);
            if (pendingName.length() > 0 && before != null)
                dimCards(pendingName);
            before = findPendingResult(true);
            if (before != null) {
                highlightHand(before);
            } else {
                pollTime = -10;
                pendingIndex = -1;
            }
        }
    }

    public final ServerRequest findPendingResult(boolean write) {
        for (int i = 0; i < pendingResults.length; ++i) {
            // Returns the first type-1 row after pendingIndex. Only when write is true does it
            // commit that row as the current one.
            if (pendingResults[i].type == 1 && i > pendingIndex) {
                if (write) {
                    pendingIndex = i;
                    pendingName = pendingResults[pendingIndex].name;
                }
                return pendingResults[i];
            }
        }
        return null;
    }

    public void highlightHand(ServerRequest params) {
        // Restores the card values first, so the marking below starts from plain cards.
        undimCards(params.name);
        Player player;
        if ((player = findPlayer(params.name)) != null && player.cards != null) {
            // cards not listed in the request are offset by 1000 to mark them
            for (int j = 0; j < player.cards.length; j++) {
                boolean isLegit = false;
                for (int i = 0; i < params.data.length; i++) {
                    if (player.cards[j] == params.data[i]) {
                        isLegit = true;
                    }
                }
                if (!isLegit) {
                    // For example, cards [5, 12, 30] against data [12, 30] become [1005, 12, 30].
                    player.cards[j] += 1000;
                }
            }
        }
    }

    public final void dimCards(String name) {
        Player player;
        if ((player = findPlayer(name)) != null && player.cards != null) {
            for (int i = 0; i < player.cards.length; i++) {
                // Adding 1000 marks a card while keeping its value. For example 23 becomes 1023,
                // and undimCards turns it back into 23. This relies on card values staying below
                // 1000.
                player.cards[i] += 1000;
            }
        }
    }

    public final void undimCards(String name) {
        Player player;
        if ((player = findPlayer(name)) != null && player.cards != null) {
            for (int i = 0; i < player.cards.length; i++) {
                // A card marked twice, such as 2023, also returns to 23.
                player.cards[i] %= 1000;
            }
        }
    }

    /**
     * Index of the result row now shown, or -1 before the replay and after it ends. pendingName
     * holds that row's player.
     */
    public int pendingIndex;
    public String pendingName;

    public void onRoomUpdate(String name, Packet received) {
    }

    public void onJoinRoom(Packet received) {
    }

    public void onShowdown(Packet received) {
    }

    public void onLeave(Packet received) {
    }

    public void onJoin(Packet received) {
    }

    /**
     * Looks only at non-null seats that are not the owner. It returns -1 when there are none, 2 when
     * all of them are ready, 0 when none of them are ready, and 1 when some are ready and some are
     * not.
     */
    static int evaluateRound(GameTable plo) {
        boolean allReady = true;
        boolean noneReady = true;
        boolean noOthers = true;

        // The loop runs over the whole array, not seatCount. For example, two guests with one
        // ready gives both flags false and a result of 1.
        for (int i = 0; i < plo.seats.length; i++)
            if (plo.seats[i] != null && !plo.seats[i].isOwner) {
                noOthers = false;
                if (!plo.seats[i].ready) {
                    allReady = false;
                } else {
                    noneReady = false;
                }
            }
        return noOthers ? -1 : allReady ? 2 : noneReady ? 0 : 1;
    }

    /**
     * Number of seats that every loop uses, set to 4 by the constructor.
     */
    public int seatCount;
    public boolean closed;
    public int minBet;
    public boolean seated;
    public boolean spectator;
    public boolean changingRoom;
    // What playerList shows: 0 the idle players of the room.
    public int listMode;
}
