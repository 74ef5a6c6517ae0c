// Stand-in for the phone's Wireless Messaging API (JSR 120), which no registry serves: only the
// members the program calls. Used for running and testing on the emulator; not part of the program.
package javax.wireless.messaging;

public interface MessageListener {
    void notifyIncomingMessage(MessageConnection connection);
}
