package unnamed;

public final class GatewayClient implements SmsListener {
	/**
	 * port is the number that send addresses its text to (SmsManager.send's second argument);
	 * sendTo takes that number as its third argument.
	 */
	public static String prefix = "abc NAP ", port = "8000";
	
	public static String pendingPhone, pendingText;

	public static void send(String text, Action s) {
		SmsManager.send(text, port, s);
	}

	protected GatewayClient() {
		super();
	}

	public static void sendTo(String text, Action s, String number) {
		SmsManager.send(text, number, s);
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
