/*
 * Runs a five-seat poker table as one shared instance, turning server events into seat, pot and
 * soft-key state. onStart deals and onMessage sets whose turn it is and picks the local player's
 * button labels. onNotice, onSession and onRoomUpdate apply calls, raises and folds, then pass the
 * same packet on to onMessage, and onJoinRoom restores a whole hand at once. drawOverlay paints
 * the centred board with the owed and pot amounts. applyResults starts the showdown, and pollRound
 * then highlights one result's cards every two seconds.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import main.GameCanvas;

public final class PokerTable extends BettingTable {

  /**
   * Created on the first getInstance call and handed out from then on.
   */
  private static PokerTable instance;
  /**
   * Board cards as the server sends them; highlightHand adds 1000 to cards outside the hand being
   * shown and strips that mark with % 1000. Null means no board is drawn.
   */
  public int[] communityCards;
  private int cardStartX;

  public static PokerTable getInstance() {
    if (instance == null) {
      instance = new PokerTable();
    }
    return instance;
  }

  public final void initMenu() {
    this.centerButton = new Button(Text.ready(), new PokerCenterAction(this));
    this.showStartMenu();
    this.rightButton = new Button("", new PokerRightAction(this));
    // centerKey and rightKey hold the same Button objects, so relabelling centerButton or
    // rightButton later also changes the keys.
    this.centerKey = this.centerButton;
    this.rightKey = this.rightButton;
  }

  public final void refreshMenu() {
    this.showStartMenu();
  }

  public final void setCurrentPlayer(String name) {
  }

  public final void drawOverlay(Graphics g) {
    if (this.communityCards != null) {
      // Centres the row, whose span is (n - 1) steps of 2 * cardGap plus one card width: with a
      // 240-pixel screen, 5 cards, cardGap 6 and cardWidth 30, (240 - 48 - 30) / 2 = 81, so cards
      // start at 81, 93, 105, 117 and 129. Anchor 6 is VCENTER|LEFT.
      this.cardStartX = (GameCanvas.screenWidth - (this.communityCards.length - 1) * (CardRenderer.cardGap << 1) - CardRenderer.cardWidth) / 2;
      for (int i = 0; i < this.communityCards.length; ++i) {
        CardRenderer.drawCard(g, false, this.communityCards[i], this.cardStartX + i * (CardRenderer.cardGap << 1), GameCanvas.halfHeight - 7, 6, false);
      }
    }

    super.drawOverlay(g);
    // Both amounts show only while the pot is non-zero: owed in 0xFFCC00, and the pot in green one
    // line higher, since the constructor set textY a line above the owed text.
    if (this.potSize != 0) {
      Fonts.drawString(g, "" + this.owed, GameCanvas.halfWidth, GameCanvas.halfHeight - 10 - GameImages.seatIcon.getHeight() / 2, 0xFFCC00, 33);
      Fonts.drawString(g, "" + this.potSize, this.textX, this.textY, 0xFF00, 33);
    }

  }

  protected final void paintCountdown(Graphics g) {
  }

  public final void handleAction() {
    // The Call and Bet labels send the same request and reset the buttons; any other left label
    // does nothing here.
    if (this.leftButton.label.equals(Text.call())) {
      ServerRequest.sendCheckOrCall();
      this.resetUi();
    } else if (this.leftButton.label.equals(Text.bet())) {
      ServerRequest.sendCheckOrCall();
      this.resetUi();
    }
  }

  /**
   * Seat 0 gets the dealt cards through setCards, every other occupied seat gets two entries of
   * 99, and the board stays cleared until the server sends one.
   */
  public final void onStart(int[] cards, String[] names) {
    this.countdown = 0;
    this.turnTimer = this.turnMax;
    this.turnStart = 0L;
    this.resetRound();
    this.pendingResults = null;
    this.owed = 0;
    this.setCards(cards);
    for (int i = 1; i < this.seats.length; ++i) {
      if (this.seats[i] != null) {
        this.seats[i].cards = new int[]{99, 99};
      }
    }

    this.communityCards = null;
    this.pendingResults = null;
  }

  public final void setSeated(String[] names) {
    for (int i = 0; i < names.length; ++i) {
      this.findPlayer(names[i]).cards = new int[]{99, 99};
    }

  }

  public final void onMessage(String name, Packet packet) {
    // No name (60/59/48 at the end of a street or a round): nobody is on turn.
    if (name.length() == 0) {
      return;
    }
    try {
      this.turnTimer = this.turnMax;
      this.displayName = this.findPlayer(name).displayName;
      this.turnStart = System.currentTimeMillis();
      // The amount after the name decides the local player's labels: 0 gives Check, Bet and Fold;
      // less than seat 0's chips goes to canAdvance, which chooses Call with Fold and Menu, or
      // Check, Call and Fold; anything else gives All in. With 500 chips, 200 takes the canAdvance
      // branch and 500 offers All in. onJoinRoom repeats these rules, so change both together.
      int amount = packet.input().readInt();
      if (name.equals(GameCanvas.localPlayer.name)) {
        if (amount == 0) {
          this.centerButton.label = Text.check();
          this.leftButton.label = Text.bet();
          this.rightButton.label = Text.fold();
        } else if (amount < this.seats[0].getChips()) {
          if (this.canAdvance(amount)) {
            this.centerButton.label = Text.call();
            this.rightButton.label = Text.fold();
            this.leftButton.label = "Menu";
          } else {
            this.centerButton.label = Text.check();
            this.leftButton.label = Text.call();
            this.rightButton.label = Text.fold();
          }
        } else {
          this.centerButton.label = Text.allIn();
          this.leftButton.label = "Menu";
          this.rightButton.label = Text.fold();
        }
      } else {
        // On another player's turn the buttons are reset; a read failure is printed, and fields
        // already set stay changed.
        this.resetUi();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public PokerTable() {
    this.title = "Game Poker";
    GameLayout.truncateText(this.title, HallScreen.columnCount);
    // Five seats, matching the positions 0 to 4 that PlayerSeat lays out; turnTimer stays 0 until
    // a turn sets it to turnMax.
    this.seatCount = 5;
    this.showdown = true;
    this.seats = new PlayerSeat[this.seatCount];
    this.turnTimer = 0;
    this.turnStart = 0L;
    this.textX = GameCanvas.halfWidth;
    // Places the pot text one line above where drawOverlay draws the owed amount.
    this.textY = GameCanvas.halfHeight - 10 - GameImages.seatIcon.getHeight() / 2 - Fonts.defaultFont.getLineHeight();
    this.optionNames = new String[]{"Rise all", "Rise 1/2", "Rise 1/4", "Rise x2", "Rise"};
  }

  /**
   * The location string becomes the seat's position, so it must parse as an int or
   * NumberFormatException is thrown.
   */
  public final Player createPlayer(String name, String displayName, String location, String seat) {
    return new PlayerSeat(name, displayName, Integer.parseInt(location), seat);
  }

  public final void onRoomUpdate(String name, Packet packet) {
    try {
      // Marks the seat with status 2, which PlayerSeat.paintCards draws from statusImage, then
      // folds it.
      this.seats[this.indexOfPlayer(name)].setStatus(2);
      this.seats[this.indexOfPlayer(name)].fold();
      if (name.equals(GameCanvas.localPlayer.name)) {
        this.centerButton.label = Text.ready();
      }

      // The next name must be read before calling onMessage, because onMessage reads that player's
      // amount from the same packet stream.
      String nextName = packet.input().readUTF();
      this.onMessage(nextName, packet);
    } catch (Exception e) {
      e.printStackTrace();
    }

  }

  public final void onNotice(int value, String name, Packet packet) {
    try {
      // The pot grows by value: a value of 0 or less shows Check, while 50 adds 50 and shows Call:
      // 50, on the acting seat only when it is not the local player, whose owed amount resets
      // instead.
      this.potSize += value;
      if (name.equals(GameCanvas.localPlayer.name)) {
        this.centerButton.label = Text.ready();
        this.owed = 0;
      }

      String nextName = packet.input().readUTF();
      this.onMessage(nextName, packet);
      String message = value <= 0 ? "Check" : "Call: " + value;

      for (int i = 0; i < this.seatCount; ++i) {
        if (this.seats[i] != null && this.seats[i].name.equals(name) && !this.seats[i].name.equals(GameCanvas.localPlayer.name)) {
          this.seats[i].showBubble(message);
          break;
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

  }

  public final void onSession(int potSize, int raiseAmount, String name, Packet packet) {
    try {
      // Unlike onNotice, the pot is replaced with the server's total rather than added to.
      if (name.equals(GameCanvas.localPlayer.name)) {
        this.owed = 0;
        this.potSize = potSize;
      } else {
        // What the local player owes is reset, while other players' raises add onto it.
        this.owed += raiseAmount;
        this.potSize = potSize;
      }

      String nextName = packet.input().readUTF();
      this.onMessage(nextName, packet);

      for (int i = 0; i < this.seatCount; ++i) {
        if (this.seats[i] != null && this.seats[i].name.equals(name) && !this.seats[i].name.equals(GameCanvas.localPlayer.name)) {
          // A raiser with no chips left is labelled All in instead of the raise amount; read
          // failures here are dropped without any output.
          if (this.seats[i].getChipsLeft() == 0) {
            this.seats[i].showBubble("All in");
          } else {
            this.seats[i].showBubble("Rise: " + raiseAmount);
          }
          break;
        }
      }
    } catch (Exception e) {
    }

  }

  public final void clearAll() {
    super.clearAll();
  }

  /**
   * Clears the board and pot after the inherited round end; reset does the same.
   */
  public final void endRound() {
    super.endRound();
    this.communityCards = null;
    this.potSize = 0;
  }

  public final void reset() {
    super.reset();
    this.potSize = 0;
    this.communityCards = null;
  }

  /**
   * For each player the packet holds a name, a state byte where 0 sets status 2, and an int that
   * is read and dropped. setSeated then gives each named player two 99 entries, and an int card
   * count follows with one signed byte per board card.
   */
  public final void readNames(Packet packet, int count) {
    try {
      String[] names = new String[count];

      for (int i = 0; i < count; ++i) {
        names[i] = packet.input().readUTF();
        byte state = packet.input().readByte();
        if (state == 0) {
          this.findPlayer(names[i]).setStatus(2);
        }

        packet.input().readInt();
      }

      this.setSeated(names);
      int cardCount = packet.input().readInt();
      int[] cards = new int[cardCount];

      for (int i = 0; i < cardCount; ++i) {
        cards[i] = packet.input().readByte();
      }

      this.communityCards = cards;
    } catch (Exception e) {
      e.printStackTrace();
    }

  }

  public final void onJoinRoom(Packet packet) {
    try {
      // Snapshot layout: hand count and card bytes, board count and card bytes, a folded flag, the
      // name on turn, that player's amount, the amount to call, one dropped int, then the pot. A
      // failure partway leaves the fields set before it and is not reported.
      byte handCount = packet.input().readByte();
      int[] hand = new int[handCount];

      for (int i = 0; i < handCount; ++i) {
        hand[i] = packet.input().readByte();
      }

      this.seats[0].setCards(hand);
      byte boardCount = packet.input().readByte();
      int[] board = new int[boardCount];

      for (int i = 0; i < boardCount; ++i) {
        board[i] = packet.input().readByte();
      }

      this.communityCards = board;
      boolean folded = packet.input().readBoolean();
      if (folded) {
        this.seats[0].fold();
      }

      String turnName = packet.input().readUTF();
      int turnAmount = packet.input().readInt();
      int toCall = packet.input().readInt();
      packet.input().readInt();
      this.potSize = packet.input().readInt();
      this.owed = toCall;
      this.setTurn(turnName, turnAmount);
      // Same label rules as onMessage, driven by toCall.
      if (turnName.equals(GameCanvas.localPlayer.name)) {
        if (toCall == 0) {
          this.centerButton.label = Text.check();
          this.leftButton.label = Text.bet();
          this.rightButton.label = Text.fold();
        } else if (toCall < this.seats[0].getChips()) {
          if (this.canAdvance(toCall)) {
            this.centerButton.label = Text.call();
            this.rightButton.label = Text.fold();
            this.leftButton.label = "Menu";
          } else {
            this.centerButton.label = Text.check();
            this.leftButton.label = Text.call();
            this.rightButton.label = Text.fold();
          }
        } else {
          this.centerButton.label = Text.allIn();
          this.leftButton.label = "Menu";
          this.rightButton.label = Text.fold();
        }
      } else {
        this.resetUi();
      }
    } catch (Exception e) {
    }

  }

  protected final void pollRound() {
    // Active only during a showdown: a board, a positive pollTime and results from applyResults.
    if (this.communityCards != null && this.pollTime > 0L && this.pendingResults != null) {
      if (System.currentTimeMillis() - this.pollTime < 2000L) {
        return;
      }

      // Each step, two seconds after the last, calls dimCards for pendingName when
      // findPendingResult(false) finds a result, then highlights the next one. When
      // findPendingResult(true) returns null, pollTime becomes -10, which fails the pollTime > 0
      // gate, so stepping stops until applyResults sets it again.
      this.pollTime = System.currentTimeMillis();
      ServerRequest pending = this.findPendingResult(false);
      if (this.pendingName.length() > 0 && pending != null) {
        this.dimCards(this.pendingName);
      }

      ServerRequest next;
      if ((next = this.findPendingResult(true)) != null) {
        this.highlightHand(next);
        return;
      }

      this.pollTime = -10L;
      this.pendingIndex = -1;
    }

  }

  public final void highlightHand(ServerRequest result) {
    if (this.communityCards == null) {
      return;
    }

    // Strips earlier marks first so the comparison below uses plain card values.
    for (int i = 0; i < this.communityCards.length; ++i) {
      this.communityCards[i] = this.communityCards[i] % 1000;
    }

    int index;
    if (this.communityCards != null) {
      for (index = 0; index < this.communityCards.length; ++index) {
        boolean found = false;

        for (int j = 0; j < result.data.length; ++j) {
          if (this.communityCards[index] == result.data[j]) {
            found = true;
          }
        }

        // Board cards not in result.data get 1000 added: with board 5, 12, 20, 33 and 41 and data
        // holding 5, 12 and 20, cards 33 and 41 become 1033 and 1041 while the other three stay
        // plain.
        if (!found) {
          this.communityCards[index] += 1000;
        }
      }
    }

    // The named player's cards are undimmed, then marked the same way against result.data.
    this.undimCards(result.name);
    Player player;
    if ((player = this.findPlayer(result.name)) != null && player.cards != null) {
      for (index = 0; index < player.cards.length; ++index) {
        boolean found = false;

        for (int j = 0; j < result.data.length; ++j) {
          if (player.cards[index] == result.data[j]) {
            found = true;
          }
        }

        if (!found) {
          player.cards[index] += 1000;
        }
      }
    }

  }

  public final void onPair(String first, String second) {
    super.onPair(first, second);
  }

  public final void applyResults(ServerRequest[] results) {
    for (int j = 0; j < results.length; ++j) {
      // Each result's status becomes that player's rankIndex, which PlayerSeat.paintCards uses to
      // pick a rank label.
      this.findPlayer(results[j].name).rankIndex = results[j].status;
    }

    // Starts the two-second clock that pollRound checks.
    this.pollTime = System.currentTimeMillis();
    this.pendingResults = results;

    for (int j = 0; j < this.seatCount; ++j) {
      for (int i = 0; i < results.length; ++i) {
        // Type 0 results turn the seat's cards face up, type 1 results dim the cards of that
        // seat.
        if (this.seats[j] != null && this.seats[j].name.equals(results[i].name) && results[i].type == 0) {
          this.seats[j].faceUp = true;
        } else if (this.seats[j] != null && this.seats[j].name.equals(results[i].name) && results[i].type == 1) {
          this.dimCards(this.seats[j].name);
        }
      }
    }

    // The first pending result is highlighted at once rather than after the first two-second wait.
    this.pendingIndex = -1;
    ServerRequest next;
    if ((next = this.findPendingResult(true)) != null) {
      this.highlightHand(next);
    }

  }
}
