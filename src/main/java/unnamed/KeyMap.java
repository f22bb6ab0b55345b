package unnamed;

import javax.microedition.lcdui.Canvas;

/**
 * Turns a raw key code into the key slot the screens read: 0-9 number keys, 10 star, 11 pound,
 * 12 up, 13 down, 14 left, 15 right, 16 fire, 17 left soft key, 18 right soft key.
 */
public final class KeyMap {
    /**
     * These defaults match layout 0 until setLayout is called.
     */
    private static int leftSoft = -6;
    private static int rightSoft = -7;

    /**
     * 0 Nokia (left soft -6, right -7), 1 the soft keys swapped, 2 other phones (as Nokia, plus
     * the -21/-22 soft keys some phones send).
     */
    public static void setLayout(int layout) {
        leftSoft = layout == 1 ? -7 : -6;
        rightSoft = layout == 1 ? -6 : -7;
        // Any layout other than 1 keeps the Nokia soft keys; only layout 2 adds -21 and -22.
        layoutOther = layout == 2;
    }

    private static boolean layoutOther;

    /** Returns the slot for the key, or -1 for a key no screen reads. */
    public static int slotOf(int keyCode, int gameAction) {
        // Soft keys are checked first, so a soft key code that also has a game action still yields
        // 17 or 18.
        if (keyCode == leftSoft || layoutOther && keyCode == -21) {
            return 17;
        }
        if (keyCode == rightSoft || layoutOther && keyCode == -22) {
            return 18;
        }
        if (keyCode >= Canvas.KEY_NUM0 && keyCode <= Canvas.KEY_NUM9) {
            // Number keys map by offset, so KEY_NUM7 gives slot 7.
            return keyCode - Canvas.KEY_NUM0;
        }
        if (keyCode == Canvas.KEY_STAR) {
            return 10;
        }
        if (keyCode == Canvas.KEY_POUND) {
            return 11;
        }
        // Game actions are read only for keys not matched above, so key 2 gives slot 2 even where
        // it also means UP.
        switch (gameAction) {
        case Canvas.UP:
            return 12;
        case Canvas.DOWN:
            return 13;
        case Canvas.LEFT:
            return 14;
        case Canvas.RIGHT:
            return 15;
        case Canvas.FIRE:
            return 16;
        }
        return -1;
    }
}
