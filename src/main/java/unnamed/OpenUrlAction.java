package unnamed;

import main.MMidlet;

/**
 * Hands the prompt URL to the platform and then exits the midlet.
 */
final class OpenUrlAction implements Action {

    private final HallScreen screen;

    OpenUrlAction(HallScreen screen) {
        this.screen = screen;
    }

    public final void execute() {
        HallScreen.currentPanel.dirty = false;
        try {
            MMidlet.getInstance().platformRequest(HallScreen.getPromptUrl(this.screen));
            MMidlet.getInstance().exit();
        } catch (Exception e) {
            ;
        }

    }
}
