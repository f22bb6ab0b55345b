package unnamed;

final class NoOpAction2 implements Action {

    NoOpAction2(ChangePasswordScreen screen) {
    }

    /**
     * Does nothing by design; the screen passed in is ignored.
     */
    public final void execute() {
    }
}
