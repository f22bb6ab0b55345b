/*
 * Opens the game socket on a background thread, alternating between a main host and a fallback
 * host and retrying once a second. On success it sets the manager's streams, starts its reader and
 * heartbeat threads, and sends the first packet. If every attempt fails, it disconnects the
 * manager and may show a timed notice on the current panel. The connected flag on the manager is
 * shared state: it is cleared in the constructor and set inside connect, which stops the retry
 * loop.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.io.SocketConnection;

final class RetryConnector implements Runnable {

    private final String host;
    private final String fallbackHost;
    private final int port;
    private final Packet packet;

    /**
     * Number of the current try, starting at 1.
     */
    private int attempt;

    private final ConnectionManager owner;

    RetryConnector(final ConnectionManager manager, final String host, final String fallbackHost, final int port, final Packet packet) {
            this.owner = manager;
            attempt = 1;
            manager.connected = false;
            this.host = host;
            this.fallbackHost = fallbackHost;
            // the port argument is ignored
            this.port = 1991;
            this.packet = packet;
    }

    public final void run() {
    	// Up to 18 tries. Odd tries use host and even tries use fallbackHost, so try 1 goes to
    	// host and try 2 to the fallback.
    	while (attempt < 19 && !owner.connected)
        {
                try
                {
                        if (attempt % 2 == 1)
                                connect(host, port, packet);
                        else
                                connect(fallbackHost, port, packet);
                        // A connect call that returns without an exception ends the retries.
                        break;
                }
                catch (final Exception e)
                {
                        System.out.println("Retry connection " + attempt);
                }
                attempt++;
                try
                {
                        Thread.sleep(1000);
                }
                catch (InterruptedException e)
                {
                        e.printStackTrace();
                }
        }
        // If the loop ends unconnected, the manager is disconnected. The notice appears only once,
        // through the showIcon flag, which is cleared here.
        if ((owner.connected != true) && (attempt < 20))
        {
                owner.disconnect();

                if (MenuPopup.showIcon)
                {
                        MenuPopup.showIcon = false;
                        HallScreen.currentPanel.showTimedDialog("M\u1ea1ng \u0111ang c\u00F3 s\u1EF1 c\u1ED1, vui l\u00F2ng th\u1EED l\u1EA1i sau.");
                }
        }
    }

    private void connect(String fhost, int port, Packet packet) throws IOException
    {
           ConnectionManager.setSocket(owner, (SocketConnection) Connector.open("socket://" + fhost + ":" + port, Connector.READ_WRITE));

           // Turns off send delay, sets a 128-byte send buffer and sets a 16 KB receive buffer.
           ConnectionManager.getSocket(owner).setSocketOption(SocketConnection.DELAY, 0);
           ConnectionManager.getSocket(owner).setSocketOption(SocketConnection.SNDBUF, 128);
           ConnectionManager.getSocket(owner).setSocketOption(SocketConnection.RCVBUF, 16 * 1024);

           ConnectionManager.setOutput(owner, ConnectionManager.getSocket(owner).openDataOutputStream());
           ConnectionManager.setInput(owner, ConnectionManager.getSocket(owner).openDataInputStream());
           // connected is set before the reader and heartbeat threads start, and the packet is sent
           // only after both threads are running.
           owner.connected = true;
           ConnectionManager.setReaderThread(owner, new Thread(new PacketReaderThread(owner)));
           ConnectionManager.setHeartbeatThread(owner, new Thread(new HeartbeatThread(owner)));
           ConnectionManager.getReaderThread(owner).start();
           ConnectionManager.getHeartbeatThread(owner).start();

           owner.send(packet);
    }
}
