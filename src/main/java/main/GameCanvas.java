/*
 * Runs the full-screen canvas and its frame loop. start launches a thread that updates and paints
 * the splash while screenState is 0, and the hall screen otherwise, at about one frame every 50
 * ms. updateLayout caches the screen sizes in static fields and runs again on each size change.
 * Key callbacks map key codes to slots in the static key arrays, and the loop hands those arrays
 * to the hall's update. Pointer callbacks are passed straight to the hall, but only while
 * screenState is 1.
 */
package main;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import unnamed.Fonts;
import unnamed.HallScreen;
import unnamed.KeyMap;
import unnamed.ProfileInfo;
import unnamed.SplashScreen;

/**
 * The full-screen canvas and its game loop: the splash while screenState is 0, the hall after.
 * Key and pointer events fill the static key arrays that the screens read.
 */
public class GameCanvas extends Canvas implements Runnable {
    public static int screenWidth, screenHeight, halfWidth, halfHeight, oneThirdWidth, twoThirdsWidth;
    /** Key slots: 0-9 number keys, 10 star, 11 pound, 12 up, 13 down, 14 left, 15 right, 16 fire, 17 left soft, 18 right soft. */
    public static boolean[] keysJustPressed = new boolean[21];
    public static boolean[] keysDown = new boolean[21];
    /** The last character key pressed (its key code), for the focused item; 0 when none. */
    public static int[] lastKey = new int[1];
    public static boolean pointerDown, pointerDragging;
    public static int pointerX;
    public static String errorLog = "";
    public static String version = "1.0";
    public static boolean leftSoftSwapped;
    public static int screenState;
    public static ProfileInfo localPlayer = new ProfileInfo();
    private static GameCanvas instance;
    private SplashScreen splash;

    public GameCanvas() {
        // Stored before updateLayout is called, because updateLayout reads the size through
        // instance.
        instance = this;
        setFullScreenMode(true);
        updateLayout();
        splash = new SplashScreen();
    }

    public static GameCanvas getInstance() {
        return instance;
    }

    final void start() {
        new Thread(this).start();
    }

    public static void updateLayout() {
        screenWidth = instance.getWidth();
        screenHeight = instance.getHeight();
        halfWidth = screenWidth / 2;
        halfHeight = screenHeight / 2;
        oneThirdWidth = screenWidth / 3;
        // Multiplies before dividing so rounding happens once: a width of 176 gives 117, not 2 *
        // 58 = 116.
        twoThirdsWidth = screenWidth * 2 / 3;
    }

    public void run() {
        while (true) {
            long start = System.currentTimeMillis();
            try {
                if (screenState == 0) {
                    splash.update();
                } else {
                    HallScreen.getInstance().update(keysJustPressed, keysDown, lastKey);
                }
                repaint();
                serviceRepaints();
            } catch (Exception e) {
                // One bad frame must not stop the loop.
                e.printStackTrace();
            }
            // Pads each frame to 50 ms: a 20 ms frame then sleeps 30 ms, and a frame of 50 ms or
            // more still sleeps 1 ms.
            long spent = System.currentTimeMillis() - start;
            try {
                Thread.sleep(spent < 50 ? 50 - spent : 1);
            } catch (InterruptedException e) {
            }
        }
    }

    protected void paint(Graphics g) {
        // Resets the clip and clears the whole screen to black before the current screen paints
        // over it.
        g.setClip(0, 0, screenWidth, screenHeight);
        g.setColor(0);
        g.fillRect(0, 0, screenWidth, screenHeight);
        if (screenState == 0) {
            splash.paint(g);
        } else {
            HallScreen.getInstance().paint(g);
        }
    }

    protected void sizeChanged(int w, int h) {
        // A size change can arrive before the constructor stores instance, and updateLayout would
        // then dereference null.
        if (instance == null) {
            return;
        }
        updateLayout();
        if (screenState == 1) {
            HallScreen.getInstance().resize(w, h);
        }
    }

    protected void keyPressed(int keyCode) {
        int slot = slotOf(keyCode);
        if (slot >= 0) {
            // Both flags are set here, but keyReleased clears only keysDown; keysJustPressed stays
            // set until clearJustPressed runs.
            keysJustPressed[slot] = true;
            keysDown[slot] = true;
        }
        // Only positive key codes, which MIDP uses for standard character keys, are kept as the
        // last key.
        if (keyCode > 0) {
            lastKey[0] = keyCode;
        }
    }

    private int slotOf(int keyCode) {
        int action = 0;
        try {
            // getGameAction throws IllegalArgumentException for a code that is not a valid key;
            // action then stays 0 when passed to KeyMap.
            action = getGameAction(keyCode);
        } catch (IllegalArgumentException e) {
        }
        return KeyMap.slotOf(keyCode, action);
    }

    protected void keyRepeated(int keyCode) {
        // Each repeat of a held key counts as a fresh press and sets keysJustPressed again.
        keyPressed(keyCode);
    }

    protected void keyReleased(int keyCode) {
        int slot = slotOf(keyCode);
        if (slot >= 0) {
            keysDown[slot] = false;
        }
    }

    protected void pointerPressed(int x, int y) {
        pointerDown = true;
        pointerX = x;
        // Pointer input reaches only the hall; the splash ignores it.
        if (screenState == 1) {
            HallScreen.pointerPressed(x, y);
        }
    }

    protected void pointerDragged(int x, int y) {
        pointerDragging = true;
        if (screenState == 1) {
            HallScreen.pointerDragged(x, y);
        }
    }

    protected void pointerReleased(int x, int y) {
        pointerDragging = true;
        if (screenState == 1) {
            HallScreen.pointerDragged(x, y);
        }
    }

    public static void clearJustPressed() {
        for (int i = 0; i < keysJustPressed.length; i++) {
            keysJustPressed[i] = false;
        }
    }

    public static void clearKeysDown() {
        for (int i = 0; i < keysDown.length; i++) {
            keysDown[i] = false;
        }
        // Also resets the last character key to 0.
        lastKey[0] = 0;
    }

    /** Draws the lines centred in the box (x, y, width, height), one font line apart. */
    public static void drawCenteredLines(Graphics g, String[] lines, int x, int y, int width, int height) {
        int lineHeight = Fonts.defaultFont.getLineHeight() + 2;
        // Centres the block vertically: 3 lines of 14 px in a 100 px box start at y + 29, and a
        // block taller than the box starts above y.
        int top = y + (height - lines.length * lineHeight) / 2;
        for (int i = 0; i < lines.length; i++) {
            Fonts.drawString(g, lines[i], x + width / 2, top + i * lineHeight, 0xffffff, Graphics.TOP | Graphics.HCENTER);
        }
    }
}
