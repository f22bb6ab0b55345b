/*
 * Sends the inbox request to the server, then shows a timed dialog on the target's screen.
 */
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
        ServerRequest.sendInboxRequest();
        MenuAction.getScreen(this.target).showTimedDialog("");
    }
}
