/*
 * Action that runs the owning room list screen's joinRoom when executed.
 */
package unnamed;

final class JoinSelectedRoomAction implements Action {

	private final RoomListScreen owner;

	JoinSelectedRoomAction(RoomListScreen roomList) {
		owner = roomList;
	}

	@Override
	public final void execute() {
		owner.joinRoom();
	}
}
