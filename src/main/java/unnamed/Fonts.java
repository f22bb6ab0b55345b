/*
 * Loads a bitmap font from a resource holding metrics, the drawable characters, per-glyph advances
 * and PNG page images, then packs each glyph into a cell on those pages. Text is drawn glyph by
 * glyph by clipping to the glyph's cell and drawing the whole page shifted under it. Colored text
 * comes from copies of the pages with their PNG palettes recolored, kept in a 50-slot cache that
 * evicts the least recently used color. Static helpers draw through the shared fonts, and wrapText
 * and the width methods use the same advances as drawing.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Fonts
{
    public static Fonts defaultFont;
    /**
     * Both public fonts load the same resource; arialFont is constructed first, so it is the
     * instance the constructor stores in current.
     */
    public static Fonts arialFont = new Fonts("/arialFont.fnt");
    private static TextRenderer outlineRenderer = new TextRenderer(arialFont);
    private String path;
    private Image[] pageImages;
    private Image[] activePages;
    private int lineHeight;
    private int descent;
    private int spacing;
    private int ascent;
    private int spaceWidth;
    private int cacheFill;
    /**
     * Color whose pages are in activePages; 0 means the untinted pages read by the constructor.
     */
    private int activeColor;
    private int pendingIndex = 0;
    /**
     * Offset of the page-count byte in the resource, which loadPages skips to when it rereads the
     * pages for tinting.
     */
    private int remainingBytes = 0;
    /**
     * Characters the font can draw; a character's index in this string selects its entries in the
     * parallel glyph arrays below.
     */
    private String glyphChars;
    private int[] glyphAdvance;
    private int[] glyphX;
    private int[] glyphY;
    private int[] glyphPage;
    private int useCounter;
    /**
     * Cache slot data: lastUsed holds the useCounter stamp of a slot's last use, cachedColors its
     * color (0 for an empty slot) and cachedPages its tinted pages.
     */
    private int[] lastUsed;
    private int[] cachedColors;
    private Image[][] cachedPages;
    private static Fonts current;

    /**
     * The color is set on g because drawAligned reads it back to choose the tint.
     */
    public static void drawString(Graphics g, String text, int x, int y, int color, int flags)
    {
        g.setColor(color);
        arialFont.drawText(g, text, x, y, flags);
    }

    public static void drawDefault(Graphics g, String text, int x, int y, int color, int flags)
    {
        g.setColor(color);
        defaultFont.drawText(g, text, x, y, flags);
    }

    /**
     * Draws the text in shadowColor at all eight one-pixel offsets around the position, then once
     * in textColor on top, giving a one-pixel outline; savedColor is textColor read back from g.
     */
    public static void drawShadowedString(Graphics g, String text, int x, int y, int textColor, int shadowColor, int alignFlags)
    {
        g.setColor(textColor);
        TextRenderer renderer = outlineRenderer;
        int savedColor = g.getColor();
        g.setColor(shadowColor);
        for (int oy = -1; oy <= 1; oy++)
        {
            for (int ox = -1; ox <= 1; ox++)
            {
                if ((ox != 0) || (oy != 0))
                {
                    renderer.drawText(g, text, x + ox, y + oy, alignFlags);
                }
            }
        }
        g.setColor(savedColor);
        renderer.drawText(g, text, x, y, alignFlags);
    }

    private Fonts(String resourcePath)
    {
        this(resourcePath, 50);
    }

    private Fonts(String resourcePath, int cacheSize)
    {

        this.cacheFill = 0;
        this.activeColor = 0;
        try
        {
            InputStream imageStream = getClass().getResourceAsStream(resourcePath);
            if (imageStream == null)
            {
                throw new IOException();
            }
            DataInputStream input = new DataInputStream(imageStream);
            // Starts at the resource length minus one and loses each page's bytes plus its 2-byte
            // size below, leaving the offset of the page-count byte, provided available() reports
            // the whole resource and nothing follows the pages.
            this.remainingBytes = input.available() - 1;
            this.path = resourcePath;
            // The first byte is skipped; the next five bytes are the metrics.
            input.readByte();
            this.lineHeight = input.readByte();
            this.descent = input.readByte();
            this.spacing = input.readByte();
            this.ascent = input.readByte();
            this.spaceWidth = input.readByte();
            this.glyphChars = input.readUTF();
            int count = this.glyphChars.length();
            this.glyphAdvance = new int[count];
            this.glyphX = new int[count];
            this.glyphY = new int[count];
            this.glyphPage = new int[count];
            for (int i = 0; i < count; i++)
            {
                // A negative advance marks a glyph that reuses another glyph's cell; it is
                // resolved in the layout loop below.
                this.glyphAdvance[i] = input.readByte();
            }
            byte pageCount = input.readByte();
            this.pageImages = new Image[pageCount];
            for (int i = 0; i < pageCount; i++)
            {
                short size;
                byte[] data = new byte[size = input.readShort()];
                input.readFully(data, 0, size);
                this.pageImages[i] = Image.createImage(data, 0, size);
                this.remainingBytes -= size + 2;
            }
            input.close();
            this.activePages = this.pageImages;
            int x = 0;
            int y = 0;
            int page = 0;
            int pw = this.activePages[0].getWidth();
            int ph = this.activePages[0].getHeight();
            for (int i = 0; i < count; i++)
            {
                // An advance of -n copies glyph n's cell, so n must be an earlier index whose cell
                // is already set.
                if (this.glyphAdvance[i] < 0)
                {
                    int ref = -this.glyphAdvance[i];
                    this.glyphAdvance[i] = this.glyphAdvance[ref];
                    this.glyphX[i] = this.glyphX[ref];
                    this.glyphY[i] = this.glyphY[ref];
                    this.glyphPage[i] = this.glyphPage[ref];
                }
                else
                {
                    // Cells are packed left to right in rows of lineHeight: with page width 100, x
                    // 95 and advance 8, 103 exceeds 100, so the glyph starts a new row at x 0; a
                    // row start past the page height moves on to the next page.
                    if (x + this.glyphAdvance[i] > pw)
                    {
                        x = 0;
                        y += this.lineHeight;
                        if (y > ph)
                        {
                            y = 0;
                            page++;
                            pw = this.activePages[page].getWidth();
                            ph = this.activePages[page].getHeight();
                        }
                    }
                    this.glyphX[i] = x;
                    this.glyphY[i] = y;
                    this.glyphPage[i] = page;
                    x += this.glyphAdvance[i];
                }
            }
            // The color cache always has 50 slots.
            this.cachedColors = new int[50];
            this.lastUsed = new int[50];
            this.cachedPages = new Image[50][];
            if (current == null)
            {
                current = this;
            }
        }
        catch (IOException ignored)
        {
        }
    }

    /**
     * Points activePages at the pages tinted for g's color, with alpha bits masked off. A cached
     * color is reused and its stamp refreshed; on a miss the first empty slot is taken, or else
     * the one with the smallest lastUsed stamp, and fresh tinted pages are loaded into it.
     */
    private void selectColor(int id)
    {
        id &= 0xffffff;
        if (this.activeColor == id)
        {
            return;
        }
        this.activeColor = id;
        if (id == 0)
        {
            this.activePages = this.pageImages;
            return;
        }
        int leastUsedSlot = 0;
        int leastUsedValue = Integer.MAX_VALUE;
        int totalSlots = this.cachedColors.length;
        for (int i = 0; i < totalSlots; i++)
        {
            if (this.cachedColors[i] == id)
            {
                this.activePages = this.cachedPages[i];
                this.lastUsed[i] = this.useCounter++;
                return;
            }
            // Slots are filled in order, so the first empty slot means no later slot holds the
            // color.
            if (this.cachedColors[i] == 0)
            {
                leastUsedSlot = i;
                break;
            }
            if (this.lastUsed[i] < leastUsedValue)
            {
                leastUsedValue = this.lastUsed[i];
                leastUsedSlot = i;
            }
        }
        // Each cache miss rereads and retints the pages from the resource.
        Image[] pages = loadPages(this.path, this.remainingBytes, id);
        this.cachedColors[leastUsedSlot] = id;
        this.cachedPages[leastUsedSlot] = pages;
        this.lastUsed[leastUsedSlot] = this.useCounter++;
        this.activePages = pages;
    }

    /**
     * Returns the row height plus the ascent.
     */
    public final int getLineHeight()
    {
        return this.lineHeight + this.ascent;
    }

    /**
     * Linear search of glyphChars; returns -1 when the font has no glyph for ch.
     */
    private int indexOfChar(char ch)
    {
        try
        {
            return this.glyphChars.indexOf(ch);
        }
        catch (IndexOutOfBoundsException ignored)
        {
        }
        return -1;
    }

    private int drawText(Graphics g, String text, int x, int y, int flags)
    {
        return drawAligned(g, text, 0, text.length(), x, y, flags);
    }

    /**
     * Bits in flags move the start point: 8 puts the right edge at x, and 1 centers the text on x,
     * so a 60-pixel string starts 30 pixels left; 32, 2 and 64 raise y by the line height, half of
     * it, or the descent. Returns the pen x after the last glyph.
     */
    public final int drawAligned(Graphics g, String text, int offset, int length, int x, int y, int flags)
    {
        int strWidth = measureString(text, offset, length);
        if ((flags & 8) != 0)
        {
            x -= strWidth;
        }
        else if ((flags & 1) != 0)
        {
            x -= strWidth / 2;
        }
        if ((flags & 32) != 0)
        {
            y -= this.lineHeight;
        }
        else if ((flags & 2) != 0)
        {
            y -= this.lineHeight / 2;
        }
        else if ((flags & 64) != 0)
        {
            y -= this.descent;
        }
        selectColor(g.getColor());
        for (int i = offset; i < offset + length; i++)
        {
            x = drawGlyph(g, text.charAt(i), x, y);
        }
        return x;
    }

    public final int drawChar(Graphics g, char ch, int x, int y)
    {
        selectColor(g.getColor());
        return drawGlyph(g, ch, x, y);
    }

    /**
     * A space only advances, and a character the font lacks is drawn as an outline box one space
     * advance wide. Any other glyph is drawn by clipping to its cell at the pen and drawing the
     * whole page shifted so that cell lands there.
     */
    private int drawGlyph(Graphics g, char ch, int x, int y)
    {
        if (ch == ' ')
        {
            return x + this.spaceWidth + this.spacing;
        }
        int i;
        if ((i = indexOfChar(ch)) < 0)
        {
            int size = this.spaceWidth + this.spacing;
            g.drawRect(x, y, size - 1, this.lineHeight - 1);
            return x + size;
        }
        int gx = this.glyphX[i];
        int gy = this.glyphY[i];
        int gw = this.glyphAdvance[i];
        int gi = this.glyphPage[i];
        // Glyphs are drawn half the ascent below y.
        y += this.ascent / 2;
        Image glyph = this.activePages[gi];
        int saveX = g.getClipX();
        int saveY = g.getClipY();
        int saveW = g.getClipWidth();
        int saveH = g.getClipHeight();
        // clipRect intersects with the caller's clip, and the saved clip is restored after the
        // draw.
        g.clipRect(x, y, gw, this.lineHeight);
        g.drawImage(glyph, x - gx, y - gy, Graphics.LEFT | Graphics.TOP);
        g.setClip(saveX, saveY, saveW, saveH);
        return x + gw + this.spacing;
    }

    /**
     * Uses the same advances as drawGlyph, so measured widths match drawn widths; unknown
     * characters count as a space.
     */
    public final int getCharWidth(char ch)
    {
        if (ch == ' ')
        {
            return this.spaceWidth + this.spacing;
        }
        int idx;
        if ((idx = indexOfChar(ch)) < 0)
        {
            return this.spaceWidth + this.spacing;
        }
        return this.glyphAdvance[idx] + this.spacing;
    }

    public final int getStringWidth(String text)
    {
        return measureString(text, 0, text.length());
    }

    private int measureString(String text, int offset, int length)
    {
        int total = 0;
        for (int i = offset; i < offset + length; i++)
        {
            total += getCharWidth(text.charAt(i));
        }
        return total;
    }

    /**
     * Rereads the resource from the page-count byte and rebuilds each page with its palette
     * recolored. A page without a PLTE chunk stays null, and a read error ends the loop, returning
     * the pages built so far.
     */
    private Image[] loadPages(String resourcePath, int offset, int color)
    {
        InputStream imageStream = getClass().getResourceAsStream(resourcePath);
        DataInputStream input = new DataInputStream(imageStream);
        Image[] result = null;
        try
        {
            input.skip(offset);
            byte pageCount;
            result = new Image[pageCount = input.readByte()];
            for (int p = 0; p < pageCount; p++)
            {
                short size;
                byte[] data = new byte[size = input.readShort()];
                input.readFully(data, 0, size);
                if (!matchesTag(data, 0, ""))
                {
                    return null;
                }
                int plteOffset;
                // The chunk search starts at byte 8, just after the PNG signature.
                if ((plteOffset = findChunk(data, 8, "PLTE")) >= 0)
                {
                    tintPng(data, plteOffset, color);
                    result[p] = Image.createImage(data, 0, size);
                }
            }
        }
        catch (Exception ignored)
        {
        }
        finally
        {
            try
            {
                imageStream.close();
            }
            catch (IOException ignored)
            {
            }
        }
        return result;
    }

    /**
     * Walks PNG chunks, each a 4-byte length, a 4-byte type, the data and a 4-byte CRC, so the
     * next chunk starts length + 12 bytes on. Reading past the array throws, which ends the search
     * with -1.
     */
    private int findChunk(byte[] png, int startPos, String tag)
    {
        int pos = startPos;
        while (true)
        {
            try
            {
                int size = readInt(png, pos);
                if (matchesTag(png, pos + 4, tag))
                {
                    return pos;
                }
                pos += size + 8 + 4;
            }
            catch (Exception ignored)
            {
                return -1;
            }
        }
    }

    /**
     * Compares the low byte of each tag character with the data from offset onward.
     */
    private static boolean matchesTag(byte[] data, int offset, String tag)
    {
        for (int i = 0; i < tag.length(); i++)
        {
            if ((byte) tag.charAt(i) != data[i + offset])
            {
                return false;
            }
        }
        return true;
    }

    /**
     * Reads a big-endian 32-bit value; the first byte needs no mask because the shift by 24 drops
     * its sign-extension bits.
     */
    private static int readInt(byte[] data, int offset)
    {
        int v1 = data[offset++] << 24;
        int v2 = v1 | data[offset++] << 16 & 0xff0000;
        int v3 = v2 | data[offset++] << 8 & 0xff00;
        return v3 | data[offset] & 0xff;
    }

    /**
     * Replaces each palette entry with a blend from the tint toward white by the entry's
     * brightness, the average of R, G and B: black becomes the tint and white stays white. With
     * tintR 200 and brightness 128, red becomes 200 + 128*55/255 = 227. The chunk CRC is then
     * recomputed.
     */
    private void tintPng(byte[] pngData, int plteOffset, int colorId)
    {
        int plteLength = readInt(pngData, plteOffset);
        int pos = plteOffset + 8;
        int tintR = colorId >>> 16 & 0xff;
        int tintG = colorId >>> 8 & 0xff;
        int tintB = colorId & 0xff;
        for (int i = 0; i < plteLength / 3; i++)
        {
            int lum = ((pngData[pos] & 0xff) + (pngData[pos + 1] & 0xff) + (pngData[pos + 2] & 0xff)) / 3;
            pngData[pos++] = (byte) (tintR + lum * (255 - tintR) / 255);
            pngData[pos++] = (byte) (tintG + lum * (255 - tintG) / 255);
            pngData[pos++] = (byte) (tintB + lum * (255 - tintB) / 255);
        }
        // The PNG CRC-32 covers the chunk type and data, so it starts 4 bytes into the chunk and
        // runs for plteLength + 4 bytes.
        int crc32Pos = plteOffset + 4;
        int remaining = plteLength + 4;
        int crcValue = -1;
        int mask;
        while (remaining-- != 0)
        {
            mask = (crcValue ^ pngData[crc32Pos++]) & 0xff;
            for (int bits = 8; bits > 0; --bits)
            {
                if ((mask & 1) == 1)
                {
                    mask = mask >>> 1 ^ -306674912;
                }
                else
                {
                    mask = mask >>> 1;
                }
            }
            crcValue = crcValue >>> 8 ^ mask;
        }
        crcValue = ~crcValue;
        int crcDataPos = plteOffset + 8 + plteLength;
        // Stores the CRC big-endian, straight after the palette data.
        pngData[crcDataPos++] = (byte) ((crcValue & -16777216) >> 24);
        pngData[crcDataPos++] = (byte) (crcValue >>> 16 & 0xff);
        pngData[crcDataPos++] = (byte) (crcValue >>> 8 & 0xff);
        pngData[crcDataPos] = (byte) crcValue;
    }

    /**
     * Greedy wrap: widths are summed, and when a character would pass maxWidth, or is a newline,
     * the line ends at the last space seen, or before that character if there was none. The space
     * or newline at the break is dropped. With 10-pixel characters and maxWidth 30, "ab cd"
     * overflows at c and gives "ab" and "cd".
     */
    public final String[] wrapText(String text, int maxWidth)
    {
        Vector lines = new Vector();
        int start = 0;
        int pos = 0;
        int w = 0;
        int breakPos = -1;
        while (pos < text.length())
        {
            char ch = text.charAt(pos);
            if (ch == ' ')
            {
                breakPos = pos;
            }
            if ((w += getCharWidth(ch)) <= maxWidth && ch != '\n')
            {
                pos++;
            }
            else
            {
                // A newline breaks where it is, even when a space came earlier.
                if ((ch != '\n') && (breakPos != -1))
                {
                    pos = breakPos;
                }
                lines.addElement(text.substring(start, pos));
                if ((text.charAt(pos) == ' ') || (ch == '\n'))
                {
                    pos++;
                }
                start = pos;
                w = 0;
                breakPos = -1;
            }
        }
        // Adds whatever follows the last break; empty text gives an empty array.
        if (pos > start)
        {
            lines.addElement(text.substring(start, pos));
        }
        String[] result = new String[lines.size()];
        for (int i = 0; i < result.length; i++)
        {
            result[i] = (String) lines.elementAt(i);
        }
        return result;
    }

    /**
     * Runs after the static field initializers, so arialFont has already been built and stored in
     * current.
     */
    static
    {
        defaultFont = new Fonts("/arialFont.fnt");
    }
}
