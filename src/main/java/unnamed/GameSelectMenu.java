/*
 * Shows a grid of seven game tiles sized to the screen, under a header dialog that types out a
 * greeting one character per input frame. handleInput advances the typing and maps four key
 * indices to grid moves. Each move recomputes selectedGame from the static row and column, clamps
 * it to the last game and restarts that game's greeting. Vertical moves set targetY, and
 * updateScroll eases posY toward it within the range set by update. A pointer drag landing on the
 * selected tile runs the entry of the static actions array that shares its index with gameNames.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameCanvas;

public final class GameSelectMenu extends ListPanel {
	/**
	 * This order fixes each game's index: index i selects actions[i], gameGreetings[i] and the
	 * i-th sprite cell in both tile images.
	 */
	private static String gameNames[] = {"Phỏm", "Tiến lên", "Sâm", "Xì tố", "Poker", "Ba cây", "Liêng"};
	/**
	 * Indexed by selectedGame; only the first gameNames.length entries can be reached, since
	 * selection is clamped to the last game.
	 */
	private String gameGreetings[] = {
		"Chào mừng bạn đến với game Phỏm, chúc bạn có những phút giây thư giãn thoải mái",
		"Chào mừng bạn đến với game Tiến lên miền nam, chúc bạn có những phút giây thư giãn thoải mái",
		"Chào mừng bạn đến với game Sâm, chúc bạn có những phút giây thư giãn thoải mái",
		"Chào mừng bạn đến với game Xì tố, chúc bạn có những phút giây thư giãn thoải mái",
		"Chào mừng bạn đến với game Poker, chúc bạn có những phút giây thư giãn thoải mái",
		"Chào mừng bạn đến với game Ba cây, chúc bạn có những phút giây thư giãn thoải mái",
		"Chào mừng bạn đến với game Liêng, chúc bạn có những phút giây thư giãn thoải mái",
		"Chào mừng bạn đến với game Quay số, chúc bạn có những phút giây thư giãn thoải mái",
		"Chào mừng bạn đến với game Cờ Caro, chúc bạn có những phút giây thư giãn thoải mái"
	};
	/**
	 * Built only by the first constructor call and reused by later instances, so each action is
	 * bound to that first menu.
	 */
	static Action actions[];
	/**
	 * Index into gameNames, actions and gameGreetings; equals row * columns + column unless it was
	 * clamped to the last game.
	 */
	public static int selectedGame;
	public static int column;
	public static int row;
	
	/**
	 * Both icons load once in the static initializer; a load failure is swallowed and leaves the
	 * icon null.
	 */
	private static Image tileIcon = null;
	
	private static Image selectedTileIcon = null;

	private static GameSelectMenu instance;

	public static GameSelectMenu getInstance() {
		if (instance == null) {
			instance = new GameSelectMenu();
		}
		return instance;
	}
	static {
		try {
			if (GameSelectMenu.tileIcon == null) {
				GameSelectMenu.tileIcon = ImageLoader.load(19);
			}
			if (GameSelectMenu.selectedTileIcon == null) {
				GameSelectMenu.selectedTileIcon = ImageLoader.load(20);
			}
		} catch (Exception ex) {
		}
	}
	private int columns = 3;
	private int rows = 3;
	/**
	 * Toggled between 2 and 4 at most once a second by handleInput.
	 */
	private int blinkFrame = 2;
	private long lastBlinkTime = 0;
	
	/**
	 * Same length as greeting; starts as spaces and is revealed one character per handleInput
	 * call.
	 */
	private char[] typedChars;
	private String greeting = "Chào mừng bạn đến với game Bài Online, mời bạn chọn game!";
	
	/**
	 * Next character of greeting to reveal, or -1 once the whole greeting is shown.
	 */
	private int typingIndex = 0;
	
	private StringBuffer lineBuffer;
	
	private int pageCount = 0;
	private int pageStep = 0;
	private int pageWidth ;
		private int itemWidth = 70;

	/**
	 * Blanks the typed text for t; callers then set typingIndex to 0 so typing restarts at the
	 * first character of the new text.
	 */
	private void resetText(String t) {
		this.greeting = t;
		typedChars = new char[t.toCharArray().length];
		for (int i = 0; i < typedChars.length; i++) {
			typedChars[i] = ' ';
		}
	}
	public GameSelectMenu() {
		caption = "Chọn game";
		resetText(greeting);
		// pageStep is the ceiling of 3 / (pageCount - 1): at width 240, pageCount = 240/70 + 1 =
		// 4, pageWidth = 60 - 40 = 20 and pageStep = 1; at width 176, pageCount is 3, pageWidth
		// 18, and 3/2 = 1 plus 1 for the remainder gives 2.
		pageCount = GameCanvas.screenWidth / itemWidth + 1;
		pageWidth = GameCanvas.screenWidth / pageCount - 40;
		pageStep = 3 / (pageCount - 1);
		if((3) % (pageCount - 1) != 0) pageStep++;
		// One column per 60 pixels, with rows rounded up: width 240 gives 4 columns and 7/4 = 1
		// plus 1 = 2 rows; width 176 gives 2 columns and 4 rows.
		columns = GameCanvas.screenWidth / 60;
		if (gameNames.length % columns == 0) {
			rows = gameNames.length / columns;
		} else {
			rows = gameNames.length / columns + 1;
		}
		if (actions == null) {
			actions = new Action[gameNames.length];
			actions[0] = new PhomAction(this);
			actions[1] = new TienLenAction(this);
			actions[2] = new SamAction(this);
			actions[3] = new XiToAction(this);
			actions[4] = new PokerAction(this);
			actions[5] = new BaCayAction(this);
			actions[6] = new LiengAction(this);
		}
		leftKey = new Button(Text.gameMenuLabel(), new HallMenuPopupAction(this));
		rightKey = new Button(Text.gameMenuExitLabel(), new BackToLoginAction(this));
		centerKey = new Button("", new RunCurrentItemAction(this));
		update();
	}
	/**
	 * Returns the view to the top and sets maxY to how far the grid, at 80 pixels per row,
	 * overruns the space below the header, plus two bar heights; it is 0 when the grid fits.
	 */
	public final void update() {
		targetX = 0;
		posX = 0;
		targetY = 0;
		posY = 0;
		maxY = (rows) * 80 - (GameCanvas.screenHeight - 23 - (GameImages.buttonImage.getHeight() * 3 / 4) + 6)
				+ (GameLayout.barHeight << 1);
		if (maxY < 0)
			maxY = 0;
	}
    /**
     * Empty override, so this panel draws no caption.
     */
    public final void drawCaption(Graphics g) {
		
	}
    public final void paint(Graphics g) {
    	super.paint(g);
	}
    /**
     * Paints in two clipped passes: the header with the typed greeting, then the tile grid shifted
     * up by the scroll position.
     */
    protected final void drawExtras(Graphics g) {
    	
    	int lineX = 0;
    	int lineY = 0;
    	if (lineBuffer == null) {
			lineBuffer = new StringBuffer();
		} else {
			lineBuffer.delete(0, lineBuffer.length());
		}
		g.setClip(posX, posY
				, GameCanvas.screenWidth
				, (GameImages.buttonImage.getHeight() * 3 / 4) + 6);
		g.drawImage(GameImages.buttonImage, posX + 3, posY + 3, 0);
		g.drawImage(GameImages.dialogFrame, posX + GameImages.buttonImage.getWidth() + 6, posY + 3, 0);
		g.setColor(0xffffff);
		for (int i = 0; i < typedChars.length; i++) {
			if ((typedChars[i] == ' ') 
					&& (Fonts.defaultFont.getStringWidth(lineBuffer.toString()) >= GameImages.dialogFrame.getWidth() - (33 + 2))) {
				lineX = -4;
				lineY += 15;
				lineBuffer.delete(0, lineBuffer.length());
			}
			Fonts.defaultFont.drawChar(g, typedChars[i], posX + GameImages.buttonImage.getWidth() + 8 + (lineX), posY + 3 + (lineY));
			lineX += Fonts.defaultFont.getCharWidth(typedChars[i]);
			lineBuffer.append(typedChars[i]);
		}
		
		g.setClip(posX, posY + 2 + (GameImages.buttonImage.getHeight() * 3 / 4) + 6
					, GameCanvas.screenWidth, GameCanvas.screenHeight + (GameImages.buttonImage.getHeight() * 3 / 4) + 6);
		// Clears any translation left by the caller, then shifts by the scroll offset, so tile
		// coordinates are relative to the grid.
		g.translate(-g.getTranslateX(), -g.getTranslateY());
		g.translate(-posX, -posY);
		// These locals shadow the static column and row fields; they only walk the drawing grid.
		int col = 0;
		int row = 0;
		// Centres columns of 36-pixel tiles with 24-pixel gaps: with 4 columns and halfWidth 120,
		// gridX = 120 - 72 - 36 = 12.
		int gridX = GameCanvas.halfWidth - columns * 36 / 2 - (columns - 1) * 24 / 2;
		int gridY = GameLayout.barHeight + (GameImages.buttonImage.getHeight() * 3 / 4) - 3;
		for (int i = 0; i < gameNames.length; i++) {
			// Unselected tiles take a 48-pixel cell from their strip; the selected tile takes a
			// 60-pixel cell drawn 6 pixels up and left, so it stays centred on the same spot.
			if (i != selectedGame)
				g.drawRegion(GameSelectMenu.tileIcon,
								0, 48 * i, 48, 48, 0, gridX + col * 60, gridY + row * 75,
								20);
			else
				g.drawRegion(GameSelectMenu.selectedTileIcon,
								0
								, 60 * i
								, 60, 60, 0, gridX - 6 + col * 60, gridY - 6 + row * 75,
								20);
			
			Fonts.drawString(g,
					gameNames[i]
					, gridX + col * 60 + 21, gridY + row * 75 + 54
					, 0xffffff, Graphics.HCENTER | Graphics.TOP);
			col++;
			if (col >= columns) {
				col = 0;
				row++;
			}
		}
		g.setClip(posX, posY + GameLayout.barHeight + 3, GameCanvas.screenWidth, GameCanvas.screenHeight + 50);
	}

    public final void handleInput(boolean[] justPressedKeys, boolean[] justReleasedKeys
    		, int pointerEvents[]) {
        if (lastBlinkTime == 0 || System.currentTimeMillis() - lastBlinkTime >= 1000) {
			lastBlinkTime = System.currentTimeMillis();
			if (blinkFrame == 2) {
				blinkFrame = 4;
			} else {
				blinkFrame = 2;
			}
		}
		// Reveals one more character per call; reaching the end sets -1 so typing stops.
		if (typingIndex >= 0) {
			typedChars[typingIndex] = greeting.charAt(typingIndex);
			typingIndex++;
			if (typingIndex == greeting.length()) {
				typingIndex = -1;
			}
		}
    	// Navigation is ignored while loading or while a popup is open; each handled key is
    	// cleared so super.handleInput does not act on it again.
    	if (!loading && !popupOpen) {
    		if (justPressedKeys[15]) {
    			justPressedKeys[15] = false;
    			// Key 15 steps one column forward with wraparound, and an index past the end is
    			// clamped: with 4 columns on row 1, column 3 gives 7, which clamps to game 6 and
    			// column 2.
    			column = (column + 1) % columns;
    			selectedGame = row * columns + column;
    			if (selectedGame > gameNames.length - 1) {
    				selectedGame = gameNames.length - 1;
    				column = selectedGame - row * columns;
    			}
    			resetText(gameGreetings[selectedGame]);
    			typingIndex = 0;
    		} else if (justPressedKeys[14]) {
    			justPressedKeys[14] = false;
    			// Key 14 steps one column back, wrapping to the last column.
    			if (--column < 0)
					column = columns - 1;
    			selectedGame = row * columns + column;
    			if (selectedGame > gameNames.length - 1) {
    				selectedGame = gameNames.length - 1;
    				column = selectedGame - row * columns;
    			}
    			resetText(gameGreetings[selectedGame]);
    			typingIndex = 0;
    			
    		} else if (justPressedKeys[12]) {
    			justPressedKeys[12] = false;
    			// Key 12 steps one row up, wrapping to the last row, and aims the scroll so that
    			// row sits near mid-screen.
    			if (--row < 0)
					row = rows - 1;
    			selectedGame = row * columns + column;
    			if (selectedGame > gameNames.length - 1) {
    				selectedGame = gameNames.length - 1;
    				column = selectedGame - row * columns;
    			}
    			// updateScroll later clamps this target to the range 0 to maxY.
    			targetY = (row + 1) * 80 - GameCanvas.halfHeight + GameLayout.barHeight;
    			resetText(gameGreetings[selectedGame]);
    			typingIndex = 0;
    			
    		} else if (justPressedKeys[13]) {
    			justPressedKeys[13] = false;
    			// Key 13 steps one row down, wrapping back to row 0.
    			row = (row + 1) % rows;
    			selectedGame = row * columns + column;
    			if (selectedGame > gameNames.length - 1) {
    				selectedGame = gameNames.length - 1;
    				column = selectedGame - row * columns;
    			}
    			targetY = (row + 1) * 80 - GameCanvas.halfHeight + GameLayout.barHeight;
    			resetText(gameGreetings[selectedGame]);
    			typingIndex = 0;
    			
    		}
    	}
        // This menu's own keys are handled first; scrolling then advances one step per frame.
        super.handleInput(justPressedKeys, justReleasedKeys, pointerEvents);
        updateScroll();
    }
    // Eases the view toward the target position using fixed-point accumulators.
    public final void updateScroll() {
    	// Y closes a quarter of the gap per call and keeps the low 4 bits as a fraction: from posY
    	// 0 to target 100, velocity 400 moves 25, and the next call moves 300 >> 4 = 18 and keeps
    	// 12. X closes about 1/32 of its gap.
    	if (posX != targetX || posY != targetY) {
			velocityX = (targetX - posX) << 5;
			velocityY = (targetY - posY) << 2;
			fractionX += velocityX;
			posX += fractionX >> 10;
			fractionX &= 15;
			fractionY += velocityY;
			posY += fractionY >> 4;
			fractionY &= 15;
			if (posX < 0)
				posX = 0;
			if (posX > maxX)
				posX = maxX;
			if (posY < 0)
				posY = 0;
			if (posY > maxY)
				posY = maxY;
		}
    }
    /**
     * Maps the point to a cell 60 pixels wide and 75 tall, adding posY so that scrolled rows hit
     * the right cell.
     */
    public final void onPointerDragged(int x, int y) {
    	super.onPointerDragged(x, y);
    	if (popupOpen || loading)
			return;
    	int gridY = GameLayout.barHeight + (GameImages.buttonImage.getHeight() * 3 / 4) - 3;
    	int gridX =  GameCanvas.halfWidth - columns * 30 + 10;
    	// Points above the grid or within the bottom bar area are ignored.
    	if (y < gridY || y >= GameCanvas.screenHeight - GameLayout.barHeight - 2)
			return;
    	column = (x - gridX) / (45 + 15);
    	row = (y + posY - gridY) / (45 + 30);
		if (row <= rows - 1 && column >= 0 && column < columns) {
		   // An index past the last game is clamped to it, as in key navigation.
		   int idx = row * columns + column;
		   if (idx >= gameNames.length)
				idx = gameNames.length - 1;
		   // Hitting the tile that is already selected runs its action instead of reselecting it.
		   if (idx == selectedGame) {
		   	actions[selectedGame].execute();
		   	return;
		   }
		   // Aims one row higher than the (row + 1) * 80 target used by the key handlers.
		   targetY = row * 80 - GameCanvas.halfHeight + GameLayout.barHeight;
		   selectedGame = idx;
		   resetText(gameGreetings[selectedGame]);
		   typingIndex = 0;
		}
    }
    /**
     * Recomputes the page metrics as the constructor does and resets the scroll; columns and rows
     * keep their earlier values.
     */
    public final void onSizeChanged(int screenWidth, int screenHeight) {
		super.onSizeChanged(screenWidth, screenHeight);
		GameLayout.truncateText(title, (GameCanvas.screenWidth - 40) / 3);
		pageCount = GameCanvas.screenWidth / itemWidth + 1;
		pageWidth = GameCanvas.screenWidth / pageCount - 40;
		pageStep = 3 / (pageCount - 1);
		if((3) % (pageCount - 1) != 0) pageStep++;
		update();
	}
}
