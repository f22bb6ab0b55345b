/* Stand-in for the JSR-120 Wireless Messaging API (not served by any registry): members the client calls. */
package javax.wireless.messaging;

/**
 * Unlike JSR-120, no setPayloadData is declared.
 */
public interface BinaryMessage extends Message {
    byte[] getPayloadData();
}
