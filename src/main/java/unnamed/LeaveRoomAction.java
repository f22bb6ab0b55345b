package unnamed;

import java.io.IOException;

/**
 * The room list's "Thoát": leaves the room (17 with the room id) and the game menu shows.
 * 
 */
final class LeaveRoomAction implements Action {

	/**
	 * The room list is not kept.
	 */
	LeaveRoomAction(RoomListScreen roomList) {
	}

	public final void execute() {
		String roomIdText = HallScreen.tableIdText;
		Packet packet = new Packet((byte) 17);
		try {
			// The code must parse as a byte from -128 to 127, otherwise parseByte throws before
			// anything is sent.
			packet.getOutputStream().writeByte(Byte.parseByte(roomIdText));
		} catch (IOException ioexception) {
			// A write failure is only printed, and the packet is still sent.
			ioexception.printStackTrace();
		}
		ConnectionManager.getInstance().send(packet);
		// showMainMenu also closes the spinner the menu kept since the game was chosen.
		HallScreen.getInstance().showMainMenu();
	}
}
