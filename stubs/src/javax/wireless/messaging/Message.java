/* Stand-in for the JSR-120 Wireless Messaging API, which no registry serves: only the members the
   client calls. It stands on the emulator's class path, not in the MIDlet's jar. */
package javax.wireless.messaging;

import java.util.Date;

public interface Message {
    String getAddress();

    void setAddress(String address);

    Date getTimestamp();
}
