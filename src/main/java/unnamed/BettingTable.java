package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;

/**
 * Betting table (Poker, Liêng, Xì tố, Ba cây). owed is what the local player still owes,
 * potSize the pot. The soft keys carry the local player's moves while it is his turn; the
 * raise menu is labelled by optionNames (four entries, then its select key).
 */
public class BettingTable extends GameTable {

    public String[] optionNames;
    protected int textX;
    protected int textY;
    // PokerTable's names for the soft keys: the same buttons as centerKey, leftKey, rightKey
    // (no initializer: initMenu runs from the GameTable constructor).
    public Button centerButton;
    public Button leftButton;
    public Button rightButton;

    public void initMenu() {
        // centerKey is made before showStartMenu, which wraps the parent's left key. rightKey is
        // set last.
        this.centerKey = new Button(Text.readyLabel(), new PokerCenterAction(this));
        this.showStartMenu();
        this.rightKey = new Button("", new PokerRightAction(this));
    }

    public void showStartMenu() {
        super.showStartMenu();
        // Each menu change wraps the left key's new action in PokerLeftAction, passing the
        // previous action in. leftButton then follows leftKey.
        this.leftKey.action = new PokerLeftAction(this, this.leftKey.action);
        this.leftButton = this.leftKey;
    }

    public void showLobbyMenu() {
        super.showLobbyMenu();
        this.leftKey.action = new PokerLeftAction(this, this.leftKey.action);
        this.leftButton = this.leftKey;
    }

    /** The centre key shows a betting move only while it is the local player's turn. */
    public final boolean inTurn() {
        String s = this.centerKey.label;
        return s.equals(Text.check()) || s.equals(Text.call()) || s.equals(Text.allIn()) || s.equals(Text.fold());
    }

    /** The raise menu is offered while the chips left after paying amount exceed a quarter-pot raise. */
    public final boolean canAdvance(int amount) {
        // With 1000 chips, amount 200 and a pot of 2000, 800 > 500, so the raise menu is allowed.
        return this.seats[0].getCoin() - amount > this.potSize / 4;
    }

    /**
     * Runs the move a soft key label names: check and call send 60 (the server takes what is
     * owed), all-in sends 59 with every chip, fold sends 48, raise opens the raise menu.
     * Returns false for labels that are no betting move.
     */
    public boolean act(String label) {
        if (label.equals(Text.check()) || label.equals(Text.call())) {
            ServerRequest.sendCheckOrCall();
        } else if (label.equals(Text.allIn())) {
            // All-in is a raise of the seat's whole balance.
            ServerRequest.sendRaiseAmount(this.seats[0].getCoin());
        } else if (label.equals(Text.fold())) {
            ServerRequest.sendReady();
        } else if (label.equals(Text.raise()) || label.equals(Text.bet()) || label.equals("Menu")) {
            // The raise menu sends its own move, so the soft keys are not reset on this path.
            new RaiseMenu(this);
            return true;
        } else {
            return false;
        }
        // Every move sent from here resets the soft keys. Unknown labels return before this point.
        this.resetUi();
        return true;
    }

    /** 48: name folded; the packet goes on with the next turn. */
    public void onRoomUpdate(String name, Packet packet) {
        try {
            PlayerSeat seat = (PlayerSeat) this.findPlayer(name);
            seat.status = 2;
            seat.fold();
            this.nextTurn(packet);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 60: name checked (value 0) or called value; the packet goes on with the next turn. */
    public void onNotice(int value, String name, Packet packet) {
        this.potSize += value;
        // Only the local player's own check or call clears what he owes. Other players' calls
        // leave owed unchanged.
        if (name.equals(GameCanvas.localPlayer.name)) {
            this.owed = 0;
        }
        // A value of 0 or less shows as a check; any other value shows as a call with its amount.
        this.findPlayer(name).showMessage(value <= 0 ? Text.check() : Text.call() + ": " + value);
        try {
            this.nextTurn(packet);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 59: name raised by raise, the pot is now pot; the packet goes on with the next turn. */
    public void onSession(int pot, int raise, String name, Packet packet) {
        this.potSize = pot;
        // Another player's raise adds to what the local player owes, and his own raise clears it.
        // With owed 50 and another raising 100, owed becomes 150.
        this.owed = name.equals(GameCanvas.localPlayer.name) ? 0 : this.owed + raise;
        this.findPlayer(name).showMessage(Text.raise() + ": " + raise);
        try {
            this.nextTurn(packet);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The rest of 48/59/60: the next player and what he owes; no name ends the betting. */
    private void nextTurn(Packet packet) throws java.io.IOException {
        // The next name is read after the fields the caller has already taken, so the packet must
        // be consumed in that order.
        String next = packet.getInputStream().readUTF();
        if (next.length() == 0) {
            this.resetUi();
        } else {
            // Otherwise the rest of the packet is handed to onMessage with that name.
            this.onMessage(next, packet);
        }
    }

    /** 114 ends the hand: the pot has been paid out. */
    public void readResults(Packet packet) {
        super.readResults(packet);
        // Cleared after the parent has read the results, so the centre amounts stop drawing.
        this.potSize = 0;
        this.owed = 0;
    }

    public void drawOverlay(Graphics g) {
        super.drawOverlay(g);
        // Drawn after the parent's overlay, so the amounts sit on top.
        this.paintCountdown(g);
    }

    /** The amount owed (yellow) over the pot (green) at the table centre. */
    protected void paintCountdown(Graphics g) {
        // Nothing is drawn while the pot is 0. The owed line sits one font line above the pot.
        if (this.potSize != 0) {
            Fonts.drawString(g, "" + this.owed, GameCanvas.halfWidth, GameCanvas.halfHeight - Fonts.defaultFont.getLineHeight(), 0xFFCC00, 33);
            Fonts.drawString(g, "" + this.potSize, GameCanvas.halfWidth, GameCanvas.halfHeight, 0xFF00, 33);
        }
    }

    /** PokerTable's and LiengGameScreen's names for startTimer and resetUi. */
    public final void setTurn(String name, int seconds) {
        this.startTimer(name, seconds);
    }

    public final void resetSeats() {
        this.resetUi();
    }

    public void endRound() {
        // Clears both amounts without reading any results.
        this.potSize = 0;
        this.owed = 0;
    }
}
