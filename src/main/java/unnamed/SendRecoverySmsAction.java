/*
 * An action that texts the stored code to the stored phone number through GatewayClient.sendTo,
 * with RecoverySuccessAction as the callback. getOwner reads an instance's hall screen.
 */
package unnamed;

final class SendRecoverySmsAction implements Action{
    
    SendRecoverySmsAction(HallScreen hallInstance, String ph, String code) {
        super();
        owner = hallInstance;
        phone = ph;
        message = code;
    }

    public final void execute() {
        GatewayClient.sendTo(message + "", new RecoverySuccessAction(this), phone);
    }

    static HallScreen getOwner(SendRecoverySmsAction callback) {
        return callback.owner;
    }

    private final String phone;
    private final String message;
    private final HallScreen owner;

}
