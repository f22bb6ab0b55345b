package unnamed;

final class AcceptRoomTopUpAction implements Action {

	/**
	 * The room list argument is not kept; execute works on the current panel.
	 */
	AcceptRoomTopUpAction(RoomListScreen roomList) {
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
