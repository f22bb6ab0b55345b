package unnamed;

/**
 * Game-select entry that asks the server for game choice 4.
 */
final class BaCayAction implements Action {
	
	BaCayAction(GameSelectMenu menu) {
	}
	
	public final void execute() {
	    // Closes the menu before asking the server for game 4.
	    HallScreen.currentPanel.showLoading();
	    ServerRequest.sendGameChoice((byte)4);
	}
}
