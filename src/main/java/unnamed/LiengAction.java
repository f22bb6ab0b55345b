/*
 * Shows loading on the current hall panel, then sends game choice 5.
 */
package unnamed;

final class LiengAction implements Action {
	
	LiengAction(GameSelectMenu menu) {
	}
	
	public final void execute() {
	    HallScreen.currentPanel.showLoading();
	    ServerRequest.sendGameChoice((byte)5);
	}
}
