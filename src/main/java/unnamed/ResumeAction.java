package unnamed;

final class ResumeAction implements Action {

	ResumeAction(RoomListScreen roomlistscreen) {
	}

	/**
	 * Closes the current overlay, sends a heartbeat, then shows the spinner again.
	 */
	public final void execute() {
		HallScreen.currentPanel.loading = false;
		ServerRequest.sendHeartbeat();
		HallScreen.currentPanel.showLoading();
	}
}
