/*
 * Runs a four-seat card table and keeps the soft-key labels in step with the local player's turn:
 * draw, discard, eat the last discard, or lay down melds. Server events arrive through onStart,
 * onPacket, applyResult, onEvent, onNotice, readNames and onJoinRoom. Each updates the seats and,
 * on the local player's turn, the labels. onResume then acts on whichever label the center key
 * shows, sending the matching packet after resetUi. lastDiscard holds the card that may be eaten,
 * or -1, and cardsLeft is the count that drawOverlay shows.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;

public final class PhomGameScreen extends GameTable {
	private static PhomGameScreen instance;
	/**
	 * cardsLeft as text, refreshed whenever the count changes.
	 */
	private String scoreText = "";
	
	public PhomGameScreen() {
		this.title = "Game PHOM";
		GameLayout.truncateText(title, HallScreen.columnCount);
		this.seatCount = 4;
		this.seats = new ChoiceSeat[seatCount];
		this.ruleNames = new String[]{
			"Tái gửi",
			"Không tái gửi"
		};
	}
	
	/**
	 * For the local player's turn, picks the key labels; four discards switch to the meld step
	 * and locks seat 0.
	 */
	public final void onMessage(String name, Packet p) {
		super.onMessage(name, p);
		if (name.equals(GameCanvas.localPlayer.name)) {
			// Four cards in the discard pile switch seat 0 to laying down, with multi-select on.
			if (seats[0] != null && seats[0].discardPile != null && seats[0].discardPile.length == 4) {
				centerKey.label = Text.layDownLabel();
				rightKey.label = "";
				((ChoiceSeat)this.seats[0]).multiSelect = true;
			} else {
				((ChoiceSeat)this.seats[0]).multiSelect = false;
				// Fewer than 10 cards means this turn's draw has not happened yet; with 10 the
				// player must discard.
				if (seats[0].cards.length < 10) {
					rightKey.label = Text.drawCardLabel();
					centerKey.label = "";
				} else {
					rightKey.label = "";
					centerKey.label = Text.discardLabel();
				}
				// If lastDiscard completes a meld with the hand and the eaten cards, the center
				// key offers eating instead.
				if (lastDiscard != -1) {
					if (MeldFinder.findMeldsFor(seats[0].cards, seats[0].eaten, lastDiscard) != null)
						centerKey.label = Text.eatLabel();
				}
			}
       		if (seats[0].cards.length < 10)
				return;
		} else {
			// On another player's turn the local labels are cleared.
			resetUi();
		}
	}

	public final void onStart(int[] cardIndices, String[] playerNames) {
		super.onStart(cardIndices, playerNames);
		setCards(HallScreen.sortCards(cardIndices));
		// Four cards per player minus one: with 4 players the counter starts at 15.
		cardsLeft = (playerCount() << 2) - 1;
		scoreText = cardsLeft + "";
		rightKey.label = "";
		// Clears the marks on every seat, then marks each named player with 13; findPlayer must
		// find every name.
		for (int i = 0; i < seatCount; i++) {
			if (seats[i] != null) {
				seats[i].mark = 0;
			}
		}
		for (int i = 0; i < playerNames.length; i++) {
			Player seat = findPlayer(playerNames[i]);
			seat.mark = 13;
		}
	}

	public final void onTick() {
		centerKey.label = Text.discardLabel();
		rightKey.label = "";
		leftKey.label = "Menu";
	}

	public final void applyResult(String name, String rankName, int[] cards) {
		super.applyResult(name, rankName, cards);
		// The card just played becomes lastDiscard, so the next player's turn can offer to eat it.
		lastDiscard = cards[0];
		// An index outside 0 to 3, including -1 for an unknown name, adds the card to no seat.
		switch (indexOfPlayer(name)) {
			case 0 :
				seats[0].addItem(cards[0]);
				if (seats[0].discardPile.length == 4) {
					centerKey.label = Text.layDownLabel();
					
				}
				break;
			case 1 :
				seats[1].addItem(cards[0]);
				break;
			case 2 :
				seats[2].addItem(cards[0]);
				break;
			case 3 :
				seats[3].addItem(cards[0]);
				break;
		}
		// rankName is passed on as the player whose turn now drives the labels.
		onMessage(rankName, null);
	}
	
	public final void onPacket(Packet p, int card) {
		try {
			
			// A name with no seat gives -1 and the draw is ignored; any read error is swallowed.
			String name = p.reader().readUTF();
			int idx = indexOfPlayer(name);
			if (idx != -1) {
				Player seat = seats[idx];
				// Locks the seat while its cards change, as onNotice does.
				synchronized (seat) {
					seat.drawCard(card);
				}
				cardsLeft--;
				scoreText = cardsLeft + "";
				if (seat.name.equals(GameCanvas.localPlayer.name)) {
					 this.rightKey.label = "";
					 centerKey.label = Text.discardLabel();
				}
				seat.done = true;
			}
		} catch (Exception exception) {
		}
	}

	/**
	 * The named player ate the last discard: the card must go into one of that player's melds, and
	 * the eater discards next.
	 */
	public final void onEvent(String name, int card) {
		// Cleared first so that the same card cannot be offered for eating again.
		lastDiscard = -1;
		Player seat = findPlayer(name);
		seat.eaten = MeldFinder.addCard(seat.eaten, card);
		if (seat.name.equals(GameCanvas.localPlayer.name)) {
			rightKey.label = "";
			centerKey.label = Text.discardLabel();
		}
	}

	/**
	 * The named player laid down count melds (int length, then the cards as bytes); the name of the
	 * next player follows.
	 */
	public final void onNotice(int count, String name, Packet p) {
		try {
			Player seat = findPlayer(name);
			for (int i = 0; i < count; i++) {
				// Each meld's length arrives as an int and its cards as single bytes.
				int[] meld = new int[p.getInputStream().readInt()];
				for (int j = 0; j < meld.length; j++) {
					meld[j] = p.getInputStream().readByte();
				}
				synchronized (seat) {
					// Reveals the meld, then fixes each of its cards on the seat, all under the
					// seat's lock.
					seat.revealCards(meld);
					for (int j = 0; j < meld.length; j++) {
						seat.addFixedItem(meld[j]);
					}
				}
			}
			// The next player's name follows the melds and drives the label update.
			onMessage(p.getInputStream().readUTF(), null);
		} catch (Exception e) {
		}
	}

	public static PhomGameScreen getInstance() {
		if (instance == null) {
			instance = new PhomGameScreen();
		}
		return instance;
	}

	public final void readResults(Packet packet) {
		super.readResults(packet);
		lastDiscard = -1;
	}
	public final Player createPlayer(String name, String string1, String chip, String avatarId) {
		// chip must be a decimal integer; Integer.parseInt throws otherwise.
		return new ChoiceSeat(name, string1, Integer.parseInt(chip), avatarId);
	}
	
	public final void onSizeChanged(int screenWidth, int screenHeight) {
		super.onSizeChanged(screenWidth, screenHeight);
	}
	
	public final void initMenu() 	
	{
		super.initMenu();
		showLobbyMenu();
		// Replaced after super.initMenu so that the right key runs DrawCardAction.
		this.rightKey = new Button("", new DrawCardAction(this));
	}
	public final void onResume() {
		// Dispatches on the center key's label; an empty label does nothing.
		if (centerKey.label.equals(Text.eatLabel())) {
			// Sends a type 6 packet that carries a short 0.
			Packet packet = new Packet((byte) 6);
			try {
				packet.writer().writeShort(0);
			} catch (IOException e) {
				e.printStackTrace();
			}
			resetUi();
			ConnectionManager.getInstance().send(packet);
		} else if (centerKey.label.equals(Text.discardLabel())) {
			if (seats[0] == null)
				return;
			Player myPlayer = seats[0];
			int divCard = -1;
			// Only the first selected card is discarded; its selection is cleared once the turn's draw is done.
			for (int i = 0; i < myPlayer.cards.length; i++) {
				if (myPlayer.marks[i] != 0) {
					divCard = myPlayer.cards[i];
					// With 9 cards the selection is kept, because the discard is refused below.
					if (myPlayer.cards.length != 9)
						myPlayer.marks[i] = 0;
					break;
				}
			}
			if (divCard < 0) {
				showMessage("Bạn chưa chọn quân bài");
				return;
			}
			// Nine cards in hand means the draw is still owed; this check follows the scan, so an
			// unmarked hand gets the first message.
			if (seats[0].cards.length == 9) {
				showMessage("Bạn chưa bốc bài");
				return;
			}
			// Type 4 packet: a short 0, then the chosen card as a byte.
			Packet packet = new Packet((byte) 4);
			try {
				packet.writer().writeShort(0);
				packet.writer().writeByte(divCard);
			} catch (IOException e) {
				e.printStackTrace();
			}
			resetUi();
			ConnectionManager.getInstance().send(packet);
		} else if (centerKey.label.equals(Text.layDownLabel())) {
			// With nothing selected, a lay-down with no melds is sent.
			int[] values = seats[0].getSelectedValues();
			if (values == null) {
				resetUi();
				ServerRequest.sendLayDown(null);
				return;
			}

			// The selection must split into melds together with the eaten cards; on failure the
			// label stays on lay down.
			int[][] melds = MeldFinder.findBestMelds(values, seats[0].eaten);
			if (melds == null) {
				showMessage("Chọn sai phỏm");
				centerKey.label = Text.layDownLabel();
				return;
			}
			int total = 0;
			for (int i = 0; i < melds.length; i++) {
				total += melds[i].length;
			}
			// Every selected card must be used: 7 selected cards whose melds cover only 6 are
			// refused.
			if (values.length != total) {
				showMessage("Chọn sai phỏm");
				centerKey.label = Text.layDownLabel();
				return;
			}
			resetUi();
			ServerRequest.sendLayDown(melds);
		}
	}
	
	public final void drawOverlay(Graphics g)
	{
		// Shows the count at screen centre only during play while cards remain.
		if (this.inPlay) {
			if (cardsLeft > 0) {
				g.drawImage(GameImages.slotHighlight, GameCanvas.halfWidth, GameCanvas.halfHeight, Graphics.HCENTER | Graphics.VCENTER);
				Fonts.drawShadowedString(g, scoreText
					, GameCanvas.halfWidth, GameCanvas.halfHeight, 0xffffff, 0, Graphics.BOTTOM | Graphics.HCENTER);
			}
		
		}
		super.drawOverlay(g);
	}

	public final void resetRound() {
		super.resetRound();
	}

	public final void clearAll() {
		super.clearAll();
	}

	public final void reset() {
		super.reset();
	}

	private void showMessage(String text) {
		showTimedDialog(text);
	}

	public final void clearBusy() {
		loading = false;
	}

	/**
	 * Per player: counts are ints here but bytes in onJoinRoom; the order is fixed items, items,
	 * then discard pile cards. A read error stops silently and leaves seating unchanged.
	 */
	public final void readNames(Packet b, int nPlayers) {
		try {
			// Names are collected as they are read, and seating is set only after every player
			// parses.
			String[] names = new String[nPlayers];
			for (int i = 0; i < nPlayers; i++) {
				String name = b.reader().readUTF();
				int idx = indexOfPlayer(name);
				int nret = b.reader().readInt();
				for (int j = 0; j < nret; j++) {
					seats[idx].addFixedItem(b.reader().readInt());
				}
				int nfixed = b.reader().readInt();
				for (int j = 0; j < nfixed; j++) {
					seats[idx].addItem(b.reader().readInt());
				}
				int nthe = b.reader().readByte();
				if (nthe > 0) {
					int[] cardIndices = new int[nthe];
					for (int j = 0; j < nthe; j++) {
						cardIndices[j] = b.reader().readByte();
					}
					seats[idx].appendDiscards(cardIndices);
				}
				names[i] = name;
			}
			setSeated(names);
		} catch (Exception ex) {
		}
	}
	
	public final void onJoinRoom(Packet p) {
		try {
			// Restores the local seat: hand, items, fixed items and highlights, each as a byte
			// count followed by byte values.
			int ncard = p.reader().readByte();
			int[] cardIndices = new int[ncard];
			for (int i = 0; i < ncard; i++) {
				cardIndices[i] = p.reader().readByte();
			}
			seats[0].applyItems(cardIndices);

			int nret = p.reader().readByte();
			for (int i = 0; i < nret; i++) {
				seats[0].addItem(p.reader().readByte());
			}
			int nfixed = p.reader().readByte();
			for (int i = 0; i < nfixed; i++) {
				seats[0].addFixedItem(p.reader().readByte());
			}
			int nhighlights = p.reader().readByte();
			if (nhighlights > 0) {
				int[] inds = new int[nhighlights];
				for (int i = 0; i < nhighlights; i++) {
					inds[i] = p.reader().readByte();
				}
				seats[0].highlights = inds;
			}
			// The current player's name follows, with an int for startTimer.
			String name = p.reader().readUTF();
			startTimer(name, p.reader().readInt());
			// Uses the same label choice as onMessage for the local player's turn.
			if (name.equals(GameCanvas.localPlayer.name))
			{
				if (seats[0] != null && seats[0].discardPile != null && seats[0].discardPile.length == 4) {
					centerKey.label = Text.layDownLabel();
					rightKey.label = "";
					((ChoiceSeat)this.seats[0]).multiSelect = true;
				} else {
					if (seats[0].cards.length < 10) {
						rightKey.label = Text.drawCardLabel();
						centerKey.label = "";
					} else {
						rightKey.label = "";
						centerKey.label = Text.discardLabel();
					}
					if (lastDiscard != -1) {
						if (MeldFinder.findMeldsFor(seats[0].cards, seats[0].eaten, lastDiscard) != null)
							centerKey.label = Text.eatLabel();
					}
				}
	           	if (seats[0].cards.length < 10)
					return;
			} else {
				resetUi();
			}
		} catch (Exception ex) {
		}
	}
}
