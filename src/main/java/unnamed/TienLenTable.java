package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;

/**
 * Tiến lên table with four seats; seat 0 is the local player. The last play lies in the middle
 * and is the lead the next play must beat.
 */
public class TienLenTable extends GameTable {
    private static TienLenTable instance;
    /** The lead to beat, null while the table is open. */
    public int[] selectedCards;
    /** Who played the lead. */
    public String currentPlayer = "";
    /** Set while the table is open: the leader may not pass. */
    public boolean clearRightLabel = true;
    /** Sâm: seconds left to announce, counted down from lastReportTime. */
    protected int secondsLeft;
    protected long lastReportTime;

    public TienLenTable() {
        this.title = "Game Tiến lên";
        this.seatCount = 4;
        // The seat array is a HintFinder array, so storing any other Player type in it throws
        // ArrayStoreException.
        this.seats = new HintFinder[this.seatCount];
    }

    public static TienLenTable getInstance() {
        if (instance == null) {
            instance = new TienLenTable();
        }
        return instance;
    }

    public final Player createPlayer(String name, String label, String amountText, String detail) {
        // amountText must be a decimal integer, or parseInt throws NumberFormatException.
        return new HintFinder(name, label, Integer.parseInt(amountText), detail);
    }

    /** Joining or leaving a table clears the last table's lead from the middle. */
    public void reset() {
        super.reset();
        this.selectedCards = null;
    }

    public final void initMenu() {
        super.initMenu();
        showLobbyMenu();
        initButtons();
    }

    protected void initButtons() {
        // Starts with an empty label; onTick gives it the pass text once passing is allowed.
        this.rightKey = new Button("", new PassTurnAction(this));
    }

    final void refreshScreen() {
        resetUi();
    }

    final void dismiss() {
        resetUi();
    }

    final Player findSeat(String name) {
        return findPlayer(name);
    }

    final void setPlayerScore(String name, int seconds) {
        startTimer(name, seconds);
    }

    public void handleInput(boolean[] keyPressed, boolean[] keyReleased, int[] lastKey) {
        // Counts down at most one second per input pass, so a long gap between passes still takes
        // off only one second.
        if (this.secondsLeft > 0 && System.currentTimeMillis() - this.lastReportTime >= 1000L) {
            this.secondsLeft--;
            this.lastReportTime = System.currentTimeMillis();
        }
        super.handleInput(keyPressed, keyReleased, lastKey);
    }

    /**
     * Centre key: with the play label the selected cards are sent.
     */
    public void onResume() {
        // With any other centre label nothing happens here.
        if (this.centerKey.label.equals(Text.playLabel()) && this.seats[0] != null) {
            int[] selected = this.seats[0].getSelectedValues();
            // Nothing picked gives null; the player is told and nothing is sent.
            if (selected == null) {
                this.seats[0].showMessage("Chưa chọn bài");
                return;
            }
            ServerRequest.sendCards(selected);
            // The UI is reset right after sending; onTick gives the keys back if the play is
            // refused.
            resetUi();
        }
    }

    /**
     * A refused play gives the local player the play and pass keys back.
     */
    public void onTick() {
        this.centerKey.label = Text.playLabel();
        // The label is empty while the table is open, so the leader cannot pass.
        this.rightKey.label = this.clearRightLabel ? "" : Text.passLabel();
    }

    /**
     * The named player is on turn; the local player gets the play key, and the pass key unless the
     * table is open.
     */
    public void onMessage(String name, Packet p) {
        super.onMessage(name, p);
        // Names are compared without regard to case.
        if (name.toLowerCase().equals(GameCanvas.localPlayer.name.toLowerCase())) {
            onTick();
        } else {
            resetUi();
        }
    }

    public void onStart(int[] cards, String[] names) {
        super.onStart(cards, names);
        this.seats[0].applyItems(cards);
        markSeats(names);
        // The lead and pass state are cleared after dealing, so a new round opens with no lead.
        this.selectedCards = null;
        this.currentPlayer = "";
        this.clearRightLabel = true;
    }

    /**
     * Every named player is dealt 13 cards.
     */
    protected void markSeats(String[] names) {
        // All marks are cleared first, so seats not named this round show no cards.
        for (int i = 0; i < this.seatCount; ++i) {
            if (this.seats[i] != null) {
                this.seats[i].mark = 0;
            }
        }
        for (int i = 0; i < names.length; ++i) {
            this.findPlayer(names[i]).mark = 13;
        }
    }

    /**
     * A play: the cards leave the player's hand and become the lead, then the turn moves on.
     */
    public void applyResult(String name, String next, int[] cards) {
        super.applyResult(name, next, cards);
        // The lead fields are set after super has handled the play.
        this.selectedCards = cards;
        this.currentPlayer = name;
        // A lead is down, so the next player may pass.
        this.clearRightLabel = false;
        ((HintFinder) this.seats[0]).setLead(cards);
        // Turn handling is shared with the turn message; no packet is passed.
        onMessage(next, null);
    }

    /**
     * A pass: the next player's name and whether all others have passed follow; then the table is
     * open and the next player leads anew.
     */
    public void onRoomUpdate(String name, Packet p) {
        try {
            // The read order is fixed: the next player's UTF name, then the all-passed flag.
            String next = p.getInputStream().readUTF();
            if (p.getInputStream().readBoolean()) {
                this.selectedCards = null;
                this.currentPlayer = "";
                this.clearRightLabel = true;
                this.seats[0].resetState();
            }
            // The pass is shown at the seat of the player who passed.
            setPlayerMessage(name, "Bỏ lượt");
            // If the packet is short or broken, the rest is skipped, including the turn change.
            onMessage(next, null);
        } catch (Exception e) {
        }
    }

    public void drawOverlay(Graphics g) {
        super.drawOverlay(g);
        paintStatus(g);
    }

    /**
     * Draws the lead centred across the table from the middle line down, below Sâm's announcer line.
     */
    protected void paintStatus(Graphics g) {
        int[] lead = this.selectedCards;
        if (lead != null) {
            // Each card sits twice cardGap to the right of the one before. For example, screen
            // 240, 3 cards, gap 10, width 40 gives x = (240 - 40 - 40) / 2 = 80.
            int x = (GameCanvas.screenWidth - (lead.length - 1) * (CardRenderer.cardGap << 1) - CardRenderer.cardWidth) / 2;
            for (int i = 0; i < lead.length; ++i) {
                // Anchor 20 is Graphics.TOP | Graphics.LEFT; the cards' top edge is 4 pixels above
                // the middle line.
                CardRenderer.drawCard(g, false, lead[i], x + i * (CardRenderer.cardGap << 1), GameCanvas.halfHeight - 4, 20, false);
            }
        }
    }
}
