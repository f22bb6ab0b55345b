/*
 * Shows loading on the current hall panel, then sends game choice 2.
 */
package unnamed;

final class XiToAction implements Action {
	
	XiToAction(GameSelectMenu menu) {
	}
	
	public final void execute() {
	    HallScreen.currentPanel.showLoading();
	    ServerRequest.sendGameChoice((byte)2);
	}
}
