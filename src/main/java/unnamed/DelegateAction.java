package unnamed;

final class DelegateAction implements Action {

	private final RoomListScreen owner;

	/**
	 * Keeps the screen so that execute can call joinRoom on it.
	 */
	DelegateAction(RoomListScreen roomlistscreen) {
		owner = roomlistscreen;
	}

	@Override
	public final void execute() {
		owner.joinRoom();
	}
}
