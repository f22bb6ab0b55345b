/*
 * Shows loading on the current hall panel, then sends a top-up request.
 */
package unnamed;

final class TableTopUpAction implements Action {

    TableTopUpAction(MenuAction screen)
    {
       
    }

    public final void execute()
    {
        HallScreen.currentPanel.showLoading();
        ServerRequest.sendTopUpRequest();
    }
}
