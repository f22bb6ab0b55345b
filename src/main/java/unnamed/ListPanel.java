/*
 * A scrolling vertical list of ListItem objects with soft-key labels, a pop-up option menu, a
 * modal spinner or dialog overlay and a shared scrolling message ticker. handleInput eases the
 * scroll, then routes pressed-key flags by priority: overlay first, then popup, then the focused
 * item and the panel's soft keys. paint draws in the matching priority. posX/posY move toward
 * targetX/targetY through updateScroll, and resetTransform applies them as a translation.
 * Subclasses fill the empty hooks (update, drawOverlay, drawExtras, onShow, onLayout,
 * onPointerPressed). The pointer methods turn touches into the same key flags or popup choices.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;

public class ListPanel {

	public static int frameCount;
	public static int listHeight;

	/**
	 * Scroll destination; updateScroll eases posX/posY toward targetX/targetY and clamps them to
	 * 0..maxX and 0..maxY.
	 */
	public int targetX;
	public int velocityX;
	/**
	 * Sub-pixel remainder of the X easing in 1/64 steps, kept in 0..63 after each step; fractionY
	 * holds the Y remainder in 1/16 steps.
	 */
	public int fractionX;
	public int velocityY;
	public int targetY;
	public int fractionY;
	/**
	 * Current scroll offset. resetTransform translates by its negative, so drawing that adds
	 * posX/posY stays fixed on screen while items drawn at their own y scroll.
	 */
	public int posX;
	public int posY;
	public int maxX;
	public int maxY;
	public Vector items;
	/**
	 * Index of the focused item, -1 when none; item navigation and the item's own soft-key buttons
	 * apply only when it is non-negative.
	 */
	public int selectedIndex;
	public Button leftKey;

	public Button rightKey;
	public Button centerKey;
	/**
	 * Only this flag makes paint draw the option popup and handleInput route keys to it; showPopup
	 * itself doesn't set it.
	 */
	public boolean popupOpen;
	/**
	 * When true, activateSelected closes the popup after running the chosen option; choosing the
	 * panel's right key sets it true again.
	 */
	private boolean resetOnClose;
	public boolean touched;
	private int popupWidth;
	private int popupHeight;
	private int popupX;

	private int popupY;
	public ScrollState inputState;
	private String[] optionLabels;
	private Action[] optionActions;

	private int selectedOption;
	private Button popupLeftKey;
	private Button popupRightKey;
	/**
	 * True while a spinner or dialog overlay is up; handleInput then reacts to dialog keys only,
	 * and paint drives MenuPopup and its timeouts.
	 */
	public boolean loading;
	boolean confirming; // 是否正在显示确认对话框
	public boolean waiting; // 是否正在等待

	private Button dialogLeftKey;
	private Button dialogRightKey;
	private Button dialogCenterKey;

	public String title;
	private static int scrollOffset; // 消息滚动偏移

	public static int defaultMargin = 20;
	public static int defaultPadding = 20;
	public String caption;
	public boolean dirty;

	private long messageStartMs; // 消息开始显示时间

	private static long dialogStartMs; // 对话框开始显示时间

	/**
	 * Time the spinner may run before paint replaces it with a timed dialog.
	 */
	private static long messageTimeoutMs = 40000;

	/**
	 * Time a timed dialog stays up before paint closes it; confirm and wait dialogs don't expire.
	 */
	private static long dialogTimeoutMs = 13000;
	private int messageX; // 消息X坐标
	private static int messageWidth; // 消息宽度
	public static Vector messageQueue = new Vector(); // 消息队列

	public int scrollX;
	public int scrollY;
	public int touchOffset;
	public int pendingX;
	public int pendingY;
	public int pendingZ;
	/**
	 * Y of the first item, cached on the first drag that happens with a focus and used as the top
	 * of the draggable range; -1 until then.
	 */
	private int firstItemY;
	public int optionsStartY;
	private int touchState;
	private int cellWidth;
	private int cellHeight;
	{
		int[] colors = { 0xffc672, 0xffd99f, 0xffffa7, 0xffa977 };
		items = new Vector();
		selectedIndex = -1;
		resetOnClose = true;
		touched = false;
		inputState = new ScrollState();
		title = "";
		caption = "";
		// The ticker starts at the right screen edge, and drawMessage slides it left one pixel per
		// paint.
		messageX = GameCanvas.screenWidth;
		scrollX = 0;
		scrollY = 0;
		touchOffset = 0;
		firstItemY = -1;
		touchState = 0;
		cellWidth = 20;
		cellHeight = 20;
	}

	public void update() {
	}

	/**
	 * Each call closes 1/8 of the X gap and 1/4 of the Y gap and carries the fractional part.
	 * Example: targetX - posX = 40 gives velocityX = 320; fractionX grows by 320, posX moves 320
	 * >> 6 = 5 and fractionX & 63 leaves 0. Nothing changes once both axes match.
	 */
	public void updateScroll() {
		if (posX != targetX || posY != targetY) {
			velocityX = (targetX - posX) << 3;
			velocityY = (targetY - posY) << 2;
			fractionX += velocityX;
			posX += fractionX >> 6;
			fractionX &= 63;
			fractionY += velocityY;
			posY += fractionY >> 4;
			fractionY &= 15;
			// Clamping keeps the offset inside 0..maxX and 0..maxY even when a target lies outside
			// that range.
			if (posX < 0) {
				posX = 0;
			}
			if (posX >= maxX) {
				posX = maxX;
			}
			if (posY < 0) {
				posY = 0;
			}
			if (posY > maxY) {
				posY = maxY;
			}
		}
	}

	/**
	 * Centres the caption in the top 30 pixels and clips so it can't spill. It then widens the
	 * clip to the full screen plus 10 pixels for the drawing that follows. An empty caption skips
	 * both steps.
	 */
	public void drawCaption(Graphics graphics) {
		if (!caption.equals("")) {
			graphics.setClip(posX, posY, GameCanvas.screenWidth, 30);
			Fonts.drawString(graphics, caption, posX + GameCanvas.halfWidth
					- Fonts.defaultFont.getStringWidth(caption) / 2, posY + 15,
					0xffffff, 2);
			graphics.setClip(posX, posY, GameCanvas.screenWidth,
					GameCanvas.screenHeight + 10);
		}
	}

	public void drawOverlay(Graphics graphics) {
	}

	/**
	 * Layer order matters: hooks, caption, extras and items come first, then the bottom bar,
	 * soft-key labels, overlay, popup and ticker. Each later layer covers the earlier ones.
	 */
	public void paint(Graphics graphics) {
		resetTransform(graphics);
		drawOverlay(graphics);
		drawCaption(graphics);
		drawExtras(graphics);
		drawItems(graphics);
		Graphics graphics2 = graphics;
		ListPanel listPanel = this;
		ListItem item = null;
		Graphics graphics3 = graphics2;
		ListPanel listPanel2 = listPanel;
		// The translucent bar along the bottom edge is the backdrop for the soft-key labels.
		graphics3.drawImage(GameImages.transparentBar, listPanel2.posX,
				listPanel2.posY + GameCanvas.screenHeight
						- GameImages.transparentBar.getHeight(), 0);
		// Labels follow input priority: the overlay's dialog keys, else the popup's keys, else the
		// focused item's own buttons slot by slot, with the panel's keys as fallback.
		if (listPanel.loading) {
			Graphics graphics4 = graphics2;
			ListPanel listPanel3 = listPanel;
			if (listPanel.dialogCenterKey != null)
				Fonts.drawDefault(
						graphics4,
						listPanel3.dialogCenterKey.label,
						GameCanvas.halfWidth + listPanel3.posX,
						(GameCanvas.screenHeight - 9)
								- (Fonts.defaultFont.getLineHeight() >> 1)
								+ listPanel3.posY - 1, 0xffffff, 17);
			if (listPanel3.dialogLeftKey != null)
				Fonts.drawDefault(graphics4, listPanel3.dialogLeftKey.label,
						4 + listPanel3.posX,
						(GameCanvas.screenHeight - 9)
								- (Fonts.defaultFont.getLineHeight() >> 1)
								+ listPanel3.posY - 1, 0xffffff, 0);
			if (listPanel3.dialogRightKey != null)
				Fonts.drawDefault(graphics4, listPanel3.dialogRightKey.label,
						(GameCanvas.screenWidth - 4) + listPanel3.posX,
						(GameCanvas.screenHeight - 9)
								- (Fonts.defaultFont.getLineHeight() >> 1)
								+ listPanel3.posY - 1, 0xffffff, 24);
		} else if (listPanel.popupOpen) {
			Graphics graphics5 = graphics2;
			ListPanel listPanel4 = listPanel;
			if (listPanel.popupLeftKey != null)
				Fonts.drawDefault(graphics5, listPanel4.popupLeftKey.label,
						4 + listPanel4.posX,
						(GameCanvas.screenHeight - 9)
								- (Fonts.defaultFont.getLineHeight() >> 1)
								+ listPanel4.posY - 1, 0xffffff, 0);
			if (listPanel4.popupRightKey != null)
				Fonts.drawDefault(graphics5, listPanel4.popupRightKey.label,
						(GameCanvas.screenWidth - 4) + listPanel4.posX,
						(GameCanvas.screenHeight - 9)
								- (Fonts.defaultFont.getLineHeight() >> 1)
								+ listPanel4.posY - 1, 0xffffff, 24);
		} else {
			if (listPanel.selectedIndex >= 0) {
				item = (ListItem) listPanel.items.elementAt(listPanel.selectedIndex);
			}
			if (item != null) {
				if (item.rightButton != null && !listPanel.popupOpen) {
					ListItem item2 = item;
					Graphics graphics6 = graphics2;
					ListPanel listPanel5 = listPanel;
					Fonts.drawDefault(graphics6, item2.rightButton.label,
							(GameCanvas.screenWidth - 4) + listPanel5.posX,
							(GameCanvas.screenHeight - 9)
									- (Fonts.defaultFont.getLineHeight() >> 1)
									+ listPanel5.posY - 1, 0xffffff, 24);
				} else {
					listPanel.drawRightKey(graphics2);
				}
				if (item.centerButton != null && !listPanel.popupOpen) {
					ListItem item3 = item;
					Graphics graphics7 = graphics2;
					ListPanel listPanel6 = listPanel;
					if (item3.centerButton != null)
						Fonts.drawDefault(graphics7, item3.centerButton.label,
								GameCanvas.halfWidth + listPanel6.posX,
								(GameCanvas.screenHeight - 9)
										- (Fonts.defaultFont.getLineHeight() >> 1)
										+ listPanel6.posY - 1, 0xffffff, 17);
				} else {
					listPanel.drawCenterKey(graphics2);
				}
				if (item.leftButton != null && !listPanel.popupOpen) {
					ListItem item4 = item;
					Graphics graphics8 = graphics2;
					ListPanel listPanel7 = listPanel;
					Fonts.drawDefault(graphics8, item4.leftButton.label,
							4 + listPanel7.posX,
							(GameCanvas.screenHeight - 9)
									- (Fonts.defaultFont.getLineHeight() >> 1)
									+ listPanel7.posY - 1, 0xffffff, 0);
				} else {
					listPanel.drawLeftKey(graphics2);
				}
			} else {
				listPanel.drawRightKey(graphics2);
				listPanel.drawCenterKey(graphics2);
				listPanel.drawLeftKey(graphics2);
			}
		}
		// The spinner (icon shown) becomes a timed dialog once messageTimeoutMs has passed since
		// showLoading. A timed dialog closes after dialogTimeoutMs. Confirm and wait dialogs stay
		// until one of their keys closes them.
		if (loading) {
			if (System.currentTimeMillis() - messageStartMs > messageTimeoutMs
					&& MenuPopup.showIcon) {
				loading = false;
				HallScreen.currentPanel.showTimedDialog("M\u1ea1ng \u0111ang c\u00f3 s\u1ef1 c\u1ed1,vui l\u00f2ng th\u1eed l\u1ea1i sau");
			}
			if (System.currentTimeMillis() - dialogStartMs > dialogTimeoutMs
					&& !MenuPopup.showIcon && !confirming && !waiting) {
				loading = false;
			}
			MenuPopup.paint(graphics);
		}
		if (popupOpen) {
			Graphics graphics9 = graphics;
			ListPanel listPanel8 = this;
			// Draws the popup background, then the highlight on the selected row at 20 pixels per
			// row. This matches layoutPopup's height and the touch hit test in onPointerReleased.
			graphics9.setColor(0x17445c);
			graphics9.fillRoundRect(listPanel8.popupX + listPanel8.posX, listPanel8.popupY + listPanel8.posY,
					listPanel8.popupWidth, listPanel8.popupHeight, 3, 3);
			Graphics graphics11 = graphics9;
			ListPanel listPanel9 = listPanel8;
			graphics11.setColor(0x387ea2);
			graphics11.fillRect(listPanel9.popupX + 2 + listPanel9.posX, listPanel9.selectedOption
					* 20 + listPanel9.posY + listPanel9.popupY + 2,
					listPanel9.popupWidth - 4,
					Fonts.arialFont.getLineHeight() + 1);
			graphics11.setColor(0x212121);
			graphics11.fillRect(listPanel9.popupX + 2 + listPanel9.posX, listPanel9.selectedOption
					* 20 + listPanel9.posY + listPanel9.popupY + 2,
					listPanel9.popupWidth - 4,
					Fonts.arialFont.getLineHeight() + 2);
			// Labels start at optionsStartY and step by 20 pixels, the same row height used for
			// hit testing.
			for (int i2 = 0; i2 < listPanel9.optionLabels.length; i2++) {
				Fonts.drawString(graphics11, listPanel9.optionLabels[i2],
						listPanel9.popupX + 10 + listPanel9.posX,
						listPanel9.optionsStartY + i2 * 20 + listPanel9.posY - 1,
						0xffffff, 0);
			}
		}
		// The ticker draws only while messages are queued, with a wide clip so earlier clips don't
		// cut it off.
		if (messageQueue.size() > 0) {
			graphics.setClip(posX, posY, 500, 500);
			drawMessage(graphics);
		}
	}

	/**
	 * The queue is static, so a message added from any panel shows on whichever panel paints next.
	 */
	public static void addMessage(String s) {
		messageQueue.addElement(s);
	}

	/**
	 * Shows only the head of the queue. The first call measures it without moving; later calls
	 * shift it left one pixel. Once the offset passes width + messageX + 10, the whole pill has
	 * left the screen, so it is dequeued and the next message starts fresh. With messageX 240 and
	 * a 100-pixel message, removal comes on the 352nd paint.
	 */
	protected void drawMessage(Graphics graphics) {
		if (messageWidth == 0) {
			messageWidth = Fonts.arialFont.getStringWidth(messageQueue
					.elementAt(0).toString());
		} else {
			scrollOffset++;
		}
		if (scrollOffset > messageWidth + messageX + 10) {
			messageQueue.removeElementAt(0);
			messageWidth = 0;
			scrollOffset = 0;
			return;
		}
		graphics.setColor(0x387ea2);
		graphics.fillRoundRect(messageX - scrollOffset, posY, messageWidth + 10,
				17, 9, 9);
		graphics.setColor(0xffffff);
		graphics.drawRoundRect(messageX - scrollOffset, posY, messageWidth + 10,
				17, 9, 9);
		Fonts.drawString(graphics, messageQueue.elementAt(0).toString(),
				messageX - scrollOffset + 5, posY + (17 - Fonts.arialFont.getLineHeight()) / 2,
				0xffffff, 0);
	}

	protected void drawExtras(Graphics graphics) {
	}

	/**
	 * Paints only items overlapping the visible band: bottom at or below posY - 10 and top no
	 * lower than the screen bottom minus the bar. The focused item gets paintFocus before its
	 * normal paint, so the focus mark sits underneath.
	 */
	protected void drawItems(Graphics graphics) {
		if (items != null) {
			int i = items.size();
			for (int j = 0; j < i; j++) {
				ListItem item;
				if ((item = (ListItem) items.elementAt(j)).y
						+ item.getHeight() >= posY - 10
						&& item.y <= posY
								+ GameCanvas.screenHeight
								- GameLayout.barHeight) {
					if (j == selectedIndex)
						item.paintFocus(graphics);
					item.paint(graphics);
				}
			}
		}
	}

	/**
	 * Soft-key labels sit 9 pixels above the screen bottom, centred on the line height. The right
	 * label is placed 4 pixels in from the right edge, the left one 4 pixels in from the left.
	 */
	private void drawRightKey(Graphics graphics) {
		if (rightKey != null)
			Fonts.drawDefault(graphics, rightKey.label, (GameCanvas.screenWidth - 4)
					+ posX,
					(GameCanvas.screenHeight - 9) - (Fonts.defaultFont.getLineHeight() >> 1)
							+ posY - 1, 0xffffff, 24);
	}

	private void drawLeftKey(Graphics graphics) {
		if (leftKey != null)
			Fonts.drawDefault(graphics, leftKey.label, 4 + posX,
					(GameCanvas.screenHeight - 9) - (Fonts.defaultFont.getLineHeight() >> 1)
							+ posY - 1, 0xffffff, 0);
	}

	private void drawCenterKey(Graphics graphics) {
		if (centerKey != null)
			Fonts.drawDefault(graphics, centerKey.label, GameCanvas.halfWidth
					+ posX,
					(GameCanvas.screenHeight - 9) - (Fonts.defaultFont.getLineHeight() >> 1)
							+ posY - 1, 0xffffff, 17);
	}

	/**
	 * Sets the owner back-reference before appending, so the item can reach this panel.
	 */
	public final void addItem(ListItem item) {
		item.owner = this;
		items.addElement(item);
	}

	/**
	 * Compares the focused element with item using equals; returns false when nothing is focused.
	 */
	public final boolean isSelected(ListItem item) {
		if (selectedIndex != -1
				&& items.elementAt(selectedIndex).equals(item)) {
			return true;
		}
		return false;
	}

	/**
	 * Focuses the first element equal to item, but only if item.selectable. The previously focused
	 * item gets selectable set true and the new one gets onFocus. Returns false, leaving focus
	 * unchanged, when nothing matches or the item isn't selectable.
	 */
	public final boolean selectItem(ListItem item) {
		if (items != null) {
			int i = items.size();
			for (int j = 0; j < i; j++) {
				if (item.equals(items.elementAt(j))
						&& item.selectable) {
					if (selectedIndex != -1) {
						((ListItem) items
								.elementAt(selectedIndex)).selectable = true;
					}
					selectedIndex = j;
					((ListItem) items.elementAt(selectedIndex)).onFocus(); //焦点
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Builds a button whose action is a ClosePopupAction bound to this panel; createOkKey does the
	 * same with RunSelectedOptionAction.
	 */
	public final Button createBackKey(String s) {
		return new Button(s, new ClosePopupAction(this));
	}

	public final Button createOkKey(String s) {
		return new Button(s, new RunSelectedOptionAction(this));
	}

	public void onShow() {
	}

	/**
	 * Stores the labels, actions and popup soft keys and lays the popup out on side i: 1 right, 0
	 * left, anything else centred. optionActions must line up with optionLabels by index. The
	 * caller must set popupOpen to show it.
	 */
	public final void showPopup(String[] optionLabels, Action[] optionActions, Button popupLeftKey, Button popupRightKey, int i) {
		this.optionLabels = optionLabels;
		popupHeight = optionLabels.length * 20 + 1;
		layoutPopup(i, optionLabels);
		this.optionActions = optionActions;
		this.popupLeftKey = popupLeftKey;
		this.popupRightKey = popupRightKey;
	}

	/**
	 * Width is the widest label plus 20. The popup sits 26 pixels above the screen bottom, and
	 * optionsStartY centres the rows plus 4. Example: three labels give height 61, so on a
	 * 320-pixel screen popupY = 233 and optionsStartY = 233 + 30 - 30 + 4 = 237.
	 */
	private void layoutPopup(int i, String[] optionLabels) {
		int k = 0;
		for (int l = 0; l < optionLabels.length; l++) {
			int i1;
			if ((i1 = Fonts.arialFont.getStringWidth(optionLabels[l]) + 20) > k) {
				k = i1;
			}
		}
		popupWidth = k;
		if (i == 1) {
			popupX = GameCanvas.screenWidth - k - 1;
		} else if (i == 0) {
			popupX = 3;
		} else {
			popupX = GameCanvas.halfWidth - popupWidth / 2 - 1;
		}
		popupY = (GameCanvas.screenHeight - 26 - popupHeight);
		optionsStartY = popupY + popupHeight / 2 - optionLabels.length * 20 / 2 + 4;
	}

	/**
	 * After a resize the popup is laid out again anchored right, whatever side it had before.
	 * popupX stays 0 until the first layout, so nothing happens before any popup has been shown.
	 */
	public void onSizeChanged(int i, int j) {
		if (popupX != 0) {
			layoutPopup(1, optionLabels);
		}
	}

	/**
	 * Resets the highlight to the first row and drops the actions and popup keys. Labels and
	 * geometry stay, so onSizeChanged can still lay them out again.
	 */
	public final void closePopup() {
		popupOpen = false;
		selectedOption = 0;
		optionActions = null;
		popupRightKey = null;
		popupLeftKey = null;
	}

	/**
	 * Runs the highlighted option's action first, so the action still sees the popup state. The
	 * popup then closes only if resetOnClose is set.
	 */
	public final void activateSelected() {
		optionActions[selectedOption].execute();
		if (resetOnClose) {
			closePopup();
		}
	}

	/**
	 * Whenever a selection exists, the index moves back by one, whatever the removed item's
	 * position. With index 2 focused it becomes 1; index 0 becomes -1. This happens even when the
	 * item wasn't in the list.
	 */
	public final void removeItem(ListItem item) {
		if (item != null) {
			items.removeElement(item);
			if (selectedIndex >= 0) {
				selectedIndex--;
			}
		}
	}

	/**
	 * Order per call: ease the scroll, route keys by priority, update the items, then call
	 * onLayout. Handled flags in justPressed are cleared so one press isn't handled twice.
	 */
	public void handleInput(boolean[] justPressed, boolean[] keysHeld, int[] lastKeyCode) {
		updateScroll();
		//加载中
		if (loading) {//显示动画或对话框
			// While an overlay is up, only the three dialog keys act. Other flags stay set, items
			// don't update and onLayout isn't called.
			ListPanel listPanel = this;
			if (justPressed[17]) {
				if (listPanel.dialogLeftKey != null) {
					listPanel.dialogLeftKey.action.execute();
				}
				justPressed[17] = false;
				return;
			}
			if (justPressed[18]) {
				if (listPanel.dialogRightKey != null) {
					listPanel.dialogRightKey.action.execute();
				}
				justPressed[18] = false;
				return;
			}
			if (justPressed[16]) {
				if (listPanel.dialogCenterKey != null) {
					listPanel.dialogCenterKey.action.execute();
				}
				justPressed[16] = false;
			}
			return;
		}
		if (MenuPopup.showIcon) { //加载图标
			// Any input pass without an overlay clears a leftover spinner icon flag.
			MenuPopup.showIcon = false;
		}
		if (popupOpen) {//弹窗
			// Handles one key per call, in the order right, up, down, left, centre. Up wraps from
			// the first row to the last; down wraps by modulo, so with three rows, down from row 2
			// gives row 0.
			ListPanel listPanel = this;
			if (justPressed[18]) {
				if (listPanel.popupRightKey != null && listPanel.popupRightKey.action != null) {
					listPanel.popupRightKey.action.execute();
				}
				justPressed[18] = false;
			} else if (justPressed[12]) { //向上
				listPanel.selectedOption--;
				if (listPanel.selectedOption < 0) {
					listPanel.selectedOption = listPanel.optionLabels.length - 1;
				}
				justPressed[12] = false;
			} else if (justPressed[13]) {//向下
				listPanel.selectedOption = (listPanel.selectedOption + 1) % listPanel.optionLabels.length;
				justPressed[13] = false;
			} else if (justPressed[17]) {//左软键
				if (listPanel.popupLeftKey != null && listPanel.popupLeftKey.action != null) {
					listPanel.popupLeftKey.action.execute();
				}
				justPressed[17] = false;
			} else if (justPressed[16]) {//中心键
				listPanel.activateSelected(); //触发弹窗行为
				justPressed[16] = false;
			}
		} else {//组件框
			ListPanel listPanel = this;
			if (this.selectedIndex >= 0) { //组件
				// A typed key code goes to the focused item as a key. It ends this pass early, so
				// no other keys are handled in this frame.
				if (lastKeyCode[0] > 0) {
					((ListItem) listPanel.items.elementAt(listPanel.selectedIndex)).handleKey(lastKeyCode[0]);
					lastKeyCode[0] = 0;
					GameCanvas.clearJustPressed();
					onLayout();
					return;
				}
				// For each of 21 key indexes, the focused item's handleKey decides: true lets the
				// panel act on the key, false just clears the flag.
				for (int n = 0; n < 21; n++) {
					if (justPressed[n]) {//按指定键
						if (listPanel.selectedIndex >= 0
								&& ((ListItem) listPanel.items.elementAt(listPanel.selectedIndex)).handleKey(n)) {
							((ListItem) listPanel.items.elementAt(listPanel.selectedIndex)).holdCount = 0;
							if (n == 12) { //向上
								ListPanel listPanel2 = listPanel;
								// Walks upward to the nearest item whose handleKey(12) accepts.
								// Example: focus at 3, item 2 refusing and item 1 accepting moves
								// focus to 1. Running past index 0 keeps the current focus.
								int p = listPanel.selectedIndex;
								do {
									if (--p == -1) {
										p = listPanel2.selectedIndex;
										break;
									}
								} while (!((ListItem) listPanel2.items.elementAt(p)).handleKey(n));
								if (listPanel2.selectedIndex != -1) {
									((ListItem) listPanel2.items
											.elementAt(listPanel2.selectedIndex)).selectable = true;
								}
								listPanel2.selectedIndex = p;
								if (listPanel2.selectedIndex != -1) {
									((ListItem) listPanel2.items.elementAt(listPanel2.selectedIndex)).onFocus();
								}
								justPressed[n] = false;
							} else if (n == 13) {//向下
								ListPanel listPanel3 = listPanel;
								// Same walk downward with key 13; reaching the end of the list
								// keeps the current focus.
								int p = listPanel.selectedIndex;
								do {
									p++;
									if (p == listPanel3.items.size()) {
										p = listPanel3.selectedIndex;
										break;
									}
								} while (!((ListItem) listPanel3.items.elementAt(p)).handleKey(n));
								// The item losing focus gets selectable set true and the new one
								// gets onFocus. This also runs when the walk found nothing and
								// focus stays put.
								if (listPanel3.selectedIndex != -1) {
									((ListItem) listPanel3.items
											.elementAt(listPanel3.selectedIndex)).selectable = true;
								}
								listPanel3.selectedIndex = p;
								if (listPanel3.selectedIndex != -1) {
									((ListItem) listPanel3.items
											.elementAt(listPanel3.selectedIndex)).onFocus();
								}
								justPressed[n] = false;
							} else if (n == 17) {//左软键
								// A focused item's own soft-key button overrides the panel's key;
								// the right and centre keys follow the same rule.
								Action action = null;
								if (listPanel.leftKey != null) {
									action = listPanel.leftKey.action;
								}
								ListItem item;
								if (listPanel.selectedIndex >= 0
										&& (item = (ListItem) listPanel.items
												.elementAt(listPanel.selectedIndex)).leftButton != null) {
									action = item.leftButton.action;
								}
								if (action != null) {
									action.execute();
								}
								justPressed[n] = false;
							} else if (n == 18) {//右软键
								Action action = null;
								if (listPanel.rightKey != null) {
									action = listPanel.rightKey.action;
									// Picking the panel's right key turns popup auto-close back on
									// for the next activateSelected.
									listPanel.resetOnClose = true;
								}
								ListItem item;
								if (listPanel.selectedIndex >= 0
										&& (item = (ListItem) listPanel.items
												.elementAt(listPanel.selectedIndex)).rightButton != null) {
									action = item.rightButton.action;
								}
								if (action != null) {
									action.execute();
								}
								justPressed[n] = false;
							} else if (n == 16) {//中心键
								Action action = null;
								if (listPanel.centerKey != null) {
									action = listPanel.centerKey.action;
								}
								ListItem item;
								if (listPanel.selectedIndex >= 0
										&& (item = (ListItem) listPanel.items
												.elementAt(listPanel.selectedIndex)).centerButton != null) {
									action = item.centerButton.action;
								}
								if (action != null) {
									action.execute();
								}
								justPressed[n] = false;
							}
						} else {
							justPressed[n] = false;
						}
					}
					// Keys held down go to the focused item's onKey whatever happened above.
					if (keysHeld[n] && listPanel.selectedIndex >= 0) {
						((ListItem) listPanel.items.elementAt(listPanel.selectedIndex)).onKey(n);
					}
				}
			} else if (justPressed[17]) { //没有选中组件时左软键
				Action action = null;
				if (listPanel.leftKey != null) {
					action = listPanel.leftKey.action;
				}
				if (action != null) {
					action.execute();
				}
				justPressed[17] = false;
			} else if (justPressed[18]) {//右软键
				Action action = null;
				if (listPanel.rightKey != null) {
					action = listPanel.rightKey.action;
					listPanel.resetOnClose = true;
				}
				ListItem item;
				if (listPanel.selectedIndex >= 0 && (item = (ListItem)
						listPanel.items.elementAt(listPanel.selectedIndex)).rightButton != null) {
					action = item.rightButton.action;
				}
				if (action != null) {
					action.execute();
				}
				justPressed[18] = false;
			} else if (justPressed[16]) {//中心键
				if (listPanel.centerKey != null && listPanel.centerKey.action != null) {
					listPanel.centerKey.action.execute();
				}
				justPressed[16] = false;
			}
			int n;
			// Every item's update runs on each pass that gets here, with or without focus. The
			// overlay branch and the typed-key branch return before this point.
			if ((n = listPanel.items.size()) > 0) { //有组件
				for (int n2 = 0; n2 < n; n2++) {
					((ListItem) listPanel.items.elementAt(n2)).update();
				}
			}
		}
		// Subclass hook, run after input so layout can react to focus or item changes.
		onLayout();
	}

	/**
	 * 处理触屏事件
	 */
	public void onPointerPressed(int i, int j) {
	}

	/**
	 * Acts only with no popup, no overlay, a focus, and a touch above the soft-key bar. The
	 * touched item is found in content coordinates (touchY + posY) and reached as a key: 12 if it
	 * is above the focus, 13 if below, 16 if it is the same item. The focused item must accept
	 * that key, and for a move the target must accept it too. A centre hit calls focus on the
	 * touched item if it is enabled.
	 */
	public void onPointerDragged(int touchX, int touchY) {
		if (!popupOpen && !loading
				&& touchY < GameCanvas.screenHeight - GameLayout.barHeight - 2) {
			ListPanel listPanel = this;
			if (selectedIndex != -1) {
				if (listPanel.firstItemY == -1) {
					listPanel.firstItemY = ((ListItem) listPanel.items.elementAt(0)).y;
				}
				int itemTotal = listPanel.items.size();
				int lastItemBottom = ((ListItem) listPanel.items
						.elementAt(itemTotal - 1)).y
						+ ((ListItem) listPanel.items
								.elementAt(itemTotal - 1)).getHeight();
				int touchedIndex;
				if (touchY >= listPanel.firstItemY
						&& touchY <= lastItemBottom
						&& (touchedIndex = listPanel.itemAt(touchX, touchY + listPanel.posY)) != -1) {
					if (touchedIndex >= itemTotal) {
						touchedIndex = itemTotal - 1;
					}
					int key = 13;
					if (touchedIndex < listPanel.selectedIndex) {
						key = 12;
					} else if (touchedIndex == listPanel.selectedIndex) {
						key = 16;
					}
					if (((ListItem) listPanel.items
							.elementAt(listPanel.selectedIndex)).handleKey(key)) {
						if (key == 16) {
							if (((ListItem) listPanel.items.elementAt(touchedIndex)).enabled) {
								((ListItem) listPanel.items.elementAt(touchedIndex)).focus();
								listPanel.selectedIndex = touchedIndex;
							}
						} else if (((ListItem) listPanel.items
								.elementAt(touchedIndex)).handleKey(key)) {
							((ListItem) listPanel.items
									.elementAt(listPanel.selectedIndex)).selectable = true;
							listPanel.selectedIndex = touchedIndex;
							((ListItem) listPanel.items
									.elementAt(listPanel.selectedIndex)).onFocus();
						}
					}
				}
			}
		}
		// Every drag also goes through the release handling, so soft-key zones and popup taps
		// react during a drag, even when the drag itself was ignored.
		onPointerReleased(touchX, touchY);
	}

	/**
	 * Touches in zones 1, 2 and 0 set keysJustPressed 17, 18 and 16 for the input pass. In an open
	 * popup, row = (touchY - optionsStartY) / 20, so a tap 45 pixels below the start picks row 2.
	 * A tap on a new row only highlights it; a tap on the highlighted row runs it and sets
	 * touched.
	 */
	public final void onPointerReleased(int touchX, int touchY) {
		if (GameLayout.slotZone(touchX, touchY) == 1) {
			GameCanvas.keysJustPressed[17] = true;
		} else if (GameLayout.slotZone(touchX, touchY) == 2) {
			GameCanvas.keysJustPressed[18] = true;
		} else if (GameLayout.slotZone(touchX, touchY) == 0) {
			GameCanvas.keysJustPressed[16] = true;
		}
		if (this.popupOpen && !loading) {
			try {
				if (touchX >= popupX && touchX <= popupX + popupWidth + 10 + posX
						&& touchY >= optionsStartY && touchY < optionLabels.length * 20
								+ optionsStartY) {
					int z;
					if ((z = (touchY - optionsStartY) / 20) != selectedOption) {
						selectedOption = z;
					} else {
						activateSelected();
						touched = true;
					}
				}
				// A tap right of the popup and above its top closes it.
				if (touchX > popupWidth + popupX && touchY < popupY) {
					closePopup();
				}
				return;
			} catch (Exception exception) {
				exception.printStackTrace();
				return;
			}
		}
	}

	/**
	 * Scans from the last item back and returns the highest index whose y..y+height span contains
	 * y, ends inclusive. On a shared edge the lower item wins. x is not used, and -1 means no hit.
	 */
	public int itemAt(int x, int y) {
		int j;
		for (int k = (j = items.size()) - 1; k >= 0; k--) {
			int l;
			int i1 = (l = ((ListItem) items.elementAt(k)).y)
					+ ((ListItem) items.elementAt(k)).getHeight();
			if (y >= l && y <= i1) {
				return k;
			}
		}

		return -1;
	}

	protected void onLayout() {
	}

	/**
	 * Opens the loading text, wrapped to screenWidth - 20, with the spinner icon. It clears the
	 * dialog keys and records messageStartMs for paint's spinner timeout.
	 */
	public final void showLoading() {
		MenuPopup.open(Fonts.defaultFont
				.wrapText(Text.getLoadingText(),
						GameCanvas.screenWidth - 20), true, 0);
		MenuPopup.showIcon = true;
		loading = true;
		dialogRightKey = null;
		dialogLeftKey = null;
		dialogCenterKey = null;
		messageStartMs = System.currentTimeMillis();
	}

	/**
	 * Setting confirming true keeps paint's timed close from firing, so only one of the given
	 * buttons ends this dialog; any of them may be null.
	 */
	public final void showDialog(String message, Button leftBtn, Button rightBtn, Button centerBtn) {
		MenuPopup.open(Fonts.defaultFont.wrapText(message,
				GameCanvas.screenWidth - 20), true, 0);
		confirming = true;
		dialogLeftKey = leftBtn;
		dialogRightKey = rightBtn;
		dialogCenterKey = centerBtn;
		MenuPopup.showIcon = false;
		loading = true;
	}

	//显示带时间的对话框
	public final void showTimedDialog(String message) {
		// dialogStartMs is static, so the newest timed dialog on any panel restarts the clock. Its
		// only key is an OK button with CloseTimedDialogAction.
		MenuPopup.open(Fonts.defaultFont.wrapText(message,
				GameCanvas.screenWidth - 20), true, 0);
		dialogRightKey = null;
		dialogLeftKey = null;
		dialogStartMs = System.currentTimeMillis();
		confirming = false;
		dialogCenterKey = new Button(Text.okLabel(), new CloseTimedDialogAction(this));
		MenuPopup.showIcon = false;
		loading = true;
	}

	/**
	 * Takes lines that are already wrapped. Setting waiting true exempts it from the timed close,
	 * so its OK button with CloseWaitDialogAction is the way out.
	 */
	public final void showWaitDialog(String[] wrappedText) {
		MenuPopup.open(wrappedText, true, 0);
		dialogRightKey = null;
		dialogLeftKey = null;
		waiting = true;
		dialogCenterKey = new Button(Text.okLabel(),
				new CloseWaitDialogAction(this));
		MenuPopup.showIcon = false;
		loading = true;
	}

	/**
	 * Clears any earlier translation first, so repeated paints don't stack offsets.
	 */
	public void resetTransform(Graphics g) {
		g.translate(-g.getTranslateX(), -g.getTranslateY());
		g.translate(-posX, -posY);
	}

	/**
	 * Resets posX to 0 and aims at initialX, so later updateScroll calls slide the view in from
	 * the left; maxXValue bounds that slide.
	 */
	public final void setBounds(int i, int maxXValue, int initialX) {
		targetX = initialX;
		maxX = maxXValue;
		posX = 0;
	}
}
