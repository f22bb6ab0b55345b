package unnamed;

public final class GatewayClient implements SmsListener {
	/**
	 * port is passed to SmsSender.send as its second argument in send. sendTo passes the message
	 * address, its third argument, there.
	 */
	public static String prefix = "abc NAP ", port = "8000";
	
	public static String pendingPhone, pendingText;

	public static void send(String number, Action s) {
		SmsManager.send(number, port, s);
	}

	protected GatewayClient() {
		super();
	}

	public static void sendTo(String number, Action s, String text) {
		SmsManager.send(number, text, s);
	}

	private static GatewayClient instance;

	/**
	 * Lazily creates one shared instance. There is no locking, so it is meant for a single thread.
	 */
	public static GatewayClient getInstance() {
		if (instance == null)
			instance = new GatewayClient();
		return instance;
	}
}
