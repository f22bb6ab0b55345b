/*
 * Central hall controller: a single shared instance keeps an ordered list of list panels, the one
 * that is current, and the selection and scroll indices used to move between them. paint draws the
 * current panel with an unread-mail badge, and update passes key and pointer input to it. The on*
 * handlers read fields from a Packet stream in a fixed order and either open a list screen or
 * forward the data to currentGame, the game table that onGameType picks. Table handlers therefore
 * depend on onGameType having run first. onLoginPrompt stores prompt data that showMainMenu later
 * turns into a yes/no dialog.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class HallScreen {
	/**
	 * Created by getInstance on its first call and returned by every later call.
	 */
	public static HallScreen instance;
	/**
	 * Position in panels of the selected panel. It is static, so every HallScreen reference shares
	 * it.
	 */
	private static int panelIndex;
	/**
	 * Row count that selectPanel subtracts from the panel count to place scrollOffset.
	 */
	private static int visibleRows;
	/**
	 * The panel that paint draws and update feeds input to. Several handlers set it directly
	 * without adding the screen to panels.
	 */
	public static ListPanel currentPanel;
	/**
	 * Panels in navigation order. addPanel keeps their titles unique.
	 */
	private static Vector panels = new Vector();		// Giao dien
	private static boolean panelsOpen;	
	/**
	 * Last size passed to updateLayout, so showTableList and onJoinTable can resize new panels
	 * without being told the size again.
	 */
	private int lastWidth, lastHeight;
	/**
	 * Mirrors panels.size() after addPanel, removePanel and clearPanels.
	 */
	private int panelCount;
	/**
	 * Index of the first panel in view. Panel navigation and selectPanel keep it within reach of
	 * panelIndex.
	 */
	private int scrollOffset;
	private static int fontHeight; // Chieu cao cua text
	static String latestVersion = ""; // newest version the server offers
	static String downloadUrl = ""; // where that version is downloaded
	/**
	 * Set to 1 when the reward, card-request and pending-transaction lists are built.
	 */
	public static int menuMode;
	public static int itemHeight;
	/**
	 * Derived from screen width in updateLayout: the width minus 40, divided by 3 (or by 2 below
	 * 176 pixels), minus 8.
	 */
	public static int columnCount;
	/**
	 * While true, update still passes input to the current panel but skips item keys and panel
	 * switching.
	 */
	public static boolean menuLocked;
	/**
	 * Advanced once per update and wrapped at 10000, so it stays in 0..9999.
	 */
	public static int frameCounter = 0;
	public static String serverNotice = "";
	/**
	 * Added as the only panel after login and handed to the forgot-password form.
	 */
	static LoginScreen loginScreen;
	/**
	 * Holds -1 until onGameType stores the type byte the server sent. onDeal uses it to decide
	 * whether to read card bytes.
	 */
	public static int gameType = -1;
	private static long lastAction = 0;
	/**
	 * When set, paint draws the mail icon with messageCount beside it.
	 */
	boolean hasMessageNotice = false;
	int messageCount = 0;
	/**
	 * One inbox list, reused by onInbox each time messages arrive and searched by onMessageDeleted
	 * and onMessageRead.
	 */
	private  AccountListScreen inboxMenu = new AccountListScreen(3, 20);
	
	/* Khoi tao */
	public final void init(int width, int height)
	{
		// Layout is computed first so that fontHeight, itemHeight and the card gap are ready
		// before any panel is built.
		updateLayout(width, height);
		/* Vi tri panel */
		this.panelIndex = 0;

		/* Chon kieu phim theo thiet bi */
		String s = System.getProperty("microedition.platform");
		// A swapped left soft key takes priority. Otherwise the platform property picks a layout,
		// and a null property (allowed on some devices) falls to layout 2.
		if(main.GameCanvas.leftSoftSwapped)
			KeyMap.setLayout(1);
		else if(s != null && s.toLowerCase().indexOf("nokia") != -1)
			KeyMap.setLayout(0);
		else
			KeyMap.setLayout(2);
		ListPanel.listHeight = main.GameCanvas.screenHeight - 137;
		new AccountListScreen("Cửa hàng");
	}
	private void updateLayout(int width, int height)
	{
		// Stored for later resize calls made without a size.
		lastWidth = width;
		lastHeight = height;

		/* Tinh toan so cot va khoang cach la bai theo chieu rong */
		if(width >= 176)
			columnCount = (width - 40)/3 - 8;
		else
			columnCount = (width - 40)/2 - 8;
		// Card gap by width: 8 at 240 pixels or more, 7 from 129 to 239, and 5 at 128 or less.
		if(width >= 240)
			CardRenderer.cardGap = 8;
		else if(width < 240 && width > 128)
			CardRenderer.cardGap = 7;
		else
			CardRenderer.cardGap = 5;

		// Row height and bar height are both the font line height plus 3. A 12-pixel line gives
		// 15.
		fontHeight = Fonts.defaultFont.getLineHeight();
		itemHeight = fontHeight + 3;

		//Vertical spacing
		GameLayout.barHeight = fontHeight + 3;
	}
	
	/* Add panel */
	public final void addPanel(ListPanel d)
	{
		// Defensive re-creation in case the shared list is absent.
		if(this.panels == null)
			this.panels = new Vector();	

		// Duplicates are found by exact, case-sensitive title. findPanel instead ignores case and
		// also matches the caption. A panel whose title is already present is silently not added,
		// so the earlier instance stays in the list.
		boolean check = true;
		for(int i=0; i<this.panels.size(); i++)
		{
			if(((ListPanel)this.panels.elementAt(i)).title.equals(d.title))
				check = false;
		}
		if(check)
		{
			this.panels.addElement(d);
			// panelCount changes only when something was actually added.
			this.panelCount = this.panels.size();
		}
	}
	/* Xoa panel */
	public final void removePanel(ListPanel p)
	{
		// size is read before the removal. If the last panel is selected, the selection steps back
		// one. Example: with 3 panels and index 2, removal leaves index 1. Otherwise panelIndex is
		// kept, so whichever panel shifts into that slot becomes current.
		int size = panels.size();
		if(this.panelIndex == size-1)
		{
			if(this.scrollOffset >0)
				this.scrollOffset--;
			if(this.panelIndex > 0)
				this.panelIndex--;
		}
		else
		{
			if(this.scrollOffset > 0)
				this.scrollOffset--;
		}

		// Removal happens after the indices are adjusted. The new current panel is then read at
		// the adjusted index.
		this.panels.removeElement(p);
		this.panelCount = this.panels.size();
		// With no panels left, currentPanel keeps pointing at the removed panel.
		if (this.panelCount > 0)
			currentPanel = (ListPanel)this.panels.elementAt(this.panelIndex);
		main.GameCanvas.lastKey[0] = 0;
	}
	/* Xoa tat ca panel */
	public final void clearPanels()
	{
		// currentPanel is not touched here. Every caller assigns or selects a new panel right
		// after clearing.
		panels.removeAllElements();
		panelIndex = 0;
		scrollOffset = 0;
		panelCount = 0;
		panelsOpen = false;
	}

	/* Ve ban choi len man hinh */	
	public final void paint(Graphics g)
	{
		// Nothing is drawn until some panel has been made current. The background is drawn first
		// so the panel paints over it.
		if (currentPanel != null)
		{
			g.drawImage(GameImages.scaledBackground,0, 0, 0);
			currentPanel.paint(g);
			// Clip is reset to the panel's origin with full screen size, so the badge at the
			// top-right can be drawn outside the panel's own clip.
			g.setClip(currentPanel.posX, currentPanel.posY, main.GameCanvas.screenWidth, main.GameCanvas.screenHeight);
			if(this.hasMessageNotice)
			{
				// A 15x17 region of the mail image is anchored by its top-right corner 2 pixels in
				// from the right edge. The count is drawn just left of it.
				g.drawRegion(GameImages.mailIcon,0,0, 15, 17,0,currentPanel.posX + main.GameCanvas.screenWidth -2, currentPanel.posY + 2, Graphics.TOP | Graphics.RIGHT);
				Fonts.drawString(g ,this.messageCount + "",currentPanel.posX - 2 - GameImages.mailIcon.getWidth() +main.GameCanvas.screenWidth ,  currentPanel.posY + 3,16777215, 1);
			}
		}
	}

	public static HallScreen getInstance()
	{ return (instance != null) ? instance : ( (instance = new HallScreen()) );}

	/**
	 * Acts only when the canvas has flagged a press. Both flags are then cleared, so one press
	 * reaches the current panel once.
	 */
	public static void pointerPressed(int x1, int y1)
	{
		if(main.GameCanvas.pointerDown)
		{
			currentPanel.onPointerPressed(x1, y1);
			main.GameCanvas.pointerDragging = false;
			main.GameCanvas.pointerDown = false;
		}
	}
	/* Khi ban tay keo tha */
	public static void pointerDragged(int x1, int y1)
	{
		// Same one-shot handling as pointerPressed, for drags.
		if(main.GameCanvas.pointerDragging)
		{
			currentPanel.onPointerDragged(x1, y1);
			main.GameCanvas.pointerDragging = false;
			main.GameCanvas.pointerDown = false;
		}
	}

	/**
	 * Order per frame: the panel handles input. Then, unless menuLocked, the selected item (if
	 * any) gets the keys. Only when the item returns false do the panel-switch keys run.
	 */
	public final void update(boolean[] key, boolean[] keyChange, int[] pointer)
	{
		// Any exception is printed and swallowed, so clearJustPressed is still reached and the
		// just-pressed keys do not repeat next frame.
		try {
			frameCounter = (frameCounter + 1) % 10000;
			if (currentPanel != null)
			{
				currentPanel.handleInput(key, keyChange, pointer);
				if (!menuLocked)
				{
					if(currentPanel.selectedIndex != -1)
					{
						// selectedIndex -1 means no item is selected, and the keys go straight to
						// panel switching.
						if(!((ListItem)currentPanel.items.elementAt(currentPanel.selectedIndex)).handleInput(key))
							handlePanelKeys(key);
					}
					else
						handlePanelKeys(key);
				}
			}
		} catch (Exception ex)
		{
			ex.printStackTrace();
		}

		main.GameCanvas.clearJustPressed();
	}
	
	/**
	 * key[15] moves to the next panel and key[14] to the previous one. Each flag is cleared once
	 * used so it acts only once. The index is clamped to 0..size-1. With no panels, elementAt
	 * throws, and update catches it.
	 */
	private void handlePanelKeys(boolean[] key)
	{

		if (key[15])
		{
			if (this.panelIndex < this.panels.size() - 1)
			{
				this.panelIndex++;
			}
			// Scrolls by one when the new index passes the last visible slot, scrollOffset +
			// panelCount - 1.
			if (this.panelIndex > this.scrollOffset + this.panelCount - 1)
			{
				this.scrollOffset++;
			}
			currentPanel = (ListPanel)this.panels.elementAt(this.panelIndex);
			key[15] = false;
		}
		else if (key[14])
		{
			if (this.panelIndex > 0)
			{
				this.panelIndex--;
			}
			// Moving back above the view pulls scrollOffset down to the selected index.
			if (this.scrollOffset > this.panelIndex)
			{
				this.scrollOffset = this.panelIndex;
			}
			currentPanel = (ListPanel)this.panels.elementAt(this.panelIndex);
			key[14] = false;
		}

	}

	/* Vao man hinh chinh */
	public final void showMainMenu()
	{
		// The menu singleton becomes the only panel.
		clearPanels();
		GameSelectMenu.getInstance().loading = false;
		addPanel(GameSelectMenu.getInstance());
		// Copies the dirty flag from whatever screen was current before the switch. A prompt
		// flagged by onLoginPrompt on that screen therefore carries over to the menu.
		GameSelectMenu.getInstance().dirty = currentPanel.dirty;
		currentPanel = GameSelectMenu.getInstance();
		// A pending prompt shows a yes/no dialog built from the stored prompt text and marks
		// the menu as loading.
		if(currentPanel.dirty)
		{
			currentPanel.loading = true;
			currentPanel.showDialog(this.promptText,new Button(Text.yes(),new OpenUrlAction(this)),new Button(Text.no(),new DeclineLoginPromptAction(this)),null);
		}
	}

	public static void selectGame()
	{
	}

	/* Link to cac ban trong phong */
	private void showTableList(String name, String tableId)
	{
		// The room list is built only when none is cached. A cached list is reused and the name
		// and id arguments are then ignored.
		clearPanels();
		resize(this.lastWidth, this.lastHeight);
		if (tableList == null)
			tableList = new RoomListScreen(name, tableId);

		addPanel(tableList);
		// Second resize so the newly added list receives onSizeChanged too. selectPanel then makes
		// it current.
		resize(this.lastWidth, this.lastHeight);
		selectPanel(tableList);
	}

	
	/* Khi login xong */
	private static MenuAction waitingRoom;
	/**
	 * Leaves the login screen as the only panel. errorLog collects step markers along the way, and
	 * the last assignment replaces them.
	 */
	public final void onLoginSuccess()
	{
		clearPanels();
		main.GameCanvas.errorLog = "RX ";
		waitingRoom = null;
		addPanel(loginScreen);
		main.GameCanvas.errorLog += "AX ";
		currentPanel = loginScreen;
		currentPanel.loading = false;
		main.GameCanvas.errorLog = "lgOK ";
	}
	public final void showRegister()
	{
		// A new register screen is built only if no panel matches by title or caption. If one
		// already exists, nothing changes and it is not made current.
		ListPanel regScreen = findPanel("Đăng ký");
		if(regScreen == null)
		{
			clearPanels();
			RegisterScreen regMenu = new RegisterScreen();
			addPanel(regMenu);
			resize(this.lastWidth, this.lastHeight);
			currentPanel = regMenu;
		}
	}
	/**
	 * Compares case-insensitively against both title and caption and returns the first match, or
	 * null if none matches.
	 */
	private static ListPanel findPanel(String title)
	{
		ListPanel menu;
		for (int i = 0; i < panels.size(); i++)
		{
			menu = (ListPanel)panels.elementAt(i);
			if (menu.title.toLowerCase().equals(title.toLowerCase()) || menu.caption.toLowerCase().equals(title.toLowerCase()))
				return menu;
		}
		return null;
	}

	/* Chon panel va cap nhat vi tri cuon */
	public final void selectPanel(ListPanel chosenPanel) {
		// Uses equals to find the panel. If it is absent, the indices and currentPanel stay
		// unchanged. Scroll example with 5 panels and visibleRows 3: index 1 gives offset 0, index
		// 3 gives 2, and the last index 4 also gives 2.
		int size = this.panels.size();
		for(int i=0; i<size; ++i) {
			ListPanel tmp = (ListPanel)this.panels.elementAt(i);
			if(tmp.equals(chosenPanel)) {
				this.panelIndex = i;
				if(!(this.panelIndex == size - 1)) {
					if ((this.panelIndex < size - 1 && this.panelIndex > size - visibleRows)
							|| (this.panelIndex == size - visibleRows))
						this.scrollOffset = size - visibleRows;
					else
					{
						// Keeps one panel above the selection in view where possible. Index 0
						// would give -1, which is clamped to 0.
						this.scrollOffset = this.panelIndex - 1;
						if (this.scrollOffset < 0)
							this.scrollOffset = 0;
					}
				}
				else
					this.scrollOffset = size - visibleRows;
				currentPanel = tmp;
			}
		}
		main.GameCanvas.lastKey[0] = 0;
	}
	/**
	 * Updates the layout, then lets each panel re-lay itself out for the new size.
	 */
	public final void resize(int width, int height)
	{
		updateLayout(width, height);
		if (this.panels == null)
			return;
		int num = this.panels.size();
		for (int i = 0; i < num; i++)
			((ListPanel)this.panels.elementAt(i)).onSizeChanged(width, height);
	}

	/* Sap xep la bai theo so, cung so thi theo chat */
	public static int[] sortCards(int[] cards) {
		// Selection sort in place. The same array object is returned. The primary key is card % 13
		// and ties are broken by card / 13. Example: 1 and 14 both have key 1, and 1 sorts first
		// because 1/13 = 0 is less than 14/13 = 1.
		int[] arrayOfInt = cards;
		int size = cards.length;
		for(int i=0; i<size-1; i++) {
			int index = i, temp;
			for(int j=i+1; j<size; j++) {
				if(splitCard(arrayOfInt[j])[1]<splitCard(arrayOfInt[index])[1])
					index = j;
				else if(splitCard(arrayOfInt[j])[0]<splitCard(arrayOfInt[index])[0]
																								&& splitCard(arrayOfInt[j])[1] == splitCard(arrayOfInt[index])[1])
					index = j;
			}
			// A swap happens even when index == i, which leaves the array as it was.
			temp = arrayOfInt[i];
			arrayOfInt[i] = arrayOfInt[index];
			arrayOfInt[index] = temp;
		}
		return arrayOfInt;
	}

	/* Chia la bai: <card/13, card%13> */
	private static int[] splitCard(int card) {
		// Returns {card / 13, card % 13}. Example: 27 gives {2, 1}.
		int[] res = new int[2];
		res[0] = card/13;
		res[1] = card%13;
		return res;
	}

	/* Mat ket noi */
	public final void onDisconnect()
	{
		// The dialog is shown before disconnecting. If showDialog throws, the empty catch also
		// skips the disconnect.
		try
		{
			currentPanel.showDialog("Mất kết nối.", null, null, new Button("Đóng",new ClearAction(this)));
			ConnectionManager.getInstance().disconnect();
		} catch(Exception e)
		{}
	}
	/* Khong ket noi duoc */
	public final void onConnectFailed(String error)
	{
		currentPanel.showTimedDialog(error);
	}
	public final void onTableError(String error)
	{
		// Errors that arrive while no game table exists are dropped.
		if(currentGame!=null)
			currentGame.setCurrentPlayer(error);
	}

	/* Vao ban choi */
	public final void onJoinTable(Packet m) {
		// Resets the table and makes it the only panel before reading. The fields must be read in
		// the server's order. The game-type byte and the two trailing stake ints are read only to
		// advance the stream.
		try {
			currentPanel.loading = false;
			currentGame.reset();
			clearPanels();
			addPanel(currentGame);
			resize(lastWidth, lastHeight);
			currentPanel = currentGame;
			byte gType = m.stream().readByte();
			int tableNo = m.stream().readShort();
			int tableStake = m.stream().readInt();
			currentGame.ruleIndex = m.stream().readByte();
			String owner = m.stream().readUTF();
			byte count = m.stream().readByte();
			currentGame.minBet = m.stream().readInt();
			boolean openGame = m.stream().readBoolean();
			int ownMaxStake = m.stream().readInt();
			int ownAutoStake = m.stream().readInt();
			currentGame.currentUser = owner;
			RoomListScreen.tableLabel = "Bàn: " + tableNo;
			currentGame.stakeText = "" + tableStake;
			currentGame.inPlay = openGame;
			// Players are collected first. Only after the local player's slot is known are the
			// others seated relative to it.
			Player[] tablePlayers = new Player[count];
			int currIndex = 0;
			/* Add nguoi choi vao ban */
			for(int i=0; i<count; i++) {
				String name = m.stream().readUTF();
				byte img = m.stream().readByte();
				int coin = m.stream().readInt();
				byte status = m.stream().readByte();
				boolean role = m.stream().readBoolean();
				int playerScore = m.stream().readInt();
				String rank = m.stream().readUTF();
				tablePlayers[i] = currentGame.createPlayer(name, coin + "", img + "", rank);
				tablePlayers[i].serverPosition = i;
				tablePlayers[i].setScore(playerScore);
				tablePlayers[i].status = status;
				// The owner's role flag is ignored. For everyone else it becomes the ready state.
				if(tablePlayers[i].name.equals(owner))
					tablePlayers[i].isOwner = true;
				else
					tablePlayers[i].ready = role;
				if(tablePlayers[i].name.equals(main.GameCanvas.localPlayer.name))
				{
					currIndex = i;
					currentGame.setLocalPlayer(tablePlayers[i]);
					if(!tablePlayers[i].isOwner && !currentGame.spectator)
					{
						// Non-owners who are not spectating get the wait label if the game is
						// already running, otherwise the ready label.
						currentGame.centerKey.label = (openGame)? Text.waitLabel() : Text.readyLabel();
					}
				}
			}
			// If the local name is not among the players, currIndex stays 0 and the first player
			// is the one left unseated.
			for(int i=0; i<count; i++)
				if(i!=currIndex)
					currentGame.seatPlayer(tablePlayers[i], currIndex);
		}
		catch(IOException ex) {
			ex.printStackTrace();
		}
	}

	/* Nguoi choi vao ban */
	public final void onPlayerJoined(int index, String name, String img, String coin, byte statusPlayer, int level, String rank)
	{
		// The new player is seated relative to the local seat's server position.
		Player p = currentGame.createPlayer(name, coin, img, rank);
		p.status = statusPlayer;
		p.serverPosition = index;
		p.setScore(level);
		currentGame.seatPlayer(p, currentGame.seats[0].serverPosition);
		if(currentGame.playerList!=null) {
			// In list mode 0 the joiner leaves the list. In modes 1 and 3 they are added when
			// their index string equals the selected room. Ranks longer than 6 characters are
			// shortened, so "abcdefgh" becomes "abcdef...".
			if(currentGame.listMode==0) {
				currentGame.playerList.removeItem(name);
			}
			else if(currentGame.listMode==3) {
				String idString = index + "";
				if(idString.equals(RoomListScreen.selectedRoom)) {
					String[] info = new String[3];
					info[0] = p.getCoin() + "";
					info[1] = "" + p.status;
					info[2] = p.rank;
					if(info[2].length()>6)
						info[2] = info[2].substring(0, 6) + "...";
					currentGame.playerList.addItem(name, info);
				}
			}
			else if(currentGame.listMode==1) {
				String idString = index + "";
				if(idString.equals(RoomListScreen.selectedRoom)) {
					String[] info = new String[3];
					info[0] = p.getCoin() + "";
					info[1] = "" + p.status;
					info[2] = p.rank;
					if(info[2].length()>6)
						info[2] = info[2].substring(0, 6) + "...";
					currentGame.playerList.addItem(name, info);
				}
			}
		}
	}

	/* Nguoi choi roi ban */
	public final void onPlayerLeft(String owner, String name)
	{
		// When the local player is the one leaving, the table is torn down. The view goes back to
		// the room list if it holds rooms, or else to the game menu, which is set current without
		// being added to panels.
		if(main.GameCanvas.localPlayer.name.equals(name)) {
			currentGame.seated = false;
			currentGame.leave();
			RoomListScreen.selectedRoom = "";
			currentGame.clearAll();
			currentPanel.loading = false;
			if (tableList != null && tableList.rooms.size() != 0)
				getInstance().showTableList(roomTitle + " - " + gameTitle, tableIdText);
			else
				currentPanel = GameSelectMenu.getInstance();
			return;
		}
		currentGame.currentUser = owner;
		// The seat is looked up before removePlayer so its coin, status and rank can still be
		// listed.
		int index = currentGame.indexOfPlayer(name);
		Player p = null;
		if(index!=-1) {
			p = currentGame.seats[index];
		}
		if(currentGame.playerList != null) {
			// This mirrors onPlayerJoined: mode 0 adds the leaver back to the list, and mode 3
			// removes them.
			if(currentGame.listMode==0 && p != null) {
				String[] info = new String[3];
				info[0] = p.getCoin() + "";
				info[1] = "" + p.status;
				info[2] = p.rank;
				if(info[2].length()>6)
					info[2] = info[2].substring(0, 6) + "...";
				currentGame.playerList.addItem(name, info);
			}
			else if(currentGame.listMode==3) {
				currentGame.playerList.removeItem(name);
			}
		}
		currentGame.setCurrentPlayer(owner);
		currentGame.removePlayer(name);
	}

	/* Khong join vao ban duoc */
	public final void onJoinFailed(String error)
	{
		currentPanel.showTimedDialog(error);
	}
	/**
	 * The cached room list is dropped so a fresh one is built, and then a join request for
	 * tableIdText is sent.
	 */
	public final void joinTable() {
		try
		{
			clearPanels();
			tableList = null;
			getInstance().showTableList(roomTitle + " - " + gameTitle, tableIdText);

			//Cho vao phong choi ngay
			int tableId = Integer.parseInt(tableIdText);
			Packet p;
			try {
				p = new Packet((byte)2);
				// The id is narrowed to a byte, so ids above 127 wrap. For example, 200 is sent as
				// -56.
				p.writer().writeByte((byte)tableId);
				ConnectionManager.getInstance().send(p);
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}catch (Exception e)
		{e.printStackTrace();}
	}

	/*Lay danh sach cac ban trong phong*/
	public final void onTableList(int numberRecord, Packet m) {
		// Records are ignored when no room list exists.
		if (tableList==null)
			return;
		currentPanel.loading = false;
		for(int i=0; i<numberRecord; i++) {
			try {
				String tableId = m.stream().readShort() + "";
				TableButton r = new TableButton(tableId, m.stream().readByte() + "");
				r.setMaker(m.stream().readByte());
				r.passwordFlag = m.stream().readByte();
				r.stake = m.stream().readInt();
				r.playerCount = m.stream().readInt();
				r.minCoin = m.stream().readInt();
				// Every field of a record is read before the player-count check. Skipped records
				// therefore still leave the stream at the next record.
				int currentPlayers = m.stream().readByte();
				if(currentPlayers > 5)
					continue;
				r.refresh();
				tableList.rooms.addElement(r);
				// Rows are recalculated after each added room, so the list stays consistent if a
				// later record fails to read.
				tableList.recalcRows();
			}
			catch(IOException ex)
			{
				ex.printStackTrace();
			}
		}
	}

	/*Thong bao host game moi bat dau*/
	public final void onHostStart(String s)
	{
		currentPanel.showTimedDialog(s);
		currentGame.centerKey.label = "Bắt đầu";
	}
	/* Phan bai, bat dau game */
	public final void onDeal(Packet m) {
		// Card bytes are present only when gameType is below 9 and not 7. Otherwise an empty hand
		// is passed on. The length prefix is checked against the remaining bytes before the array
		// is allocated.
		try {
			int[] cCards = new int[0];
			if(gameType < 9 && gameType!=7) {
				int length = m.stream().readInt();
				// A negative length or one larger than what remains aborts the whole deal through
				// the catch, and the table state is left untouched.
				if(length < 0 || length > m.stream().available())
					throw new IOException("Invalid length: " + length);
				byte[] bytes = new byte[length];
				m.stream().read(bytes, 0, length);
				cCards = new int[bytes.length];
				for(int i=0; i<bytes.length; i++)
					cCards[i] = bytes[i];

			}
			byte l = m.stream().readByte();
			String[] names = new String[l];
			for(int i=0; i<l; i++)
				names[i] = m.stream().readUTF();
			// The round is reset only after all reads succeed, and then onStart receives the hand
			// and the player names.
			currentGame.resetRound();
			currentPanel.loading = false;
			currentGame.onStart(cCards, names);
			currentGame.inPlay = true;
		}
		catch(IOException ex)
		{
			ex.printStackTrace();
		}
	}

	/* Bat dau vong cuoc */
	public final void onBetRound(Packet m)
	{
		// State is reset before the names are read. Any exception is swallowed silently.
		try {
			currentGame.resetRound();
			currentPanel.loading = false;
			currentGame.inPlay = true;
			byte l = m.stream().readByte();
			String[] names = new String[l];
			for(int i=0; i<l; i++)
				names[i] = m.stream().readUTF();
			currentGame.setSeated(names);
		}
		catch(Exception ex) {}
	}

	/* Cho biet nguoi choi nay khong tham gia */
	public final void onPlayerSkip(Packet m) {
		// Only the name is read here. The rest of the packet is passed on to the table.
		try {
			String owner = m.stream().readUTF();
			currentGame.onMessage(owner, m);
		}
		catch(Exception ex) {

		}
	}

	/* Cap nhat luot trong khi choi */
	public final void onTurnUpdate(String name, String loser, int[] cCards)
	{
		currentGame.applyResult(name, loser, cCards);
	}

	/* Cap nhat xem bai */
	public final void onShowCards(String name, int index)
	{
		currentGame.onEvent(name, index);
	}

	public final void onPlayRejected()
	{
		currentPanel.showTimedDialog("Không đánh được");
		currentGame.onTick();
	}
	public final void onDrawRejected()
	{
		currentPanel.showTimedDialog("Không thể rút");
	}

	public final void onDraw(Packet m, int index)
	{
		currentGame.onPacket(m, index);
	}

	public final void onEatRejected()
	{
		currentPanel.showTimedDialog("Không thể ăn");
	}

	/* Done stake, thong bao cho chung toan ban va luot cuoc tiep */
	public final void onStakeDone(String name, String nextName, int anteStake)
	{
		// Both names must be seated, otherwise an invalid notice is shown and nothing moves. An
		// anteStake of -1 means no stake changes hands.
		currentPanel.loading = false;
		int index = currentGame.indexOfPlayer(name);
		int nextIndex = currentGame.indexOfPlayer(nextName);
		if(index==-1||nextIndex==-1) {
			currentPanel.showTimedDialog("Không hợp lệ");
			return;
		}
		if(anteStake!=-1) {
			currentGame.seats[index].takeStake(anteStake);
			// When the staking player is the local player, the stake is also paid from the local
			// balance and the key labels switch to betting.
			if(currentGame.seats[index].name.equals(main.GameCanvas.localPlayer.name)) {
				currentGame.seats[index].payStake(anteStake);
				currentGame.rightKey.label = "";
				currentGame.centerKey.label = Text.bet();
			}
			try {
				for(int i=0; i<currentGame.seats.length; i++) {
					// Looks for the seat whose position equals nextIndex, credits it under that
					// player's lock, and stops at the first match.
					if(currentGame.seats[i]==null||currentGame.seats[i].position != nextIndex)
						continue;
					Player p = currentGame.seats[i];
					synchronized(p) {
						p.applyStake(anteStake);
					}
					break;
				}
			}
			catch(Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	public final void onChipTransfer(String p1, String p2, int chip)
	{
		// Both names must be seated. The first player's seat gets applyStake and the second
		// player's seat gets takeStake, for the same amount.
		int index1 = currentGame.indexOfPlayer(p1);
		int index2 = currentGame.indexOfPlayer(p2);
		if(index1==-1||index2==-1) {
			currentPanel.showTimedDialog("Không hợp lệ");
			return;
		}
		Player payee = currentGame.seats[index1];
		Player payer = currentGame.seats[index2];
		payee.applyStake(chip);
		payer.takeStake(chip);
	}

	/* Cho biet nguoi choi nay thang */
	public final void onWinners(Packet m) {
		// A time of -1 only shows the wait label, and nothing more is read from the packet.
		try {
			short time = m.stream().readShort();
			if(time == -1) {
				currentGame.centerKey.label = Text.waitLabel();
				return;
			}
			byte number = m.stream().readByte();
			for(int i=0; i<number; i++) {
				String p = m.stream().readUTF();
				boolean ready = m.stream().readBoolean();
				int index = currentGame.indexOfPlayer(p);
				if(index!=-1) {
					currentGame.seats[index].ready = ready;
					// A countdown of -1 is set for every listed player found at the table.
					currentGame.seats[index].countdown = -1;
				}
				// Highlights are cleared under the player's lock only for ready players who hold
				// cards.
				if(index!=-1&&currentGame.seats[index].cards!=null&&currentGame.seats[index].ready==true) {
					Player player = currentGame.seats[index];
					synchronized(player) {
						currentGame.seats[index].highlights = null;
					}
				}
			}
		}
		catch(IOException ex) {
			ex.printStackTrace();
		}
	}

	/* Best result */
	public final void onBestResult(String name)
	{
		currentPanel.loading = false;
		currentPanel.showTimedDialog(name);
	}

	/* ket noi den game server */
	public final void onGameServerConnected(Packet m) {
		// Credentials are saved before anything else, so they persist even if the notice fields
		// fail to read.
		main.MMidlet.saveRMS("CARD", LoginScreen.currentUsername, LoginScreen.currentPassword);
		currentPanel.loading = false;
		showMainMenu();
		try {
			// Read after showMainMenu. A failed read leaves that field and the later ones at their
			// earlier values.
			serverNotice = m.stream().readUTF();
			GatewayClient.pendingPhone = m.stream().readUTF();
			GatewayClient.pendingText = m.stream().readUTF();
		}
		catch(Exception ex) {

		}
	}

	/* Phat bai cho nguoi moi vo */
	public final void onLateDeal(String name, int[] cCards)
	{
		// Cards are set and refreshed under the player's lock. Unknown names are ignored.
		int index = currentGame.indexOfPlayer(name);
		if(index!=-1) {
			Player p = currentGame.seats[index];
			synchronized(p) {
				p.setCards(cCards);
				currentGame.refreshCards();
				if(name.equals(main.GameCanvas.localPlayer.name))
				{
					// Only a late deal to the local player resets the ready label and the local
					// seat's highlights.
					currentGame.centerKey.label = Text.readyLabel();
					if(currentGame.seats[0]!=null) {
						currentGame.seats[0].highlights = null;
						currentGame.seats[0].layoutSeat();
					}
				}
			}
		}
	}

	/* Ha bai */
	public final void onLayDownRejected()
	{
		currentGame.seats[0].showMessage("Không thể hạ");
	}

	/* Cap nhat thong tin nguoi choi */
	public final void onPlayerInfo(Packet m) {
		// Fields are assigned as they are read, so an exception leaves the local player partly
		// updated. The final int is read and discarded.
		try {
			main.GameCanvas.localPlayer.name = m.stream().readUTF();
			main.GameCanvas.localPlayer.setMoney(m.stream().readInt());
			main.GameCanvas.localPlayer.fullName = m.stream().readUTF();
			main.GameCanvas.localPlayer.gender = m.stream().readByte();
			main.GameCanvas.localPlayer.maxMoney = m.stream().readInt();
			main.GameCanvas.localPlayer.redeemCount = m.stream().readInt();
			main.GameCanvas.localPlayer.wins = m.stream().readInt();
			main.GameCanvas.localPlayer.losses = m.stream().readInt();
			main.GameCanvas.localPlayer.lastLogout = m.stream().readUTF();
			main.GameCanvas.localPlayer.phone = m.stream().readUTF();
			m.stream().readInt();
		} catch (Exception e) {e.printStackTrace();}
	}
	public final void setPlayerBusy(String name) {
		// Names not at the table are ignored.
		int index = currentGame.indexOfPlayer(name);
		if(index != -1) {
			currentGame.seats[index].state = 5;
		}
	}
	public final void setPlayerIdle(String name) {
		int index = currentGame.indexOfPlayer(name);
		if(index != -1) {
			currentGame.seats[index].state = 0;
		}
	}
	/**
	 * Cards are always removed from the owner's seat. They are added to the opponent's seat only
	 * when the opponent is the local player.
	 */
	public final void onCardsExchanged(String opponent, String owner, int[] removedCards, int[] addedCards) {
		try {
			int remoteIndex = currentGame.indexOfPlayer(owner);
			int localIndex = currentGame.indexOfPlayer(opponent);
			if(remoteIndex==-1)
				return;
			Player p = currentGame.seats[remoteIndex];
			synchronized(p) {
				p.removeCards(removedCards);
			}
			if(!opponent.equals(main.GameCanvas.localPlayer.name))
				return;
			// If the local name is not seated, localIndex is -1 and the array access throws, which
			// the catch prints.
			p = currentGame.seats[localIndex];
			synchronized(p) {
				p.addCards(addedCards);
			}
		}
		catch(Exception ex) {
			ex.printStackTrace();
		}
	}

	/* Lap nguoi choi bai */
	public final void onPlayerCards(Packet m)
	{
		// The same length check as onDeal guards the allocation against a bad or oversized prefix.
		try {
			String name = m.stream().readUTF();
			int length = m.stream().readInt();
			if(length < 0 || length > m.stream().available())
				throw new IOException("Invalid length: " + length);
			byte[] bytes = new byte[length];
			m.stream().read(bytes, 0, length);
			int[] cCards = new int[bytes.length];
			for(int i=0; i<bytes.length; i++)
				cCards[i] = bytes[i];
			currentGame.setPlayerCards(name, cCards);
		}
		catch(IOException ex)
		{ ex.printStackTrace(); }
	}

	/* Ca cuoc */
	public final void onLiengBet(Packet m) {
		currentGame.readResults(m);
	}

	/* Loi moi choi */
	public final void onInvite(String host, byte gType, short tableID, short role, int stake, int minCoin, int numP) {
		// Unknown game types and invitations for more than 5 players are dropped.
		boolean launchRequest = true;
		String gameName = "";
		switch(gType) {
		case 0 : gameName = "Game Phỏm";
		break;
		case 1 : gameName = "Game Tiến lên miền nam";
		break;
		case 2 : gameName = "Game Xito";
		break;
		case 4 : gameName = "Game Ba cây";
		break;
		case 5 : gameName = "Game Liêng";
		break;
		case 6 : gameName = "Game Sâm";
		break;
		case 8 : gameName = "Game Poker";
		break;
		}
		if(numP > 5 || gameName.equals(""))
			launchRequest = false;
		// Invitations are also suppressed while a top-up or message-reader screen is open, or an
		// account list in mode 3, 4 or 7. Modes 4 and 7 are the ones set by onRechargeOptions and
		// onRewardList.
		if(currentPanel instanceof CardTopUpScreen)
			launchRequest = false;
		if(currentPanel instanceof MessageReaderScreen)
			launchRequest = false;
		if(currentPanel instanceof AccountListScreen) {
			int id = ((AccountListScreen)currentPanel).screenMode;
			if(id==4||id==7||id==3)
				launchRequest = false;
		}
		if(!launchRequest)
			return;
		StringBuffer buffer = new StringBuffer();
		buffer.append(host).append(" mời bạn chơi ").append(gameName).append(" mức cược là ").append(stake).append(Text.currency);
		// A minCoin of -1 drops the clause about the most coin the player may bring.
		if(minCoin == -1)
			buffer.append(" ,bạn có đồng ý không?");
		else
			buffer.append(",tiền tối đa bạn có thể mang theo là :").append(minCoin).append(Text.currency).append(",bạn có đồng ý không?");
		currentPanel.showDialog(buffer.toString(),new Button(Text.yes(),new JoinRoomAction(this,gType,tableID,role)),new Button(Text.no(),new DeclineInviteAction(this)),null);
	}

	/* Nguoi choi vao ban */
	public final void onPlayerEntered(String name)
	{
		currentPanel.showTimedDialog(name+" Đã vào bàn chơi.");
	}
	/* Nguoi choi khong muon danh */
	public final void onPlayerDeclined(String name)
	{
		currentPanel.showTimedDialog(name+" không muốn đánh.");
	}

	/* Dang ky tai khoan qua sms */
	public final void onRegisterSms(Packet m){
		// The server supplies the number, syntax and fee. The fee is shown in the question, and
		// the Ok action receives the number and syntax.
		try{
			String phoneServer = m.stream().readUTF();
			String syntax = m.stream().readUTF();
			String fee = m.stream().readUTF();
			currentPanel.showDialog("Chương trình sẽ gửi tin nhắn để đăng ký tài khoản(phí sms là " + fee + "). Bạn có đồng ý không?", new Button("Ok", new SendRegisterSmsAction(this,phoneServer,syntax)), new Button("Không", new DeclineRegisterSmsAction(this)), null);
		}catch(IOException e){e.printStackTrace();}
	}

	/* Lay lai mat khau qua sms */
	public final void onRecoverPasswordSms(Packet m){
		try{
			String phoneServer = m.stream().readUTF();
			String syntax = m.stream().readUTF();
			currentPanel.showDialog("Chương trình sẽ gửi tin nhắn để lấy lại mật khẩu. Bạn có đồng ý không?", new Button("Ok", new SendRecoverySmsAction(this,phoneServer,syntax)), new Button("Không", new DeclineRecoverySmsAction(this)), null);
		}catch(IOException e){e.printStackTrace();}
	}

	public final void onRegisterResult(String s)
	{
		// The stored register credentials are cleared before the result is shown.
		RegisterScreen.lastUsername = "";
		RegisterScreen.lastPassword = "";
		currentPanel.showTimedDialog(s);
	}

	/* Cap nhat danh sach cac ban */
	public final void onTableListUpdate(int numberRecord, Packet m)
	{
		// Updates apply only to a room list that already has rooms. Ids not found in it are
		// ignored, not added.
		if (tableList==null || tableList.rooms.size() == 0)
			return;
		for(int i=0; i<numberRecord; i++) {
			try {
				String tableId = m.stream().readShort() + "";
				byte gType = m.stream().readByte();
				byte maker = m.stream().readByte();
				byte pass = m.stream().readByte();
				int anteStake = m.stream().readInt();
				int currentPlayers = m.stream().readInt();
				int minCoin = m.stream().readInt();
				TableButton r = null;
				int players = m.stream().readByte();
				// As in onTableList, all fields are read before the skip so the stream stays
				// aligned.
				if(players > 5)
					continue;
				if((r = tableList.findRoom(tableId)) != null) {
					r.passwordFlag = pass;
					r.stake = anteStake;
					r.playerCount = currentPlayers;
					r.minCoin = minCoin;
					r.setMaker(maker);
					r.setGameType(gType);
					r.refresh();
				}
			}
			catch (IOException ex) {
				ex.printStackTrace();
			}
		}
	}

	/* Chat trong ban */
	public final void onChat(String name, String message, boolean isModerator)
	{
		currentGame.setPlayerMessage(name, message);
	}

	/* Thong bao phien ban moi */
	public final void onVersionInfo(String newVersion, String url, String message)
	{
		// Stored even when no dialog follows.
		latestVersion = newVersion;
		downloadUrl = url;
		// The dialog is shown only when the offered version differs from the canvas version string.
		if(!main.GameCanvas.version.equals(latestVersion))
			currentPanel.showDialog(message,new Button(Text.yes(), new ExitAfterUrlAction(this)), new Button(Text.no(), new AccountInfoCancelAction(this)), null);
	}

	/* Doi mat khau */
	public static void showChangePassword(ListPanel parent)
	{
		// The password screen is made current without being added to panels. parentScreen records
		// the screen it came from.
		ChangePasswordScreen passwordScreen = new ChangePasswordScreen();
		passwordScreen.parentScreen = parent;
		currentPanel = passwordScreen;		
	}
	
	public final void onInbox(Packet p)
	{
		try
		{
			// readByte is signed, so a count above 127 arrives negative and is reported as an
			// empty inbox.
			byte count = p.stream().readByte();
			currentPanel.loading = false;
			if(count > 0)
			{
				
				this.inboxMenu.caption = "Tin nhắn";
				this.inboxMenu.title = "Tin nhắn";
				// previousScreen is taken before currentPanel changes, so it points at the screen
				// the inbox was opened from.
				this.inboxMenu.previousScreen = currentPanel;
				addPanel(this.inboxMenu);
				selectPanel(this.inboxMenu);
				currentPanel = this.inboxMenu;
				// The reused list is emptied before the new rows are parsed. Each row records its
				// index in the packet.
				this.inboxMenu.listRows.removeAllElements();
				Vector menuItems = new Vector();
				for(int i=0;i<count ; i++)
				{
					int id = p.stream().readInt();
					MenuItem item = new MenuItem();
					String[] messageTexts = new String[3];
					messageTexts[0] = p.stream().readUTF();
					messageTexts[1] = p.stream().readUTF();
					messageTexts[2] = p.stream().readUTF();
					byte status = p.stream().readByte();
					item.id = id;
					item.row = i;
					item.status = status;
					item.setValues(messageTexts);
					menuItems.addElement(item);
				}
				this.inboxMenu.visibleCount = menuItems.size();
				this.inboxMenu.setItems(menuItems);
				currentPanel.loading = false;
			}
			else
				currentPanel.showTimedDialog("Hòm thư rỗng.");
		}catch(IOException e){e.printStackTrace();}
	}
	public final void onSendResult(Packet p)
	{
		try
		{
			currentPanel.loading = false;
			// 0 shows the server's text. Any other value reports the recipient's name as sent.
			byte idSend = p.stream().readByte();
			if(idSend == 0)
				currentPanel.showTimedDialog(p.stream().readUTF());
			else
				currentPanel.showTimedDialog("Đã gửi tin đến " + p.stream().readUTF());
		}catch(IOException e){e.printStackTrace();}
	}
	public final void onMessageDeleted(Packet p)
	{
		try
		{
			currentPanel.loading = false;
			// 0 shows the server's failure text. Otherwise the id is read and the matching row is
			// removed from the inbox.
			byte isDelete = p.stream().readByte();
			if(isDelete == 0)
				currentPanel.showTimedDialog(p.stream().readUTF());
			else
			{
				if(inboxMenu != null)
				{
					AccountListScreen menu=inboxMenu;
					int id = p.stream().readInt();
					if(menu.listRows.size() > 0)
					{
						for(int i=0; i<menu.listRows.size(); i++)
						{
							MenuItem item = (MenuItem)(menu.listRows.elementAt(i));
							if(item.id == id)
							{
								// Deleting an unread item lowers the unread count and hides the
								// badge at 0 or below. Unlike onMessageRead, the count is not
								// clamped here.
								if(item.status == 0)
								{
									getInstance().messageCount--;
									if(getInstance().messageCount <= 0)
										getInstance().hasMessageNotice = false;
								}
								menu.listRows.removeElementAt(i);
								menu.visibleCount = menu.visibleCount - 1;
								menu.shiftIndicesFrom(item.row);
								menu.selectedRow = menu.selectedRow - 1;
								break;
							}
						}
						if(menu.listRows.size() > 0 && menu.selectedRow < 0)
							menu.selectedRow = 0;
					}
				}
				currentPanel.showTimedDialog("Đã xoá.");
				
			}
		}catch(IOException e){e.printStackTrace();}
	}
	
	
	public final void onMessageRead(Packet p)
	{
		try
		{
			currentPanel.loading = false;
			// An open reader panel is reused. Otherwise a new one is created, which addPanel later
			// adds unless a panel with the same title exists.
			MessageReaderScreen readerScreen = (MessageReaderScreen)findPanel("Đọc tin");
			if(readerScreen == null)
				readerScreen = new MessageReaderScreen();
			int messageID=p.stream().readInt();
			String senderName = p.stream().readUTF();
			String time = p.stream().readUTF();
			String msg = p.stream().readUTF();
			// The body is wrapped 20 pixels narrower than the screen. Sender and time take slots 0
			// and 1, so two wrapped lines give a 4-entry array.
			String[] messageValues = Fonts.defaultFont.wrapText(msg, main.GameCanvas.screenWidth-20);
			
			String[] messageContent = new String[2+messageValues.length];
			messageContent[0]=senderName;
			messageContent[1]=time;
			for (int i=0;i<messageValues.length ;i++ )
			{
				messageContent[2+i]=messageValues[i];
			}
			if(this.inboxMenu != null)
			{
				AccountListScreen menu=inboxMenu;
				
				if(menu.listRows.size() > 0)
				{
					// The loop has no break, so every unread row with this id is marked read.
					for(int i=0; i<menu.listRows.size(); i++)
					{
						MenuItem item = (MenuItem)(menu.listRows.elementAt(i));
						if(item.id == messageID && item.status == 0)
						{
							// Marks an unread message as read. The unread count is clamped to 0 so
							// it never goes negative.
							item.status = 1;
							getInstance().messageCount--;
							if(getInstance().messageCount <= 0)
							{
								getInstance().messageCount = 0;
								getInstance().hasMessageNotice = false;
							}
						}
					}
				}
			}
			readerScreen.setContent(messageContent,messageID);
			addPanel(readerScreen);
			selectPanel(readerScreen);
			currentPanel = readerScreen;
		}catch(IOException e){e.printStackTrace();}
	}
	
	public final void onMessageNotice(Packet p)
	{
		try
		{
			
			// The badge is turned on before the count is read. A count of -1 means a text message
			// follows in place of the count.
			this.hasMessageNotice = true;
			this.messageCount = p.stream().readInt();
			if(this.messageCount != (-1))
				ListPanel.addMessage("Bạn có " + this.messageCount + " tin nhắn");
			else
			{
				String message = p.stream().readUTF();
				ListPanel.addMessage(message);
			}
		}catch(IOException e){e.printStackTrace();}
	}
	
	/*Vao ban choi*/
	public static String tableIdText = "1";
	/**
	 * Used with gameTitle to form the room list caption in showTableList calls.
	 */
	private static String roomTitle = "Phòng 1";
	/**
	 * Replaced only by the extended form of the game-type packet.
	 */
	public static String tableLevelText = "1";
	/**
	 * Cleared at the start of onGameType and set by its switch. Most table handlers use it without
	 * a null check.
	 */
	public static GameTable currentGame;
	/**
	 * Cached room list. joinTable clears it to force a rebuild, and showTableList reuses it
	 * otherwise.
	 */
	public static RoomListScreen tableList = null;
	static String gameTitle = "";

	public final void onGameType(Packet m) {
		try {
			// Cleared first, so an unrecognised type leaves no table selected.
			currentGame = null;
			byte gType = m.stream().readByte();
			// -99 marks the extended form: the real type byte follows, then a mode byte (read and
			// not kept), then the level text.
			if(gType==-99) {
				gType = m.stream().readByte();
				int gMode = m.stream().readByte();
				tableLevelText = m.stream().readUTF();
			}
			switch(gType) {
			case 0 : CardRenderer.setStyle(0);
			CardRenderer.setDeck(PhomDeck.getInstance());
			currentGame = PhomGameScreen.getInstance();
			gameTitle = "Phỏm";
			break;
			case 1 : CardRenderer.setStyle(1);
			CardRenderer.setDeck(StandardDeck.getInstance());
			currentGame = TienLenTable.getInstance();
			gameTitle = "Tiến lên";
			break;
			case 2 : CardRenderer.setStyle(0);
			CardRenderer.setDeck(PokerDeck.getInstance());
			currentGame = XitoTable.getInstance();
			gameTitle = "Xito";
			break;
			case 4 : CardRenderer.setStyle(0);
			CardRenderer.setDeck(StandardDeck.getInstance());
			currentGame = BaCayTable.getInstance();
			gameTitle = "Ba Cây";
			break;
			case 5 : CardRenderer.setStyle(0);
			CardRenderer.setDeck(PokerDeck.getInstance());
			currentGame = LiengGameScreen.getInstance();
			gameTitle = "Liêng";
			break;
			case 6 : CardRenderer.setStyle(1);
			CardRenderer.setDeck(StandardDeck.getInstance());
			currentGame = SamScreen.getInstance();
			gameTitle = "Sâm";
			break;
			case 8 : CardRenderer.setStyle(1);
			CardRenderer.setDeck(PokerDeck.getInstance());
			currentGame = PokerTable.getInstance();
			gameTitle = "Poker";
			break;
			}
			// The type is stored even when no case matched.
			gameType = gType;
			// Each call appends another " - title" to the caption, so repeated calls make it
			// longer.
			if(tableList!=null)
				tableList.caption += " - " + gameTitle;
		}
		catch(Exception ex) {
		}
	}

	/* Cho ket qua choi */
	public final void onGameResult(String m1) {
		currentPanel.showTimedDialog(m1);
	}

	/* Mo phom */
	public final void onMeldShown(int start, int tail, int idPlayer, String name, Packet m) {
		currentGame.onSession(start, tail, name, m);
	}

	/* Ha bai */
	public final void onLayDown(int combination, String name, Packet m) {
		currentGame.onNotice(combination, name, m);
	}

	/* Key update */
	public final void onKeyUpdate(String type, String msg) {
		currentGame.onPair(type, msg);
	}

	/* Danh sach nap tien */
	public final void onRechargeOptions(Packet m) {
		try {
			// Rows from the server come first. Then one fixed card top-up row is added per entry
			// in titles.
			AccountListScreen rechargeMenu = new AccountListScreen("Nạp" + Text.currency);
			Vector rechargeRows = new Vector();
			byte rows = m.stream().readByte();
			String[] titles = {"MobiFone", "VinaPhone", "Viettel", "VTC", "FPT", "MegaCard", "OnGame"};
			int count = titles.length;
			for(int i=0; i<rows; i++) {
				RowItem row = new RowItem();
				row.title = m.stream().readUTF();
				// The shared prefix is overwritten on every row, so the last server row's prefix
				// is the one that remains.
				GatewayClient.prefix = m.stream().readUTF();
				row.shortCode = "" + m.stream().readShort();
				row.row = i;
				rechargeRows.addElement(row);
			}
			// The fixed rows continue the numbering. With 2 server rows, the seven titles take
			// rows 2 to 8.
			for(int i=rows; i<rows+count; i++)
			{
				RowItem row = new RowItem();
				row.title = "Nạp thẻ cào : " + titles[i-rows];
				row.row = i;
				rechargeRows.addElement(row);
			}
			rechargeMenu.visibleCount = rechargeRows.size();
			// Tells the menu how many leading rows came from the server.
			rechargeMenu.smsRowCount = rows;
			rechargeMenu.screenMode = 4;
			rechargeMenu.setItems(rechargeRows);
			rechargeMenu.previousScreen = currentPanel;
			currentPanel.loading = false;
			getInstance().addPanel(rechargeMenu);
			currentPanel = rechargeMenu;
		}
		catch(Exception ex) {
			ex.printStackTrace();
		}
	}

	/* Bat dau van moi */
	public final void onSecondRound(int round) {
		// The value is stored as potSize, and the local seat is marked not done and laid out
		// again.
		currentGame.potSize = round;
		currentGame.seats[0].done = false;
		currentGame.seats[0].layoutSeat();
	}

	/* Cap nhat tien */
	public final void onMoneyUpdate(int money) {
		main.GameCanvas.localPlayer.setMoney(money);
		// The local seat is updated only while a table with seats exists.
		if(currentGame!=null&&currentGame.seats!=null)
		{
			currentGame.seats[0].setCoin(money);
		}
	}

	public final void onLoginPrompt(Packet m)
	{
		try
		{
			// Kept until showMainMenu reads promptText for its dialog. The url and type are read
			// by the static accessors below.
			promptType = m.stream().readByte();
			promptUrl = m.stream().readUTF();
			promptText = m.stream().readUTF();
			currentPanel.dirty = true;
		}catch(IOException e){e.printStackTrace();}
	}

	public final void onRoomPlayers(Packet m)
	{
		try
		{
			// Both lists are cleared before reading, so a count of 0 or less leaves them empty.
			// Names and info entries match by index.
			short count = m.stream().readShort();
			RoomListScreen.waitingNames.removeAllElements();
			RoomListScreen.waitingInfo.removeAllElements();
			if(count > 0)
			{
				for(int i=0; i<count ; i++)
				{
					String[] playerInfo = new String[3];
					RoomListScreen.waitingNames.addElement(m.stream().readUTF());
					playerInfo[0] = m.stream().readInt() + "";
					playerInfo[1] = m.stream().readByte() + "";
					playerInfo[2] = m.stream().readUTF();
					if(playerInfo[2].length()>6)
						playerInfo[2] = playerInfo[2].substring(0, 6)+"...";
					RoomListScreen.waitingInfo.addElement(playerInfo);
				}
			}
		}catch(IOException e){e.printStackTrace();}
	}

	public final void onTableNumber(Packet m)
	{
		try
		{
			// The id is stored as a string for the comparisons in onPlayerJoined.
			short tableId = m.stream().readShort();
			RoomListScreen.selectedRoom = tableId + "";
			RoomListScreen.tableLabel = "Bàn: " + tableId;
		}catch(IOException e){e.printStackTrace();}
	}

	public final void onBlinds(Packet m) {
		// The cast assumes a poker table is current. Any other table throws ClassCastException,
		// which only an IOException catch does not handle.
		PokerTable pokerTable=(PokerTable)HallScreen.currentGame;
		try
		{
			String player1 = m.stream().readUTF();
			String player2 = m.stream().readUTF();
			pokerTable.potSize = m.stream().readInt();
			PlayerSeat smallBlindSeat = (PlayerSeat)pokerTable.seats[pokerTable.indexOfPlayer(player1)];
			smallBlindSeat.setDealer(true);
			PlayerSeat bigBlindSeat = (PlayerSeat)pokerTable.seats[pokerTable.indexOfPlayer(player2)];
			bigBlindSeat.setAllIn(true);
			// The hand is evaluated only when the local seat's first card is neither 99 nor -1.
			if(pokerTable.seats[0].cards != null
					&& pokerTable.seats[0].cards[0] != 99
					&& pokerTable.seats[0].cards[0] != -1)
				((PlayerSeat)(pokerTable.seats[0])).evaluateHand(pokerTable.communityCards);
			// Amount owed is taken from the pot. With a pot of 300, the first named player owes
			// 100, the second owes 0, and everyone else owes 200. The multiplication comes first,
			// so a pot of 10 gives 6.
			if(pokerTable.seats[0].name.equals(player1))
			{
				pokerTable.owed = pokerTable.potSize/3;
			}
			else if(pokerTable.seats[0].name.equals(player2))
			{
				pokerTable.owed = 0;
			}
			else
			{
				pokerTable.owed = 2*pokerTable.potSize/3;
			}
		}catch(IOException e){e.printStackTrace();}
	}

	public final void onCommunityCards(Packet m) {
		PokerTable pokerTable=(PokerTable)HallScreen.currentGame;
		try
		{
			int count = m.stream().readInt();
			// The count is checked against the remaining bytes, as in onDeal. Each card is then
			// read as one signed byte.
			if(count < 0 || count > m.stream().available())
				throw new IOException("Invalid length: " + count);
			int[] cCard = new int[count];
			for(int i=0; i<count ; i++)
			{
				cCard[i] = m.stream().readByte();
			}
			pokerTable.communityCards = cCard;
			if(pokerTable.seats[0].cards != null
					&& pokerTable.seats[0].cards[0] != 99
					&& pokerTable.seats[0].cards[0] != -1)
				((PlayerSeat)(pokerTable.seats[0])).evaluateHand(pokerTable.communityCards);
		}catch(IOException e){e.printStackTrace();}
	}

	public final void onFlag(byte m1)
	{
		currentGame.setRule(m1);
	}

	/*Cap nhat tien*/
	public final void onCoinUpdate(Packet m) {
		try {
			// Each score change is computed before the new score is stored. Seat 0 is the local
			// player, whose money is also synced.
			byte playerNumber = m.stream().readByte();
			for(int i=0; i<playerNumber; i++) {
				String player = m.stream().readUTF();
				int coin = m.stream().readInt();
				int playerScore = m.stream().readInt();
				// An unknown name gives index -1, and the throw ends the loop, so later players in
				// the packet are not updated.
				int index = currentGame.indexOfPlayer(player);
				int scoreChange = playerScore - currentGame.seats[index].getScore();
				currentGame.seats[index].setCoin(coin);
				currentGame.seats[index].setScore(playerScore);
				if(index == 0)
					main.GameCanvas.localPlayer.setMoney(coin);
				if(scoreChange != 0)
					currentGame.seats[index].showFloatingText(((scoreChange>0) ? ("+ " + scoreChange) : (scoreChange + "")));
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}

	/* Cap nhat trang thai */
	public final void onPlayerState(Packet m) {
		try {
			String player = m.stream().readUTF();
			int index = currentGame.indexOfPlayer(player);
			currentGame.seats[index].state = m.stream().readByte();
		}catch(Exception e) {}
	}

	/* Doi phong */
	public final void onChangeRoom() {
		// The flag is set before the local seat leaves.
		currentGame.changingRoom = true;
		currentGame.seats[0].leave();
	}

	/* Doi chu ban */
	public final void onOwnerChanged(Packet m) {
		try {
			// After the owner fields, readNames consumes the rest of the packet, up to maxUser
			// entries.
			String owner = m.stream().readUTF();
			int idOwner = m.stream().readInt();
			byte maxUser = m.stream().readByte();
			currentGame.startTimer(owner, idOwner);
			currentGame.readNames(m, maxUser);
		}
		catch(Exception ex) {
			ex.printStackTrace();
		}
	}

	/*Danh sach doi thuong */
	public final void onRewardList(Packet m) {
		try {
			RewardLabel label;
			int seat = 0;
			Vector menuItems = new Vector();
			int rewardCount = m.stream().readInt();
			for(int i=0; i<rewardCount; i++) {
				label = new RewardLabel();
				label.id = m.stream().readInt();
				label.type = m.stream().readInt();
				label.title = m.stream().readUTF();
				// Unused fields are still read so the following fields stay aligned.
				m.stream().readInt();
				m.stream().readUTF();
				label.setPrice(m.stream().readInt());
				m.stream().readUTF();
				m.stream().readUTF();
				// Type-1 items keep their packet index as row, and the others get consecutive
				// rows. Types 1, 2, 1, 2 give rows 0, 0, 2, 1.
				if(label.type == 1) {
					seat++;
					label.row = i;
				}
				else
					label.row = i - seat;
				menuItems.addElement(label);
			}
			m.stream().readInt();
			menuMode = 1;
			currentPanel.loading = false;
			AccountListScreen menu=new AccountListScreen("Đổi Thưởng");
			menu.screenMode = 7;
			// The type-1 count and the remainder are passed as separate counts. The menu is made
			// current without being added to panels.
			menu.setItemsAndCounts(menuItems, seat, menuItems.size()-seat);
			menu.previousScreen = currentPanel;
			currentPanel = menu;
		}catch(IOException e){e.printStackTrace();}
	}

	/*Quit game*/
	public final void onQuit() {
		currentGame.quit();
	}

	/*Co nguoi moi nhan 1 tin nhan*/
	public final void onNewMessage(Packet m){
		try{
			// Only flag 1 carries content. Any other flag reads nothing further.
			byte noticeFlag = m.stream().readByte();
			if(noticeFlag == 1)
			{
				this.hasMessageNotice = true;
				String content = m.stream().readUTF();
				String link = m.stream().readUTF();
				ListPanel.addMessage(content);
			}
		}catch(Exception e){}
	}
	public final void onHandResults(Packet m) {
		try {
			byte resultCount;
			// Each result's data has a length byte and then that many bytes, of which the first
			// two are not kept. A length of 5 keeps 3 bytes. A length below 2 gives an empty
			// array, but all the bytes are still consumed.
			ServerRequest[] handResults = new ServerRequest[resultCount=m.stream().readByte()];
			for(byte i=0; i<resultCount; i++) {
				String name = m.stream().readUTF();
				int playerScore = m.stream().readInt();
				byte cardNum = m.stream().readByte();
				byte handType = m.stream().readByte();
				int size;
				// Hai byte dau bi bo qua
				byte[] handData = new byte[(size = m.stream().readByte()) - 2 >= 0 ? size - 2 : 0];
				for(int j=0; j<size; j++) {
					byte v = m.stream().readByte();
					if(j>=2)
						handData[j-2] = v;
				}
				handResults[i] = new ServerRequest(name, cardNum, handType, handData, playerScore);
			}
			currentGame.applyResults(handResults);
		}
		catch(IOException ex) {
			ex.printStackTrace();
		}
	}

	/* Id the thang xac nhan */
	public final void onResultConfirmed(Packet m) {
		try
		{
			// Any read failure is ignored.
			byte id = m.stream().readByte();
			currentGame.setCountdown(id);
		}catch(Exception e) {}
	}

	public final void onAsset(Packet m){
		currentGame.onDeal(m);
	}

	public final void onTableRefresh(Packet m){
		currentGame.onSync(m);
	}
	public final void onUpdateAvailable(Packet m){
		try{
			String description = m.stream().readUTF();
			// The description goes to the accept action.
			currentPanel.showDialog("Bạn muốn cập nhật phiên bản?", new Button("Đồng ý", new UrlLaunchAction(this, description)), new Button("Không",new DeclineUpdateAction(this)), null);
		}catch(Exception e){}
	}
	public final void onForgotPassword(Packet m){
		try{
			currentPanel.loading = false;
			String phone = m.stream().readUTF();
			String syntax = m.stream().readUTF();
			// The form gets the login screen so it can return there.
			ForgotPasswordScreen forgetPassForm = new ForgotPasswordScreen(phone, syntax);
			forgetPassForm.loginScreen = loginScreen;
			currentPanel = forgetPassForm;
		}catch(Exception e){}
	}
	public final void onFriendData(String fid, Packet m){
		currentGame.onRoomUpdate(fid, m);
	}
	/**
	 * The same packet is read as a game type first. The join then uses the current tableIdText,
	 * not a value from the packet.
	 */
	public final void onQuickJoin(Packet m){
		onGameType(m);
		joinTable();
	}

	public final void onGameMessage(Packet message) {
		currentGame.onShowdown(message);
	}
	public final void onGameUpdate(Packet message){
		currentGame.onJoin(message);
	}
	public final void onGameState(Packet message){
		currentGame.onJoinRoom(message);
	}

	public final void onGameData(Packet message){
		currentGame.onLeave(message);
	}

	/* Cho yeu cau the */
	public final void onCardRequests(Packet m)
	{
		try 
		{
			Vector menuItems = new Vector();
			byte count = m.stream().readByte();
			for (int i=0;i<count;i++)
			{
				TradeRow row = new TradeRow();
				// A leading string is read and discarded.
				m.stream().readUTF();
				row.title = m.stream().readUTF(); // toUser
				row.cardName = m.stream().readUTF();//nameOfCard
				row.setCardValue(m.stream().readInt());//valueCard
				row.detail = m.stream().readUTF();// idDeal
				row.row = i;
				menuItems.addElement(row);
			}
			menuMode = 1;
			currentPanel.loading = false;
			AccountListScreen menu=new AccountListScreen("Đổi Thưởng");
			menu.screenMode = 8;
			menu.visibleCount =  menuItems.size();
			menu.setItems(menuItems);
			menu.previousScreen = currentPanel;
			currentPanel = menu;
		}
		catch (IOException  ioException) 
		{
			ioException.printStackTrace();
		}
	}

	public final void onPendingTransactions(Packet m)
	{
		try 
		{
			Vector pendingRows = new Vector();
			int count = m.stream().readInt();
			for (int i=0;i<count;i++)
			{
				TradeRow row = new TradeRow();
				row.transferId = m.stream().readUTF(); // idTransfer
				row.cardName = m.stream().readUTF();//nameOfCard
				row.position = m.stream().readInt();//valueCard
				row.detail = m.stream().readUTF();// timePost
				row.row = i;//row listmenuItems
				// A position of 1 gets the first status label, and any other value gets the
				// second.
				if (row.position == 1)
				{
					row.title = "Chờ duyệt";
				}
				else
				{
					row.title = "Đang duyệt";
				}
				pendingRows.addElement(row);
			}
			menuMode = 1;
			currentPanel.loading = false;
			AccountListScreen menu=new AccountListScreen("Giao dịch chờ duyệt");
			menu.screenMode = 9;
			menu.visibleCount =  pendingRows.size();
			menu.setItems(pendingRows);
			menu.previousScreen = currentPanel;
			currentPanel = menu;
		}
		catch (IOException  ioException) 
		{
			ioException.printStackTrace();
		}	
	}

	public final void onTransactionCancelled(Packet m)
	{
		try 
		{
			byte cancelStatus = m.stream().readByte();
			int sum = m.stream().readInt();
			// Only status 99 produces a message. Other statuses are silent.
			if(cancelStatus == 99)
				currentPanel.showTimedDialog("Bạn đã hủy giao dịch thành công, bạn được hoàn trả " + sum + ", chúc bạn chơi game vui vẻ.");
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}	
	}

	/**
	 * Static accessors that let the dialog actions built with this screen read its private prompt
	 * fields.
	 */
	static String getPromptUrl(HallScreen screen)
	{
		return screen.promptUrl;
	}

	static byte getPromptType(HallScreen screen)
	{
		return screen.promptType;
	}

	/**
	 * Filled by onLoginPrompt.
	 */
	private String promptUrl;
	private byte promptType;
	private String promptText;
}
