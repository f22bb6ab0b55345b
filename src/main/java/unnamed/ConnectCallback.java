package unnamed;

final class ConnectCallback implements Action{
    
    ConnectCallback(HallScreen cmd, String ph, String code) {
        super();
        owner = cmd;
        phone = ph;
        message = code;
    }

    public final void execute() {
        // Sends the stored code text to the stored number and reports through
        // RecoverySuccessAction.
        GatewayClient.sendTo(message + "", new RecoverySuccessAction(this), phone);
    }

    static HallScreen getOwner(ConnectCallback callback) {
        return callback.owner;
    }

    private final String phone;
    private final String message;
    private final HallScreen owner;

}
