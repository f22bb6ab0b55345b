package unnamed;

import java.io.IOException;

/**
 * 提交配置码
 * 
 */
final class LeaveRoomAction implements Action {

	LeaveRoomAction(RoomListScreen roomlistscreen) {
	}

	public final void execute() { //发送配置码到服务器
		String submittedCode = HallScreen.tableIdText;
		Packet packet = new Packet((byte) 17);
		try {
			// The code must parse as a byte from -128 to 127, otherwise parseByte throws before
			// anything is sent.
			packet.getOutputStream().writeByte(Byte.parseByte(submittedCode));
		} catch (IOException ioexception) {
			ioexception.printStackTrace();
		}
		ConnectionManager.getInstance().send(packet);
		// showMainMenu also closes the spinner the menu kept since the game was chosen.
		HallScreen.getInstance().showMainMenu();
	}
}
