package unnamed;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest {

    /** With no login saved in "CARD", the splash hands over to the register screen. */
    @Test
    public void splashShowsRegisterScreenWithoutSavedLogin() {
        // No record is added to "CARD" before the start, so the splash finds no saved login.
        Emu.startProgram();
        assertTrue(HallScreen.currentPanel instanceof RegisterScreen);
    }
}
