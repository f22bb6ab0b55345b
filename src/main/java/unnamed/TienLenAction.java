/*
 * Shows loading on the current hall panel, then sends game choice 1.
 */
package unnamed;

final class TienLenAction implements Action {
	
	TienLenAction(GameSelectMenu menu) {
	}
	
	public final void execute() {
	    HallScreen.currentPanel.showLoading();
	    ServerRequest.sendGameChoice((byte)1);
	}
}
