/*
 * Shows the owning screen's result lines in a wait dialog, and does nothing when they are null or
 * empty.
 */
package unnamed;

final class ShowResultsAction implements Action {
    private final MenuAction owner;

    ShowResultsAction(MenuAction owner){
        this.owner = owner;
    }

    public final void execute(){
        if(MenuAction.getScreen(this.owner).resultLines != null && MenuAction.getScreen(this.owner).resultLines.length > 0){
            MenuAction.getScreen(this.owner).showWaitDialog(MenuAction.getScreen(this.owner).resultLines);
        }
    }
}
