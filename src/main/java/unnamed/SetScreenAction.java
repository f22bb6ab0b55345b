package unnamed;

final class SetScreenAction implements Action
{
    private final CardTopUpScreen owner;

    SetScreenAction(CardTopUpScreen owner)
    {
        this.owner = owner;
    }

    public final void execute()
    {
        HallScreen.currentPanel = this.owner.parentScreen;
        HallScreen.menuLocked = false;
    }
}
