/*
 * Tracks the run state of a job bound to a canvas, so setCanvas must come first. begin resets
 * progress and marks the task running only when a canvas is set and prepare succeeds. isBusy then
 * stays true until finish sets progress to 100 and repaints the canvas.
 */
package tasks;

import app.ui.BaseCanvas;

public abstract class CanvasTask
    implements Runnable
{
    private boolean running;
    private int progress;
    private BaseCanvas canvas;

    protected abstract boolean prepare();

    public final void finish()
    {
        this.progress = 100;
        if (this.canvas != null)
            this.canvas.repaint();
    }

    public final boolean isBusy()
    {
        return (this.running) && (this.progress < 100);
    }

    public final void setCanvas(BaseCanvas canvas)
    {
        this.canvas = canvas;
    }

    public final void begin()
    {
        this.progress = 0;
        this.running = false;
        if ((this.canvas == null) || (!prepare()))
            return;
        this.running = true;
    }
}
