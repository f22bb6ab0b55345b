/*
 * Scrolling list in which each label in items is paired, by index, with a String[] row in
 * itemData, newest first. Keys move the selection and set a scroll target, which update eases
 * toward each frame. paint draws the rows near the visible box, shifted by the current offset, and
 * highlights the selected one. Adding or removing items reruns updateLayout to recompute row
 * spacing and the scroll limit.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;

public final class PopupDialog extends ListItem
{
    /**
     * Scroll position that update eases offsetY toward; paint shifts the content up by offsetY.
     */
    private int targetY;
    private int velocityX;
    private int velocityY;
    /**
     * Sub-pixel remainders, in sixteenths, carried between frames by update.
     */
    private int fracX;
    private int fracY;
    private int offsetX;
    private int offsetY;
    private int maxOffsetY;
    public Action onSelect = null;
    public Vector items;
    private Vector itemData = new Vector();
    public int selectedIndex = 0;
    public boolean showBackground = false;
    public int rowGap = 0;

    /**
     * Only y comes from the arguments; x, width and height are fixed here until setBounds replaces
     * them, and id is not stored.
     */
    public PopupDialog(int id, int y, int x, int w, int h)
    {
        this.x = 1;
        this.y = y;
        this.width = 10;
        this.height = 80;
        this.items = new Vector();
        this.selectedIndex = 0;
    }

    public final void setBounds(int x, int y, int w, int h)
    {
        super.setBounds(x, y, w, h);
    }

    /**
     * rowGap is (fields in the first row - 1) * 15, so 3 fields give 30, and it applies to every
     * row. maxOffsetY is 20 per item plus 30 per row, less the visible height, floored at 0: 5
     * items in an 80-pixel box give 100 + 150 - 80 = 170.
     */
    private void updateLayout()
    {
        if (this.itemData.size() > 0)
        {
            this.rowGap = ((String[]) this.itemData.elementAt(0)).length * 15 - 15;
        }
        this.maxOffsetY = this.items.size() * 20 + this.itemData.size() * 30 - height;
        if (this.maxOffsetY < 0)
        {
            this.maxOffsetY = 0;
        }
    }

    /**
     * Returns false when the key moved the selection or ran the select action; returns true when
     * disabled, for other keys, and when the selection is already at either end.
     */
    public final boolean handleKey(int key)
    {
        if (this.enabled)
        {
            if (key == 13)
            {
                this.selectedIndex++;
                if (this.selectedIndex >= this.items.size())
                {
                    this.selectedIndex = this.items.size() - 1;
                    return true;
                }
                // The target puts the selected row mid-box: index 3, rowGap 30 and height 80 give
                // 150 - 40 = 110, and update clamps it.
                this.targetY = this.selectedIndex * (20 + this.rowGap) - height / 2;
                return false;
            }
            if (key == 12)
            {
                this.selectedIndex--;
                if (this.selectedIndex < 0)
                {
                    this.selectedIndex = 0;
                    return true;
                }
                this.targetY = this.selectedIndex * (20 + this.rowGap) - height / 2;
                return false;
            }
            if (key == 16)
            {
                try
                {
                    // Without onSelect, the selected element is handed to the hall screen as a
                    // ListPanel; any exception is printed and the key still counts as handled.
                    if ((this.items.size() > 0) && (this.selectedIndex >= 0))
                    {
                        if (this.onSelect == null)
                        {
                            HallScreen.getInstance().selectPanel((ListPanel) this.items.elementAt(this.selectedIndex));
                        }
                        else
                        {
                            this.onSelect.execute();
                        }
                    }
                }
                catch (Exception exception)
                {
                    exception.printStackTrace();
                }
                return false;
            }
        }
        return true;
    }

    public final void paint(Graphics g)
    {
        // Resets the translation to the origin, then shifts by the scroll offset; the clip adds
        // offsetY back so the box stays in place on screen.
        g.translate(-(g.getTranslateX()), -(g.getTranslateY()));
        g.translate(-this.offsetX, -this.offsetY);
        g.setClip(this.x, this.y + this.offsetY, this.width, this.height);
        if (showBackground)
        {
            g.setColor(3702434);
            g.fillRoundRect(this.x, this.y + this.offsetY, this.width, this.height, 9, 9);
        }
        if ((this.items != null) && (this.items.size() > 0))
        {
            g.setColor(GameColors.BACKGROUND_COLOR);
            if (!(this.items.isEmpty()))
            {
                g.setColor(2171169);
                g.fillRect(x + 1, y + (20 + this.rowGap) * this.selectedIndex + 2, this.width - 2, 2 + this.rowGap);
                g.setColor(3114888);
                g.drawRect(x + 1, y + (20 + this.rowGap) * this.selectedIndex + 2, width - 2, 2 + this.rowGap);
                g.setColor(0);
                for (int i = 0; i < this.items.size(); i++)
                {
                    int itemY;
                    // Skips rows outside the box, allowing a margin of 20 pixels above and 30
                    // below; nothing is drawn while itemData is empty.
                    if (((itemY = this.y + 1 + 20 * i) + Fonts.defaultFont.getLineHeight() + this.rowGap * i >= this.offsetY + this.y - 20) && (itemY + Fonts.defaultFont.getLineHeight() <= this.y + this.offsetY + this.height + 30) && (this.itemData.size() > 0))
                    {
                        String[] rowData = (String[]) this.itemData.elementAt(i);
                        Fonts.drawDefault(g, this.items.elementAt(i) + " - " + rowData[2], this.x + GameImages.iconN.getWidth() + 5, itemY + this.rowGap * i, 16777215, 0);
                        // rowData[1] equal to 1 picks iconN, any other number picks iconO, and a
                        // non-numeric value makes parseInt throw.
                        g.drawImage((Integer.parseInt(rowData[1]) == 1) ? GameImages.iconN : GameImages.iconO, this.x + 2, itemY + this.rowGap * i, 20);
                        Fonts.drawDefault(g, rowData[0], this.x + GameImages.iconN.getWidth() + 5, (itemY + i * this.rowGap) + 15 + 1, 16777215, 0);
                    }
                }
            }
        }
        g.setColor(4881919);
        g.drawRoundRect(x, y + this.offsetY, width - 1, height - 1, 9, 9);
        // Restores the origin and clip to the owner's position before later painting.
        g.translate(-(g.getTranslateX()), -(g.getTranslateY()));
        g.translate(-this.owner.posX, -this.owner.posY);
        g.setClip(this.owner.posX, this.owner.posY, GameCanvas.screenWidth, GameCanvas.screenHeight + 4);
    }

    /**
     * Removes the first matching label and the row at the same index, then moves the selection
     * back to the top.
     */
    public final void removeItem(String item)
    {
        if (this.items.contains(item))
        {
            int index = this.items.indexOf(item);
            this.items.removeElement(item);
            this.itemData.removeElementAt(index);
        }
        this.selectedIndex = 0;
        updateLayout();
    }

    public final void removeSelected()
    {
        if (this.items.size() > 0)
        {
            this.items.removeElementAt(this.selectedIndex);
            this.itemData.removeElementAt(this.selectedIndex);
        }
        this.selectedIndex = 0;
        updateLayout();
    }

    /**
     * New items go to the front, so the newest is listed first.
     */
    public final void addItem(String label, String[] data)
    {
        if (this.items == null)
        {
            this.items = new Vector();
        }
        this.items.insertElementAt(label, 0);
        this.itemData.insertElementAt(data, 0);
        updateLayout();
    }

    /**
     * Returns an empty string when the list is empty.
     */
    public final String getItem(int index)
    {
        String item = "";
        if (this.items.size() > 0)
        {
            item = (String) this.items.elementAt(index);
        }
        return item;
    }

    /**
     * Each frame moves about a quarter of the remaining distance in sixteenths of a pixel: target
     * 110 from 0 gives velocity 440, so offsetY gains 27 and 8 sixteenths carry over. The result
     * is clamped to 0..maxOffsetY, and offsetX is held at 0.
     */
    public final void update()
    {
        if ((this.offsetX != 0) || (this.offsetY != this.targetY))
        {
            this.velocityX = 0 - this.offsetX << 2;
            this.velocityY = this.targetY - this.offsetY << 2;
            this.fracX += this.velocityX;
            this.offsetX += this.fracX >> 4;
            this.fracX &= 15;
            this.fracY += this.velocityY;
            this.offsetY += this.fracY >> 4;
            this.fracY &= 15;
            if (this.offsetX < 0)
            {
                this.offsetX = 0;
            }
            if (this.offsetX > 0)
            {
                this.offsetX = 0;
            }
            if (this.offsetY < 0)
            {
                this.offsetY = 0;
            }
            if (this.offsetY > this.maxOffsetY)
            {
                this.offsetY = this.maxOffsetY;
            }
        }
    }

    public final void paintFocus(Graphics g)
    {
    }
}
