package unnamed;

/**
 * The game menu's right soft key: closes the connection and goes back to the login screen.
 */
final class BackToLoginAction implements Action {

	BackToLoginAction(GameSelectMenu menu) {
	}

	public final void execute() {
		// The connection is closed before the hall screen is switched back.
		ConnectionManager.getInstance().disconnect();
		HallScreen.getInstance().onLoginSuccess();
	}
}
