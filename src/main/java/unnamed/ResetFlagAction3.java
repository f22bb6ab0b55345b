package unnamed;

final class ResetFlagAction3 implements Action
{
    ResetFlagAction3(HallScreen receiver)
    {
    }

    public final void execute()
    {
        HallScreen.currentPanel.loading = false;
    }
}
