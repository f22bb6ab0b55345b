package unnamed;

/**
 * Heartbeat thread: while the connection is up, wakes every second and lets the manager send a
 * heartbeat when its counter is due.
 */
final class HeartbeatThread implements Runnable {

  private final ConnectionManager owner;

  HeartbeatThread(ConnectionManager owner) {
    this.owner = owner;
  }

  public final void run() {
    // An interrupt ends the thread quietly.
    try {
      // The flag is read once per second, so the thread can outlive a disconnect by up to a
      // second.
      while (this.owner.connected) {
        Thread.sleep(1000);
        ConnectionManager.tickHeartbeat(this.owner);
      }
    } catch (InterruptedException ignored) {
    }
  }
}
