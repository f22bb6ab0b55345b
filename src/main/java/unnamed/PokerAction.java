/*
 * Shows loading on the current hall panel, then sends game choice 8.
 */
package unnamed;

final class PokerAction implements Action {
	
	PokerAction(GameSelectMenu menu) {
	}
	
	public final void execute() {
	    HallScreen.currentPanel.showLoading();
	    ServerRequest.sendGameChoice((byte)8);
	}
}
