package unnamed;

final class ClearAction2 implements Action
{
    private final MenuAction target;

    ClearAction2(MenuAction target)
    {
        this.target = target;
    }

    public final void execute()
    {
        ServerRequest.sendInboxRequest();
        MenuAction.getScreen(this.target).showTimedDialog("");
    }
}
