/*
 * Reads packets until the owner is no longer connected or a read fails: each packet is a type
 * byte, an unsigned 16-bit length (0 to 65535) and that many bytes, handed to the owner's packet
 * handler. On any Throwable the loop stops, and if the owner still reports connected it
 * disconnects and tells the handler the connection was lost.
 */
package unnamed;

final class PacketReaderThread implements Runnable {

  private final ConnectionManager owner;

  private PacketReaderThread(ConnectionManager owner, byte marker) {
    this.owner = owner;
  }

  public final void run() {
    try {
      do {
        if (!this.owner.connected) {
          break;
        }

        byte type = ConnectionManager.getInput(this.owner).readByte();
        byte[] data = new byte[ConnectionManager.getInput(this.owner).readUnsignedShort()];
        ConnectionManager.getInput(this.owner).readFully(data);
        Packet packet = new Packet(type, data);
        ConnectionManager.getPacketHandler(this.owner).process(packet);
      } while (true);
    } catch (Throwable ignored) {
    }

    if (this.owner.connected) {
      this.owner.disconnect();
      if (ConnectionManager.getPacketHandler(this.owner) != null) {
        ConnectionManager.getPacketHandler(this.owner).onConnectionLost();
      }
    }
  }

  PacketReaderThread(ConnectionManager owner) {
    this(owner, (byte) 0);
  }
}
