package unnamed;

import java.io.IOException;

/**
 * AccountListScreen's centre label: opens the chosen message (inbox), tops up with the chosen row,
 * or opens the change-password screen from the profile's first tab.
 */
final class CenterKeyAction implements Action {

    private final AccountListScreen screen;

    CenterKeyAction(AccountListScreen screen) {
        this.screen = screen;
    }

    /**
     * Modes other than 3, 4 and 6, or mode 6 on another menu tab, leave the key without effect.
     */
    public final void execute() {
        if (this.screen.screenMode == 3) {
            openMessage(this.screen);
        } else if (this.screen.screenMode == 4) {
            this.screen.openDetail();
        } else if (this.screen.screenMode == 6 && HallScreen.menuMode == 1) {
            HallScreen.showChangePassword(this.screen);
        }
    }

    /**
     * Asks for the chosen message (54, int id); the server's 54 answer opens the reader.
     */
    static void openMessage(AccountListScreen screen) {
        // With an empty list nothing is sent and no loading shows.
        if (screen.listRows.size() > 0) {
            Packet packet = new Packet((byte) 54);
            try {
                // A write error is ignored and the packet is still sent.
                packet.getOutputStream().writeInt(((MenuItem) screen.listRows.elementAt(screen.selectedRow)).id);
            } catch (IOException e) {
            }

            screen.showLoading();
            ConnectionManager.getInstance().send(packet);
        }
    }
}
