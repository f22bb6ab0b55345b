package unnamed;

final class ResetGameAction2 implements Action {

    ResetGameAction2(MenuAction screen)
    {
       
    }

    public final void execute()
    {
        // Sends the heartbeat before closing the menu.
        ServerRequest.sendHeartbeat();
        HallScreen.currentPanel.showLoading();
    }
}
