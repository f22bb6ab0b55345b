package unnamed;

final class ResumeAction implements Action {

	ResumeAction(RoomListScreen roomlistscreen) {
	}

	/**
	 * Closes the current overlay and shows the spinner, then asks for the top-up list (107).
	 */
	public final void execute() {
		HallScreen.currentPanel.loading = false;
		HallScreen.currentPanel.showLoading();
		ServerRequest.sendTopUpRequest();
	}
}
