/*
 * Runs the Sâm variant of TienLenTable on four seats, with a countdown for announcing Sâm and the
 * name of the player who announced. onJoin and readNames both read that name and countdown from
 * the server, onStart clears them for a new hand, and setSeated marks the named seats and sets
 * roundEnded, after which onJoin no longer resets the key labels. The centre and right key labels
 * switch between announce/skip and play/pass, and onResume and SamPromptAction choose what to send
 * by comparing those labels, so the label text is the turn state.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;

public final class SamScreen extends TienLenTable {
    private static SamScreen instance;
    /**
     * Name of the announcing player; empty means nobody has announced, which paintStatus and
     * readNames check.
     */
    private String reportedPlayer = "";
    /**
     * Set by setSeated and cleared by onStart; while true, onJoin still stores the countdown but
     * leaves the key labels alone.
     */
    private boolean roundEnded = false;

    public static SamScreen getInstance() {
        if (instance == null) {
            instance = new SamScreen();
        }
        return instance;
    }

    protected final void initButtons() {
        // Only the right key is built here; its action reads this key's label to choose a request.
        this.rightKey = new Button("", new SamPromptAction(this));
    }

    public final void onResume() {
        // With the play label it sends seat 0's selected cards, or shows a message when none are
        // chosen; with "Báo Sâm" it sends an announce with value 1.
        if (this.centerKey.label.equals(Text.playLabel())) {
            if (this.seats[0] != null) {
                int[] selected;
                if ((selected = this.seats[0].getSelectedValues()) == null) {
                    this.seats[0].showMessage("Chưa chọn bài");
                    return;
                }
                ServerRequest.sendCards(selected);
                this.seats[0].done = true;
                refreshScreen();
            }
        } else if (this.centerKey.label.equals("Báo Sâm")) {
            ServerRequest.sendSamAnnounce(1);
            refreshScreen();
        }
    }

    public SamScreen() {
        this.title = "Game Sâm";
        GameLayout.truncateText(this.title, HallScreen.columnCount);
        this.seatCount = 4;
        this.seats = new HintFinder[this.seatCount];
    }

    protected final void paintStatus(Graphics g) {
        // Both lines are centred horizontally; the announcer line sits a card height, less 8
        // pixels, above the countdown.
        if (this.inPlay && this.secondsLeft > 0) {
            String label = "Còn : " + this.secondsLeft + " giây để báo Sâm";
            Fonts.drawString(g, label, (GameCanvas.screenWidth - Fonts.defaultFont.getStringWidth(label)) / 2, GameCanvas.halfHeight, 16777215, 20);
        }
        if (this.inPlay && !this.reportedPlayer.equals("")) {
            String label = this.reportedPlayer + " : đã báo Sâm";
            Fonts.drawString(g, label, (GameCanvas.screenWidth - Fonts.defaultFont.getStringWidth(label)) / 2, GameCanvas.halfHeight - CardRenderer.cardHeight + 8, 16777215, 20);
        }
        super.paintStatus(g);
    }

    private void resetButtons() {
        this.centerKey.label = "Báo Sâm";
        this.rightKey.label = "Bỏ qua";
    }

    public final void onJoin(Packet packet) {
        try {
            // A non-zero first byte means someone announced, so the countdown stops and that name
            // follows; byte 0 means a countdown byte follows, timed from now. Read errors are
            // swallowed, leaving whatever fields were set before the failure.
            if (packet.a().readByte() != 0) {
                this.secondsLeft = 0;
                this.reportedPlayer = packet.a().readUTF();
                this.findSeat(this.reportedPlayer).showMessage("Báo Sâm");
                this.onMessage(this.reportedPlayer, null);
                return;
            }
            this.secondsLeft = packet.a().readByte();
            this.lastReportTime = System.currentTimeMillis();
            if (this.roundEnded) {
                return;
            }
            this.resetButtons();
        } catch (Exception e) {
        }
    }

    public final void onStart(int[] values, String[] names) {
        this.secondsLeft = 0;
        this.reportedPlayer = "";
        this.roundEnded = false;
        super.onStart(values, names);
    }

    protected final void markSeats(String[] names) {
        // Every seat mark is reset to 0, then each named seat gets 10.
        int i;
        for (i = 0; i < this.seatCount; ++i) {
            if (this.seats[i] != null) {
                this.seats[i].mark = 0;
            }
        }
        for (i = 0; i < names.length; ++i) {
            this.findSeat(names[i]).mark = 10;
        }
    }

    public final void setSeated(String[] names) {
        for (int i = 0; i < this.seatCount; ++i) {
            if (this.seats[i] != null) {
                this.seats[i].mark = 0;
            }
        }
        for (int i = 0; i < names.length; ++i) {
            this.findSeat(names[i]).mark = 10;
        }
        // Ends the round: no countdown, no announcer, and later onJoin calls leave the keys as
        // they are.
        this.roundEnded = true;
        this.secondsLeft = 0;
        this.reportedPlayer = "";
        this.refreshScreen();
    }

    public final void readNames(Packet packet, int r) {
        // After the parent reads its part, the announcer name and countdown follow; a non-empty
        // name stops the countdown and shows the announce message on that seat.
        super.readNames(packet, r);
        try {
            this.reportedPlayer = packet.a().readUTF();
            this.secondsLeft = packet.a().readByte();
            this.lastReportTime = System.currentTimeMillis();
            if (!this.reportedPlayer.equals("")) {
                this.secondsLeft = 0;
                this.findSeat(this.reportedPlayer).showMessage("Báo Sâm");
            }
        } catch (Exception e) {
            return;
        }
    }

    public final void onMessage(String s, Packet packet) {
        super.onMessage(s, packet);
        this.secondsLeft = 0;
        if (this.clearRightLabel) {
            this.rightKey.label = "";
        }
    }

    /**
     * Reads seat 0's cards as a count byte then card bytes, then an optional lead set the same
     * way, then a player with a score and the currentPlayer name. The key labels then follow that
     * player: the local player, compared case-insensitively, gets play and pass; an empty name
     * restores announce and skip; anyone else only refreshes the screen.
     */
    public final void onJoinRoom(Packet packet) {
        try {
            byte count;
            int[] cards = new int[count = packet.a().readByte()];
            for (int i = 0; i < count; ++i) {
                cards[i] = packet.a().readByte();
            }
            this.seats[0].applyItems(cards);
            this.seats[0].done = true;
            byte extraCount;
            // A count of 0 leaves selectedCards and the seat's lead as they were.
            if ((extraCount = packet.a().readByte()) > 0) {
                int[] extra = new int[extraCount];
                for (int i = 0; i < extraCount; ++i) {
                    extra[i] = packet.a().readByte();
                }
                this.selectedCards = extra;
                ((HintFinder) this.seats[0]).setLead(this.selectedCards);
            }
            String player = packet.a().readUTF();
            int score = packet.a().readInt();
            this.currentPlayer = packet.a().readUTF();
            this.setPlayerScore(player, score);
            if (player.toLowerCase().equals(GameCanvas.localPlayer.name.toLowerCase())) {
                this.centerKey.label = Text.playLabel();
                this.rightKey.label = Text.passLabel();
            } else if (player.equals("")) {
                this.resetButtons();
            } else {
                this.refreshScreen();
            }
        } catch (Exception e) {
            return;
        }
    }
}
