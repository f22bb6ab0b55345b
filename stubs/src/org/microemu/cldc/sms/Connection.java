/* Stand-in for the phone's SMS: MicroEmulator loads this class for "sms://" addresses. A sent text
   goes nowhere; send() prints one line "SMS to <address>: <text>" on standard output, where a run
   and a test read it. No message ever arrives. */
package org.microemu.cldc.sms;

import java.io.IOException;
import java.util.Date;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import org.microemu.cldc.ClosedConnection;

public class Connection implements ClosedConnection, MessageConnection {
    private String address;

    public javax.microedition.io.Connection open(String name) throws IOException {
        Connection c = new Connection();
        c.address = name;
        return c;
    }

    public Message newMessage(String type) {
        // Binary messages are refused too, unlike JSR-120.
        if (!"text".equals(type)) {
            throw new IllegalArgumentException("only text messages: " + type);
        }
        Text m = new Text();
        m.setAddress(address);
        return m;
    }

    public void send(Message message) throws IOException {
        if (address == null) {
            throw new IOException("closed");
        }
        String to = message.getAddress() != null ? message.getAddress() : address;
        System.out.println("SMS to " + to.substring(to.indexOf("://") + 3) + ": " + ((TextMessage) message).getPayloadText());
        System.out.flush();
    }

    public Message receive() throws IOException {
        // Always throws, where a JSR-120 receive blocks for a message.
        throw new IOException("the SMS stand-in receives nothing");
    }

    public void close() {
        address = null;
    }

    static final class Text implements TextMessage {
        private String address, text;
        private final Date time = new Date();

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public Date getTimestamp() {
            return time;
        }

        public String getPayloadText() {
            return text;
        }

        public void setPayloadText(String text) {
            this.text = text;
        }
    }
}
