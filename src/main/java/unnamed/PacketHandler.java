/*
 * Base for packet handlers: process passes the packet and its type to the subclass's handle,
 * printing and swallowing any exception it throws.
 */
package unnamed;

public abstract class PacketHandler {

    protected abstract void handle(Packet packet, int type);

    public final void process(Packet packet) {
        byte type = packet.type;
        try {
            this.handle(packet, type);
            return;
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }

    public abstract void onConnectionLost();
}
