package unnamed;

/**
 * The fire key of the game menu: runs the action of the selected game.
 */
final class RunCurrentItemAction implements Action {

	RunCurrentItemAction(GameSelectMenu menu) {
	}

	public final void execute() {
		// selectedGame indexes the actions array directly, so it must stay within its bounds.
		GameSelectMenu.actions[GameSelectMenu.selectedGame].execute();
	}
}
