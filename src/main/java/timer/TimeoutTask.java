/*
 * Adapts a StepListener to java.util.TimerTask, so each timer firing calls onStep with the stored
 * code on the Timer's background thread and does nothing when no listener was given.
 */
package timer;

import java.util.TimerTask;
import listener.StepListener;

public final class TimeoutTask extends TimerTask {
    private int code;
    private StepListener listener;

    public TimeoutTask(TimerHandle handle, int code, StepListener listener) {
        this.code = code;
        this.listener = listener;
    }

    public final void run() { if (listener != null) { listener.onStep(code); } }
}
