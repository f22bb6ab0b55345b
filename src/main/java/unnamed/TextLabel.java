/*
 * A list item that shows one line of white text and ignores keys. It draws at its position plus
 * the owner's offsets and, when it has an owner, clips to the area below the owner's top bar. Its
 * width is the text's pixel width and its height is the font's line height plus 3.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;

public final class TextLabel extends ListItem {
	public TextLabel() {
		super();
	}

	public TextLabel(String text, int x, int y) {
		this.x = x;
		this.y = y;
		this.text = text;
	}

	public final void setText(String text) {
		this.text = text;
	}

	public final String getText() {
		return text;
	}

	public final void update() {
	}

	public final void paint(Graphics g) {
		if (owner != null)
			g.setClip(owner.posX, owner.posY + GameLayout.barHeight + 1, GameCanvas.screenWidth, GameCanvas.screenHeight);
		Fonts.drawDefault(g, text, x + ownerOffsetX, y + ownerOffsetY, 0xffffff, 0);
	}

	public final boolean handleKey(int key) {
		return false;
	}

	private String text;

	public final int getWidth() {
		return Fonts.defaultFont.getStringWidth(text);
	}

	public final int getHeight() {
		return 3 + Fonts.defaultFont.getLineHeight();
	}

}
