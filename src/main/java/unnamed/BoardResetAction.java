package unnamed;

final class BoardResetAction implements Action {

    private final PokerTable board;

    BoardResetAction(PokerTable board) {
        this.board = board;
    }

    /**
     * Runs the board's endRound method when this action fires.
     */
    public final void execute() {
        this.board.endRound();
    }
}
