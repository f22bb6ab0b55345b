package unnamed;

import java.util.Vector;

/**
 * One entry of the game menu's popup. Entries that need data ask the server; its reply opens the
 * screen (51 inbox, 107 top-up, -99 rewards, -66 pending transfers, -70 rewards exchanged). The
 * profile screen shows at once and is refreshed by the 12 reply.
 */
final class HallMenuAction implements Action {

	private final GameSelectMenu menu;
	private final int entry;

	HallMenuAction(GameSelectMenu menu, int entry) {
		this.menu = menu;
		this.entry = entry;
	}

	public final void execute() {
		// entry is the popup index, so each case must match the label at the same position in
		// HallMenuPopupAction.
		switch (entry) {
		case 0:
			HallScreen.currentPanel = new HelpScreen();
			break;
		case 1:
			send((byte) 12);
			HallScreen.menuMode = 1;
			AccountListScreen profile = new AccountListScreen("Cá nhân");
			profile.screenMode = 6;
			// The profile list starts empty.
			profile.setItems(new Vector());
			// The profile's back key returns to this menu through previousScreen.
			profile.previousScreen = menu;
			HallScreen.currentPanel = profile;
			break;
		case 2:
			menu.showLoading();
			ServerRequest.sendInboxRequest();
			break;
		case 3:
			menu.showLoading();
			ServerRequest.sendTopUpRequest();
			break;
		case 4:
			menu.showLoading();
			send((byte) -99);
			break;
		case 5:
			menu.showLoading();
			send((byte) -66);
			break;
		case 6:
			menu.showLoading();
			send((byte) -70);
			break;
		// Any entry from 7 up lands here; the popup only offers 7, sending the download link.
		default:
			SmsLinkScreen sms = new SmsLinkScreen("Tải game Bài Online tại: ", HallScreen.downloadUrl);
			sms.parentScreen = menu;
			HallScreen.currentPanel = sms;
		}
	}

	/**
	 * Sends a packet with a type and no body.
	 */
	private static void send(byte type) {
		ConnectionManager.getInstance().send(new Packet(type));
	}
}
