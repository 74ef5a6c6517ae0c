// Stand-in for the phone's Wireless Messaging API (JSR 120), which no registry serves: only the
// members the program calls. Used for running and testing on the emulator; not part of the program.
package javax.wireless.messaging;

import java.io.IOException;
import javax.microedition.io.Connection;

public interface MessageConnection extends Connection {
    String TEXT_MESSAGE = "text";

    Message newMessage(String type);

    void send(Message message) throws IOException;

    Message receive() throws IOException;
}
