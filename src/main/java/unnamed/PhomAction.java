/*
 * Shows the loading state and sends game choice 0; the menu argument is not kept.
 */
package unnamed;

final class PhomAction implements Action {
    PhomAction(GameSelectMenu menu) {
    }
    public final void execute(){
        HallScreen.currentPanel.showLoading();
        ServerRequest.sendGameChoice((byte)0);
    }
}
