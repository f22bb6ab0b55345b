package unnamed;

import main.GameCanvas;

/**
 * Five-seat Xì tố table; seat 0 is the local player. Two cards are dealt, each player picks the
 * one to show (58), then one card comes each street (onDeal) with a betting round after it.
 */
public final class XitoTable extends BettingTable {

    /**
     * Created on the first getInstance call and kept after that. The public constructor can still
     * make more tables.
     */
    private static XitoTable instance;

    public static XitoTable getInstance() {
        if (instance == null) {
            instance = new XitoTable();
        }
        return instance;
    }

    public XitoTable() {
        this.title = "Game Xì tố";
        this.seatCount = 5;
        this.seats = new XitoSeat[this.seatCount];
        this.optionNames = new String[] { "Tố tất tay", "Tố 1/2", "Tố 1/4", "Tố gấp đôi", "Tố" };
    }

    public final Player createPlayer(String name, String coin, String avatar, String rank) {
        return new XitoSeat(name, coin, Integer.parseInt(avatar), rank);
    }

    /** Others get two cards face down; the local player picks with the cursor the card to show. */
    public final void onStart(int[] cards, String[] names) {
        this.setSeated(names);
        // The two dealt cards fill slots 0 and 1. The three street slots start at -1.
        this.setCards(new int[] { cards[0], cards[1], -1, -1, -1 });
        this.resetUi();
        // The local player owes nothing until a turn message gives an amount.
        this.owed = 0;
        this.seats[0].active = true;
        this.centerKey.label = Text.select();
    }

    public final void setSeated(String[] names) {
        for (int i = 0; i < names.length; ++i) {
            // Every seated player gets 99 in both dealt slots and -1 in the street slots until 58
            // reveals a card.
            this.findPlayer(names[i]).setCards(new int[] { 99, 99, -1, -1, -1 });
        }
    }

    /** The raised card is shown to the others (58); the other one stays hidden, dimmed here. */
    public final boolean act(String label) {
        // Every other soft key is handled by BettingTable.
        if (!label.equals(Text.select())) {
            return super.act(label);
        }
        XitoSeat seat = (XitoSeat) this.seats[0];
        int[] shown = seat.getSelectedCards();
        // With no card picked, nothing is sent, but the key still counts as handled.
        if (shown != null) {
            Packet p = new Packet((byte) 58);
            try {
                p.getOutputStream().writeByte(shown[0]);
            } catch (Exception e) {
            }
            ConnectionManager.getInstance().send(p);
            // Index of the shown card among the two dealt: 0 when it is cards[0], otherwise 1.
            seat.markCard(shown[0] == seat.cards[0] ? 0 : 1);
            // Clears the raise on both dealt cards, so neither stays picked after sending.
            seat.marks[0] = seat.marks[1] = 0;
            // The seat stops taking the cursor, so a second pick cannot send 58 again.
            seat.active = false;
            this.resetUi();
        }
        return true;
    }

    /** 58: name shows card; the first card stays face down. */
    public final void onEvent(String name, int card) {
        Player player = this.findPlayer(name);
        // The local player's own 58 is ignored because its cards are already known here.
        if (player != null && !name.equals(GameCanvas.localPlayer.name)) {
            player.cards[1] = card;
        }
    }

    /** A street: byte n, then n times UTF name and the byte card that player gets. */
    public final void onDeal(Packet packet) {
        try {
            int n = packet.getInputStream().readByte();
            for (int i = 0; i < n; ++i) {
                XitoSeat seat = (XitoSeat) this.findPlayer(packet.getInputStream().readUTF());
                int card = packet.getInputStream().readByte();
                synchronized (seat) {
                    seat.fillEmptySlots(card);
                }
            }
            // Only reached after every card of the street is read. A read failure partway leaves
            // owed unchanged.
            this.owed = 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Turn: int owed. The local player gets check or call (all-in when short), raise and fold. */
    public final void onMessage(String name, Packet packet) {
        // The base class reads its fields first, so the int owed must come right after them.
        super.onMessage(name, packet);
        try {
            int owed = packet.getInputStream().readInt();
            if (!name.equals(GameCanvas.localPlayer.name)) {
                // On another player's turn the keys are reset and owed keeps its last value.
                this.resetUi();
                return;
            }
            int chips = this.seats[0].getCoin();
            this.owed = owed;
            // With 500 chips: owed 0 gives check, 300 gives call, 500 or more gives all-in.
            this.centerKey.label = owed == 0 ? Text.check() : (owed < chips ? Text.call() : Text.allIn());
            // Raise needs chips left after calling and canAdvance(owed). Otherwise the left key
            // stays "Menu".
            this.leftKey.label = owed < chips && this.canAdvance(owed) ? Text.raise() : "Menu";
            this.rightKey.label = Text.fold();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Showdown: every hand shown is named. */
    public final void applyResults(ServerRequest[] results) {
        for (int i = 0; i < results.length; ++i) {
            XitoSeat seat = (XitoSeat) this.findPlayer(results[i].name);
            // Names not at the table and seats without cards are skipped.
            if (seat != null && seat.cards != null) {
                // rankIndex is set before evaluateHand runs on the seat's cards.
                seat.rankIndex = results[i].status;
                seat.evaluateHand(seat.cards);
            }
        }
    }
}
