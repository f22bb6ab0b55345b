package unnamed;

final class SendRegisterSmsAction implements Action
{
    private final String title;
    private final String message;
    private final HallScreen game;

    SendRegisterSmsAction(HallScreen receiver, String title, String message)
    {
        this.game = receiver;
        this.title = title;
        this.message = message;
    }

    public final void execute()
    {
        GatewayClient.sendTo(this.message + "", new ConfirmRegisterAction(this), this.title);
    }

    static HallScreen getGame(SendRegisterSmsAction xthis)
    {
        return xthis.game;
    }
}
