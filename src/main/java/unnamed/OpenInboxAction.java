package unnamed;

final class OpenInboxAction implements Action
{
    private final MenuAction target;

    OpenInboxAction(MenuAction target)
    {
        this.target = target;
    }

    public final void execute()
    {
        ServerRequest.sendFold();
        MenuAction.getScreen(this.target).showTimedDialog("");
    }
}
