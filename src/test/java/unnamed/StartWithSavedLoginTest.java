/*
 * Stores a login record in "CARD", then starts the program and checks that the login screen comes
 * up with the stored name filled in.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

public class StartWithSavedLoginTest {

    /** With a login saved in "CARD", the splash hands over to the login screen, filled from it. */
    @Test
    public void splashShowsLoginScreenWithSavedLogin() throws Exception {
        Emu.init();
        // The record is two writeUTF strings, the name first, each prefixed by its two-byte
        // length.
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        java.io.DataOutputStream out = new java.io.DataOutputStream(bytes);
        out.writeUTF("an");
        out.writeUTF("secret1");
        // Opening with true creates "CARD" if it is missing, and the record goes in before
        // startProgram runs.
        RecordStore rs = RecordStore.openRecordStore("CARD", true);
        rs.addRecord(bytes.toByteArray(), 0, bytes.size());
        rs.closeRecordStore();

        Emu.startProgram();
        assertTrue(HallScreen.currentPanel instanceof LoginScreen);
        assertEquals("an", ((LoginScreen) HallScreen.currentPanel).usernameField.getText());
    }
}
