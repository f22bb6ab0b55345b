/*
 * A list item that draws a label beside either a two-frame box cut from cardImage or, in icon
 * mode, the titleBar image; key 16 toggles the box, or in icon mode opens the hall's main menu.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class MenuToggleItem extends ListItem {

  private String label;
  public boolean selected;
  private boolean iconMode;
  public int frame;

  public MenuToggleItem() {
    this.frame = 0;
  }

  public MenuToggleItem(String s, int i, int j, boolean flag) {
    this.frame = 0;
    this.label = s;
    this.x = i;
    this.y = j;
    this.selected = true;
    this.iconMode = flag;
    // Leaves 20 pixels for the 14-pixel frame drawn before the label, which starts 15 pixels right
    // of x.
    this.width = Fonts.defaultFont.getStringWidth(s) + 20;
    this.height = GameImages.cardImage.getHeight() / 2;
    this.centerButton = new Button(Text.select(), new EmptyAction(this));
  }

  public final void paint(Graphics g) {
    if (!this.iconMode) {
      // Frame 1 draws the top 14x14 region of cardImage and frame 0 the region just below it.
      if (this.frame == 1) {
        g.drawRegion(GameImages.cardImage, 0, 0, 14, 14, 0, this.x, this.y, 20);
      } else {
        g.drawRegion(GameImages.cardImage, 0, 14, 14, 14, 0, this.x, this.y, 20);
      }
    }

    if (this.iconMode) {
      g.drawImage(GameImages.titleBar, this.x, this.y, 20);
    }

    Fonts.drawString(g, this.label, this.x + 15, this.y, 16777215, 20);
  }

  public final void update() {
  }

  public final boolean handleKey(int i) {
    // Returns false after handling key 16 and true for any other key.
    if (i == 16) {
      if (this.iconMode) {
        HallScreen.getInstance().showMainMenu();
        return false;
      }

      // Flips selected and frame together; from the four-argument constructor, selected true pairs
      // with frame 0.
      this.selected = !this.selected;
      this.frame = (this.frame + 1) % 2;
      return false;
    }

    return true;
  }

  public final void paintFocus(Graphics g) {
    g.setColor(3702434);
    g.fillRoundRect(this.x - 2, this.y - 2, this.width + 2, this.height + 2, 2, 2);
    g.setColor(5405093);
    g.drawRoundRect(this.x - 2, this.y - 2, this.width + 2, this.height + 2, 2, 2);
  }
}
