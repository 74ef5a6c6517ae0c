/*
 * Tracks the run state of a job bound to a Widget, so setSurface must come first. begin resets
 * progress and marks the task running only when a widget is set and prepare succeeds. isBusy stays
 * true until finish sets progress to 100 and calls repaintSelf.
 */
package tasks;

import app.ui.Widget;

public abstract class ImageTask
    implements Runnable
{
    private boolean running;
    private int progress;
    private Widget surface;

    protected abstract boolean prepare();

    public final void finish()
    {
        this.progress = 100;
        if (this.surface != null)
            this.surface.repaintSelf();
    }

    public final boolean isBusy()
    {
        return (this.running) && (this.progress < 100);
    }

    public final void setSurface(Widget surface)
    {
        this.surface = surface;
    }

    public final void begin()
    {
        this.progress = 0;
        this.running = false;
        if ((this.surface == null) || (!prepare()))
            return;
        this.running = true;
    }
}
