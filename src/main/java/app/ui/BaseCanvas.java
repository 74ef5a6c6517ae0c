/*
 * Abstract MIDP canvas that links an optional CanvasTask to the show and hide lifecycle. Key
 * events go through an optional StateCheck before the Canvas defaults. Painting goes through
 * paintContent unless the task is busy. showNotify hands the task this canvas and then begins it,
 * and hideNotify finishes it. A Sprite holds the message set by showMessage or showText, and each
 * of those calls is followed by a repaint.
 */
package app.ui;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

import app.element.Drawable;
import geometry.Dimension;
import geometry.Rect;
import listener.StateCheck;
import persiasoft.microedition.midlet.PersiaMidlet;
import tasks.CanvasTask;

public abstract class BaseCanvas
extends Canvas
{
    private CanvasTask listener;
    private Sprite messages;
    /**
     * Null until setKeyHandler; while it is null, every press and repeat goes to the Canvas
     * defaults.
     */
    private StateCheck keyHandler;

    public BaseCanvas() {
        this((CanvasTask)null);
    }

    public BaseCanvas(CanvasTask canvas) {
        this.listener = canvas;
        this.messages = new Sprite();
        this.keyHandler = null;
    }

    public final Sprite getMessages() {
        return this.messages;
    }

    public final Rect getBounds() {
        return new Rect(0, 0, this.getWidth(), this.getHeight());
    }

    public static Dimension getDisplaySize() {
        if (PersiaMidlet.getCurrentDisplayable() != null) {
            return new Dimension(PersiaMidlet.getCurrentDisplayable().getWidth(), PersiaMidlet.getCurrentDisplayable().getHeight());
        }
        return new Dimension();
    }

    /**
     * Maps a key to -5, -7, -6 or -8 by its upper-cased name or its raw code, and to -10 or -11 by
     * name only; any other key comes back unchanged. If getKeyName throws
     * IllegalArgumentException, the name stays empty and only the code tests apply. For example, a
     * key named "Soft 1" with code 21 returns -7.
     */
    public final int normalizeKey(int n) {
        String s = "";
        try {
            s = this.getKeyName(n).toUpperCase();
        }
        catch (IllegalArgumentException ex) {}
        if (s.equals("SELECT") || n == -5) {
            return -5;
        }
        if (s.equals("SOFT1") || s.equals("SOFT 1") || n == -7) {
            return -7;
        }
        if (s.equals("SOFT2") || s.equals("SOFT 2") || n == -6) {
            return -6;
        }
        if (s.equals("CLEAR") || n == -8) {
            return -8;
        }
        if (s.equals("SEND")) {
            return -10;
        }
        if (s.equals("END")) {
            return -11;
        }
        return n;
    }

    protected void hideNotify() {
        if (this.listener != null) {
            this.listener.finish();
        }
    }

    protected void keyPressed(final int n) {
        // The press is consumed when the handler accepts the raw code, the normalized code or the
        // game action, tried in that order.
        if (this.keyHandler == null || !(this.keyHandler.canMove(n) || this.keyHandler.canMove(this.normalizeKey(n)) || this.keyHandler.canMove(this.getGameAction(n)))) {
            super.keyPressed(n);
        }
    }

    protected void keyRepeated(final int n) {
        if (this.keyHandler != null) {
            if (this.keyHandler.canSelect(n)) {
                return;
            }
            final StateCheck keyHandler = this.keyHandler;
            this.normalizeKey(n);
            // A repeat is also consumed once the handler reports finished or accepts the game
            // action.
            if (keyHandler.isFinished() || this.keyHandler.canSelect(this.getGameAction(n))) {
                return;
            }
        }
        super.keyRepeated(n);
    }

    public final void paint(final Graphics graphics) {
        // While the task is busy, this paint pass only queues the task on the event thread with
        // callSerially, and no subclass content is drawn.
        if (this.listener != null && this.listener.isBusy()) {
            PersiaMidlet.getDisplay().callSerially(this.listener);
        }
        else {
            this.paintContent(graphics);
        }
    }

    protected abstract void paintContent(final Graphics p0);

    public final void showMessage(final Drawable imageObject) {
        this.messages.setImage(imageObject);
        this.repaint();
    }

    public final void showText(final String imageName) {
        this.messages.setImageName(imageName);
        this.repaint();
    }

    public final void setKeyHandler(final StateCheck keyHandler) {
        this.keyHandler = keyHandler;
    }

    public final Displayable switchToDisplayable() {
        // The previous displayable is read before setCurrent so the caller can restore it; it is
        // returned even when no display exists.
        final Displayable displayable = PersiaMidlet.getCurrentDisplayable();
        if (PersiaMidlet.getDisplay() != null) {
            PersiaMidlet.getDisplay().setCurrent(this);
        }
        return displayable;
    }

    protected void showNotify() {
        if (this.listener != null) {
            this.listener.setCanvas(this);
            this.listener.begin();
        }
    }
}
