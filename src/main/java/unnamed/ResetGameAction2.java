package unnamed;

final class ResetGameAction2 implements Action {

    ResetGameAction2(MenuAction screen)
    {
       
    }

    public final void execute()
    {
        HallScreen.currentPanel.showLoading();
        ServerRequest.sendTopUpRequest();
    }
}
