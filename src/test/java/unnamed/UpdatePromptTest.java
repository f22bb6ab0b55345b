package unnamed;

import java.io.DataOutputStream;
import java.io.IOException;

import org.junit.Test;

public class UpdatePromptTest {

    /** -93 "Đồng ý": the update URL goes to the phone and the program exits (the emulator's launcher takes over). */
    @Test
    public void updateYesExits() throws Exception {
        Emu.startProgram();
        Emu.receive(-93, new Emu.Body() {
            public void write(DataOutputStream o) throws IOException {
                o.writeUTF("http://127.0.0.6/bai.jad");
            }
        });
        AccountTest.assertShows("Bạn muốn cập nhật phiên bản?");
        Emu.press(17);
        // The program exits on its own after the key, so this polls until the emulator's launcher
        // is the current MIDlet.
        Emu.waitFor(new Emu.Condition() {
            public boolean holds() {
                return org.microemu.MIDletBridge.getCurrentMIDlet() instanceof org.microemu.app.launcher.Launcher;
            }
        }, "the program to exit");
    }
}
