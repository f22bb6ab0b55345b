/*
 * Loading screen shown for 40 updates. paint draws the background, a border image and a progress
 * bar that fills over that time. On the 40th frame, update resets layout and input state, switches
 * GameCanvas to screen state 1, and sends the user to the post-login hall or to registration
 * depending on whether a stored record exists.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;
import main.MMidlet;

public final class SplashScreen {

    public SplashScreen() {
        if (GameImages.instance == null) {
            GameImages.instance = new GameImages();
        }
    }

    public final void paint(Graphics gc) {
        gc.setColor(0xffffff);
        gc.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        gc.drawImage(GameImages.scaledBackground, 0, 0, 0);
        gc.drawImage(GameImages.panelBorder, GameCanvas.halfWidth, Fonts.defaultFont.getLineHeight() + 10, Graphics.TOP | Graphics.HCENTER);
        // Bar width in pixels out of 100 is frames/39 of the full width; at 20 frames it is about
        // 51 pixels, and at 39 frames it reaches 100.
        float dy = 100.0F * (this.frames / 39.0F);
        gc.setColor(0xffffff);
        gc.fillRect(GameCanvas.screenWidth / 2 - 50, GameCanvas.screenHeight - 20, (int) dy, 10);
        gc.setColor(3702434);
        gc.drawRect(GameCanvas.screenWidth / 2 - 50, GameCanvas.screenHeight - 20, 100, 10);
    }

    public final void update() {
        ++this.frames;
        HallScreen.frameCounter++;
        // This block runs once because frames only grows past 40; key and pointer state are
        // cleared before the hall takes over.
        if (this.frames == 40) {
            GameCanvas.updateLayout();
            GameCanvas.clearJustPressed();
            GameCanvas.clearKeysDown();
            HallScreen.getInstance().init(GameCanvas.screenWidth, GameCanvas.screenHeight);
            GameCanvas.screenState = 1;
            GameCanvas.pointerDragging = false;
            GameCanvas.pointerDown = false;

            try {
                GameCanvas.errorLog = "CHUAN BI ";
                MMidlet.recordLogin = MMidlet.loadRMS("CARD");
                if (HallScreen.loginScreen == null) {
                    HallScreen.loginScreen = new LoginScreen();
                }

                // A record stored under "CARD" goes straight to onLoginSuccess, and a missing one
                // shows registration; any exception is appended to errorLog instead of
                // propagating.
                if (MMidlet.recordLogin != null) {
                    HallScreen.getInstance().onLoginSuccess();
                } else {
                    HallScreen.getInstance().showRegister();
                }
            } catch (Exception e) {
                GameCanvas.errorLog = GameCanvas.errorLog + " LOI " + e.toString();
            }
        }
    }
    private int frames = 0;
}
