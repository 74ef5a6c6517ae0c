package timing;

/**
 * A thread that runs for the given time in milliseconds and then ends.
 */
public final class TimeoutThread extends Thread {
    private final long timeout;

    public TimeoutThread(long timeout) { this.timeout = timeout; }

    public final void run() {
        try { Thread.sleep(timeout); } catch (InterruptedException e) { }
    }
}
