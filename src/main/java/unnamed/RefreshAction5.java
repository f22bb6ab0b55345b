package unnamed;

final class RefreshAction5 implements Action
{
    RefreshAction5(MainMenuAction receiver)
    {
    }

    public final void execute()
    {
        HallScreen.currentPanel.showLoading();
        ServerRequest.sendTopUpRequest();
    }
}
