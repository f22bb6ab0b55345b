package unnamed;

final class RefreshAction4 implements Action {
    private final TextField owner;

    RefreshAction4(TextField owner){
        this.owner = owner;
    }

    /**
     * Clears the owning text field when triggered.
     */
    public final void execute(){
        this.owner.clear();
    }
}
