/*
 * Sends the stored message to the stored phone number through the gateway, passing a
 * ConfirmRegisterAction built around this action as the follow-up.
 */
package unnamed;

final class SendRegisterSmsAction implements Action
{
    private final String phone;
    private final String message;
    private final HallScreen game;

    SendRegisterSmsAction(HallScreen receiver, String phone, String message)
    {
        this.game = receiver;
        this.phone = phone;
        this.message = message;
    }

    public final void execute()
    {
        GatewayClient.sendTo(this.message + "", new ConfirmRegisterAction(this), this.phone);
    }

    /**
     * Static accessor for the hall screen passed to the constructor.
     */
    static HallScreen getGame(SendRegisterSmsAction smsAction)
    {
        return smsAction.game;
    }
}
