/*
 * Runs the client side of a three-card betting game on a five-seat table, driven by server
 * packets. onStart and setSeated give each named player three placeholder cards, onJoinRoom loads
 * seat 0's cards, fold flag, turn, amount owed and pot, and onMessage restarts the turn timer.
 * Both onMessage and onJoinRoom relabel the three soft keys when the turn is the local player's,
 * and describeHand names a hand for seat 0 at start and for reported players in applyResults.
 */
package unnamed;

import java.io.IOException;

import main.GameCanvas;

public final class LiengGameScreen extends BettingTable {
    private static LiengGameScreen instance;

    public LiengGameScreen() {
        this.title = "Game Liêng";
        GameLayout.truncateText(this.title, HallScreen.columnCount);
        this.seatCount = 5;
        this.seats = new CardHandSeat[this.seatCount];
        this.optionNames = new String[] { "Cược tất tay", "Cược 1/2", "Cược 1/4", "Cược gấp đôi", "Cược" };
    }

    public static LiengGameScreen getInstance() {
        if (instance == null) {
            instance = new LiengGameScreen();
        }

        return instance;
    }

    public final void onStart(int[] cards, String[] playerNames) {
        for (int i = 0; i < playerNames.length; ++i) {
            Player player = this.findPlayer(playerNames[i]);
            // Each listed player gets three slots set to 99, the same placeholder setSeated
            // writes.
            player.cards = new int[3];
            player.cards[0] = 99;
            player.cards[1] = 99;
            player.cards[2] = 99;
        }

        this.setCards(cards);
        this.resetSeats();
        // A new hand starts with seatIndex and owed at 0; onMessage and onJoinRoom read seatIndex
        // to offer check rather than call.
        this.seatIndex = 0;
        this.owed = 0;
        this.seats[0].setActive(false);
        this.seats[0].setDescription(describeHand(cards));
    }

    // card id: rank = id % 13 + 1, suit = id / 13
    private static String describeHand(int[] cardIds) {
        // Names a hand by the first matching rule: equal ranks give "Sáp" and the rank,
        // consecutive ranks give "Liêng", all ranks above 10 give "Ảnh", otherwise the score
        // modulo 10 gives the points. Example: ids 6, 7, 25 are ranks 7, 8, 13, so score 15 and "5
        // điểm".
        int score = 0;
        boolean allFaceCards = true;
        boolean allSameRank = true;
        int firstRank = -1;
        int totalRank = 0;

        for (int j = 0; j < cardIds.length; ++j) {
            int[] ci = new int[] { cardIds[j] % 13 + 1, cardIds[j] / 13 };

            // Ranks 11 to 13 add nothing to the score but still count in totalRank.
            score += ci[0] > 10 ? 0 : ci[0];
            totalRank += ci[0];
            if (ci[0] <= 10) {
                allFaceCards = false;
            }

            if (firstRank == -1) {
                firstRank = ci[0];
            } else if (ci[0] != firstRank) {
                allSameRank = false;
            }
        }

        boolean isSequence = true;
        int sumCheck;
        if (!allSameRank) {
            sumCheck = 0;

            for (int k = 0; k < cardIds.length; ++k) {
                int[] ci = new int[] { cardIds[k] % 13 + 1, cardIds[k] / 13 };

                // sumCheck counts an ace as 14 for the wrapped run checked below.
                sumCheck += ci[0] == 1 ? 14 : ci[0];
                // A run has a total divisible by 3 with every rank within 1 of the mean: ranks 3,
                // 4, 5 total 12, mean 4, so the hand passes.
                if (totalRank % 3 != 0 || Math.abs(totalRank / 3 - ci[0]) > 1) {
                    isSequence = false;
                }
            }

            // Ranks 12, 13 and 1 total 26 with the ace as 1 and 39 with it as 14, so this pair of
            // totals accepts that wrapped run.
            if (sumCheck == 39 && totalRank == 26) {
                isSequence = true;
            }
        } else {
            // Equal ranks are never also a run, so "Sáp" is chosen first.
            isSequence = false;
        }

        sumCheck = score % 10;
        return allSameRank ? "Sáp " + firstRank : (isSequence ? "Liêng" : (allFaceCards ? "Ảnh" : sumCheck + " điểm"));
    }

    public final void setSeated(String[] playerNames) {
        for (int i = 0; i < playerNames.length; ++i) {
            Player player = this.findPlayer(playerNames[i]);
            player.cards = new int[3];
            player.cards[0] = 99;
            player.cards[1] = 99;
            player.cards[2] = 99;
        }
    }

    public final Player createPlayer(String name, String label, String amountText, String detail) {
        // amountText must be a decimal integer; Integer.parseInt throws NumberFormatException
        // otherwise.
        return new CardHandSeat(name, label, Integer.parseInt(amountText), detail);
    }

    public final void onMessage(String playerName, Packet packet) {
        // The timer and shown name are refreshed on every message, even when no hand is in play.
        this.turnTimer = this.turnMax;
        this.displayName = this.findPlayer(playerName).displayName;
        this.turnStart = System.currentTimeMillis();

        try {
            // The rest of the packet is only read while a hand is being played.
            if (!this.inPlay) {
                return;
            }

            // required selects the labels: 0 offers check when seatIndex is 0 and call otherwise,
            // a value below seat 0's count lets canAdvance pick between two layouts, and anything
            // else puts all-in on the centre key.
            int required = packet.getInput().readInt();
            // Names are compared case-insensitively; for any other player the seats are reset
            // instead of relabelling keys.
            if (playerName.toLowerCase().equals(GameCanvas.localPlayer.name.toLowerCase())) {
                if (required == 0) {
                    if (this.seatIndex == 0) {
                        this.centerKey.label = Text.fold();
                        this.rightKey.label = Text.raise();
                        this.leftKey.label = Text.check();
                    } else {
                        this.centerKey.label = Text.fold();
                        this.leftKey.label = Text.call();
                        this.rightKey.label = Text.raise();
                    }
                } else if (required < this.seats[0].getCount()) {
                    if (this.canAdvance(required)) {
                        this.centerKey.label = Text.call();
                        this.rightKey.label = Text.raise();
                        this.leftKey.label = "Menu";
                    } else {
                        this.centerKey.label = Text.fold();
                        this.leftKey.label = Text.call();
                        this.rightKey.label = Text.raise();
                    }
                } else {
                    this.centerKey.label = Text.allIn();
                    this.rightKey.label = Text.raise();
                    this.leftKey.label = "Menu";
                }
            } else {
                this.resetSeats();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public final void readNames(Packet packet, int readingPlayers) {
        try {
            String[] playerNames = new String[readingPlayers];

            // Each entry is a UTF name, a byte where 0 sets that player's status to 2, and an int
            // that is read and dropped to keep the stream aligned.
            for (int i = 0; i < readingPlayers; ++i) {
                playerNames[i] = packet.getInput().readUTF();
                if (packet.getInput().readByte() == 0) {
                    this.findPlayer(playerNames[i]).setStatus(2);
                }

                packet.getInput().readInt();
            }

            // An exception stops the loop and skips setSeated, leaving statuses already set in
            // place.
            this.setSeated(playerNames);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public final void onJoinRoom(Packet packet) {
        try {
            // Layout read in order: card count byte, that many card bytes, fold flag, current
            // player's name, time limit, amount required, an unread int, and pot size.
            int length = packet.getInput().readByte();
            int[] cardIds = new int[length];

            for (int i = 0; i < length; ++i) {
                cardIds[i] = packet.getInput().readByte();
            }

            this.seats[0].setCards(cardIds);
            if (packet.getInput().readBoolean()) {
                this.seats[0].fold();
            }

            String playerName = packet.getInput().readUTF();
            int timeLimit = packet.getInput().readInt();
            int required = packet.getInput().readInt();
            packet.getInput().readInt();
            this.potSize = packet.getInput().readInt();
            this.owed = required;
            this.startTimer(playerName, timeLimit);
            if (playerName.toLowerCase().equals(GameCanvas.localPlayer.name.toLowerCase())) {
                if (required == 0) {
                    if (this.seatIndex == 0) {
                        this.centerKey.label = Text.fold();
                        this.rightKey.label = Text.raise();
                        this.leftKey.label = Text.check();
                    } else {
                        this.centerKey.label = Text.fold();
                        this.leftKey.label = Text.call();
                        this.rightKey.label = Text.raise();
                    }

                    return;
                }

                if (required < this.seats[0].getCount()) {
                    if (this.canAdvance(required)) {
                        this.centerKey.label = Text.call();
                        this.rightKey.label = Text.raise();
                        this.leftKey.label = "Menu";
                    } else {
                        this.centerKey.label = Text.fold();
                        this.leftKey.label = Text.call();
                        this.rightKey.label = Text.raise();
                    }

                    return;
                }

                this.centerKey.label = Text.allIn();
                this.rightKey.label = Text.raise();
                this.leftKey.label = "Menu";
            } else {
                this.resetSeats();
            }
        } catch (Exception e) {
            return;
        }
    }

    public final void applyResults(ServerRequest[] result) {
        for (int i = 0; i < result.length; ++i) {
            Player player = this.findPlayer(result[i].name);
            // Results with type -1 keep their current description; others are described again from
            // the player's stored cards.
            if (result[i].type != -1) {
                player.setDescription(describeHand(player.cards));
            }
        }

    }

}
