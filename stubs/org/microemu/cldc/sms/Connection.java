// Stand-in for the phone's SMS service, for running and testing on the emulator; not part of the
// program. The emulator's Connector opens "sms://..." through org.microemu.cldc.sms.Connection.
// send() appends one line per message, "address<TAB>text" (a newline in the text is written as
// "\n"), to the outbox file named by the system property "sms.outbox" (default: sms-outbox.txt in
// the working directory). receive() has no network to wait on and fails.
package org.microemu.cldc.sms;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;
import org.microemu.cldc.ClosedConnection;

public class Connection implements ClosedConnection, MessageConnection {
    public static final String OUTBOX_PROPERTY = "sms.outbox";

    private String url;

    public javax.microedition.io.Connection open(String name) throws IOException {
        Connection c = new Connection();
        c.url = name;
        return c;
    }

    public Message newMessage(String type) {
        if (!TEXT_MESSAGE.equals(type)) { throw new IllegalArgumentException(type); }
        Text m = new Text();
        m.setAddress(url);
        return m;
    }

    public synchronized void send(Message message) throws IOException {
        if (url == null) { throw new IOException("connection closed"); }
        String text = (message instanceof TextMessage) ? ((TextMessage) message).getPayloadText() : null;
        String line = message.getAddress() + "\t" + (text == null ? "" : text.replace("\n", "\\n")) + "\n";
        Writer w = new OutputStreamWriter(new FileOutputStream(System.getProperty(OUTBOX_PROPERTY, "sms-outbox.txt"), true), "UTF-8");
        try {
            w.write(line);
        } finally {
            w.close();
        }
    }

    public Message receive() throws IOException { throw new IOException("the stand-in receives no messages"); }

    public void close() { url = null; }

    static final class Text implements TextMessage {
        private String address;
        private String text;

        public String getAddress() { return address; }

        public void setAddress(String address) { this.address = address; }

        public String getPayloadText() { return text; }

        public void setPayloadText(String text) { this.text = text; }
    }
}
