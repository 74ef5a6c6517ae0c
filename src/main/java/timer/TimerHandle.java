/*
 * Wraps java.util.Timer so a StepListener gets onStep calls with a fixed code, either once or
 * repeatedly. Every schedule call first cancels the current Timer and task, then creates fresh
 * ones, so at most one task is pending per handle.
 */
package timer;

import java.util.Timer;
import listener.StepListener;

public final class TimerHandle {
    private Timer timer;
    private TimeoutTask task;
    private int code;
    private StepListener listener;
    private boolean running;

    public TimerHandle(int typeCode, StepListener listener) {
        this.listener = listener;
        code = typeCode;
        running = false;
        timer = null;
        task = null;
    }

    public final void cancel() {
        // Does nothing when idle; otherwise stops the Timer thread and the task and drops both,
        // since a cancelled Timer cannot accept new tasks.
        if (!running) { return; }
        running = false;
        timer.cancel();
        task.cancel();
        timer = null;
        task = null;
    }

    public final void scheduleOnce(long ms) {
        cancel();
        timer = new Timer();
        task = new TimeoutTask(this, code, listener);
        timer.schedule(task, ms);
        running = true;
    }

    public final void scheduleRepeating(long ms) {
        cancel();
        timer = new Timer();
        task = new TimeoutTask(this, code, listener);
        // The first call comes after ms and later ones every ms, so a 1000 ms period fires at
        // about 1 s, 2 s and 3 s.
        timer.schedule(task, ms, ms);
        running = true;
    }

    /**
     * Only cancel clears the flag, so it stays true after a one-shot task has fired.
     */
    public final boolean isRunning() { return running; }
}
