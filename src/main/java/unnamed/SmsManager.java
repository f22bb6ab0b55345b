/*
 * Runs message work on background threads. Each incoming-message notification starts a new
 * SmsReceiver thread bound to the gateway client taken at construction. send creates the shared
 * instance if it does not exist yet, then starts an SmsSender thread with the text, number and
 * callback. The most recently started sender and receiver are kept in static fields.
 */
package unnamed;

import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessageListener;

public final class SmsManager implements MessageListener {

    protected SmsManager() {
        this.gateway = GatewayClient.getInstance();
    }

    public final void notifyIncomingMessage(MessageConnection connection) {
        (new Thread(receiver = new SmsReceiver(this.gateway, connection))).start();
    }

    public static void send(String text, String number, Action callback) {
        if (instance == null) {
            instance = new SmsManager();
        }

        (new Thread(sender = new SmsSender(text, number, callback))).start();
    }

    private static SmsManager instance;
    private static SmsSender sender;
    private static SmsReceiver receiver;
    private SmsListener gateway;
}
