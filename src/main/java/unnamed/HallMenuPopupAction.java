package unnamed;

/**
 * The game menu's left soft key: a popup with one entry per hall screen.
 */
final class HallMenuPopupAction implements Action {

	private final GameSelectMenu menu;

	HallMenuPopupAction(GameSelectMenu menu) {
		this.menu = menu;
	}

	public final void execute() {
		String[] labels = {"Hướng dẫn", "Cá nhân", "Tin nhắn", "Nạp" + Text.currency, "Đổi thưởng",
				"Giao dịch chờ duyệt", "Danh sách đổi thưởng thành công", "Gửi link tải game"};
		Action[] actions = new Action[labels.length];
		// Entry i gets action i, so the label order decides which HallMenuAction case runs.
		for (int i = 0; i < labels.length; i++) {
			actions[i] = new HallMenuAction(menu, i);
		}
		menu.popupOpen = true;
		menu.showPopup(labels, actions, menu.createBackKey(Text.getBackLabel()), menu.createOkKey(Text.okLabel()), 0);
	}
}
