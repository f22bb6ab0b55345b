/*
 * Returns from the native TextBox editor to the game canvas, copying the typed text into the
 * owning field only when the OK command was chosen.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;

import main.MMidlet;

final class TextBoxListener implements CommandListener {
    private final TextBox textBox;
    private final TextField owner;

    TextBoxListener(TextField owner, TextBox textBox) {
        this.owner = owner;
        this.textBox = textBox;
    }

    public final void commandAction(Command command, Displayable displayable) {
        if(command.getLabel().equals(Text.okLabel())){
            this.owner.setText(this.textBox.getString());
            // Mode 2 fields have their mode applied again after the new text is set.
            if(TextField.getMode(this.owner) == 2){
                TextField.applyMode(this.owner);
            }
        }
        // Every command, OK or not, ends input and restores the full-screen canvas.
        this.owner.endInput();
        Display.getDisplay(MMidlet.getInstance()).setCurrent(MMidlet.canvas);
        MMidlet.canvas.setFullScreenMode(true);
    }
}
