/*
 * Empties the owning text field whenever the action runs.
 */
package unnamed;

final class ClearTextAction implements Action {
    private final TextField owner;

    ClearTextAction(TextField owner){
        this.owner = owner;
    }

    public final void execute(){
        this.owner.clear();
    }
}
