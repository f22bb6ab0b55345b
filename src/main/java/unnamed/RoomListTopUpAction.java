/*
 * Shows the loading state on the hall's current panel and sends a top-up request.
 */
package unnamed;

final class RoomListTopUpAction implements Action
{
    RoomListTopUpAction(RoomListMenuAction receiver)
    {
    }

    public final void execute()
    {
        HallScreen.currentPanel.showLoading();
        ServerRequest.sendTopUpRequest();
    }
}
