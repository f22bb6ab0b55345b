package unnamed;

final class BoardResetAction implements Action {

    private final PokerTable board;

    BoardResetAction(PokerTable board) {
        this.board = board;
    }

    /**
     * Runs the board's clearBoard method when this action fires.
     */
    public final void execute() {
        this.board.clearBoard();
    }
}
