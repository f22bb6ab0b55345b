package unnamed;

final class SecondMenuResetCallback implements Action{
    
    SecondMenuResetCallback(HallScreen cmd) {
        super();
    }

    /**
     * The argument is not kept, and only the current hall's loading flag is cleared.
     */
    public final void execute() {
        HallScreen.currentPanel.loading = false;
    }

}
