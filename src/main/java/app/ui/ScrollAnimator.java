/*
 * Scrolls a viewport's content inside a fixed rectangle on a background thread, drawing a sprite
 * behind it and asking the canvas to repaint that rectangle at each step. start records the
 * viewport, rectangle and direction, works out the scroll range from the viewport's content size,
 * and starts a worker thread. run then moves scrollPos by 2 every 20 ms, or every 10 ms in mode 3,
 * and paint shifts the viewport by scrollPos. reset ends the loop by clearing worker.
 */
package app.ui;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import app.element.Util;
import geometry.Point;
import geometry.Rect;
import painting.Painter;

public final class ScrollAnimator implements Runnable {
	private byte direction, state, mode;
	private Renderable viewport;
	private Canvas canvas;
	private Rect startRect, currentRect;
	private Sprite content;
	private int scrollLimit, scrollStart, scrollPos, pauseTicks;
	private Thread worker;
	
	public ScrollAnimator() {
		this((byte) 1);
	}
	
	public ScrollAnimator(byte mode) {
		this.mode = mode;
		this.direction = 4;
		this.content = new Sprite();
		this.startRect = new Rect();
		this.currentRect = new Rect();
		this.scrollLimit = 0;
		this.scrollStart = 0;
		this.scrollPos = 0;
		// 15 ticks of 20 ms give a pause of about 300 ms.
		this.pauseTicks = 15;
	}
	
	public final boolean start(Canvas canvas, Renderable viewport, Rect startRect, byte direction) {
		// reset runs first and stops any running loop, so a failed start also stops the animation
		// and a successful one always starts a new thread.
		reset();
		if (canvas == null || viewport == null) return false;
		this.canvas = canvas;
		this.viewport = viewport;
		this.currentRect.set(startRect);
		this.startRect.set(startRect);
		this.direction = direction;
		if (direction == 1 || direction == 4) {
			// In mode 3 the position runs from the rectangle size up to the full content size; in
			// the other modes it runs from 0 up to the overflow, so content 200 wide in a
			// rectangle 120 wide gives a limit of 80.
			if (this.mode == 3) {
				this.scrollLimit = viewport.getContentBounds().width;
				this.scrollPos = this.scrollStart = startRect.getSize().width;
			} else {
				this.scrollLimit = viewport.getContentBounds().width - startRect.getSize().width;
				this.scrollPos = this.scrollStart = 0;
			}
		} else if (direction == 2 || direction == 8) {
			if (this.mode == 3) {
				this.scrollLimit = viewport.getContentBounds().height;
				this.scrollPos = this.scrollStart = startRect.getSize().height;
			} else {
				this.scrollLimit = viewport.getContentBounds().height - startRect.getSize().height;
				this.scrollPos = this.scrollStart = 0;
			}
		}
		// A negative limit, which outside mode 3 means the content is smaller than the rectangle,
		// leaves the animation stopped.
		if (this.scrollLimit < 0) return false;
		// State 5 combines pausing with scrolling forward, so each run begins with a pause before
		// it moves.
		this.state = 5;
		this.pauseTicks = 15;
		if (!(isRunning())) {
			this.worker = new Thread(this);
			this.worker.start();
		}
		return true;
	}
	
	public final void reset() {
		this.worker = null;
		this.scrollLimit = 0;
		this.scrollPos = this.scrollStart = 0;
	}
	
	public final boolean isRunning() {
		return this.worker != null;
	}
	
	public final void paint(Graphics g) {
		if (!(isRunning())) return;
		Rect clipOld = Painter.getClip(g);
		Painter.clipTo(g, this.currentRect);
		this.content.draw(g, this.currentRect);
		Point offset = this.currentRect.origin();
		// As scrollPos grows, directions 1 and 2 shift the content left or up, and 4 and 8 shift
		// it right or down.
		switch (this.direction) {
		case 8:
			offset.translate(0, this.scrollPos);
			break;
		case 1:
			offset.translate(-this.scrollPos, 0);
			break;
		case 4:
			offset.translate(this.scrollPos, 0);
			break;
		case 2:
			offset.translate(0, -this.scrollPos);
			break;
		}
		this.viewport.paint(g, offset);
		Painter.setClipTo(g, clipOld);
	}
	
	public final void setContent(String path) {
		this.content.setImageName(path);
	}
	
	// state flags: 4 = pausing, 1 = scrolling forward, 2 = scrolling back
	public final void run() {
		if (Thread.currentThread() != this.worker) return;
		// A start() while this thread runs replaces worker, so this loop ends and the new thread
		// goes on alone.
		while (Thread.currentThread() == this.worker) {
			if (Util.hasAnyFlag(this.state, (byte) 4)) {
				if (this.pauseTicks > 0) this.pauseTicks--; else {
					this.pauseTicks = 15;
					// When a pause runs out in mode 1, the state either goes back to scrolling
					// forward or, after the pause at the end, starts forward again from
					// scrollStart.
					if (this.mode == 1) {
						if (Util.hasAnyFlag(this.state, (byte) 1)) this.state = Util.mergeFlags(this.state, (byte) 0, (byte) 4); else {
							this.state = Util.mergeFlags(this.state, (byte) 1, (byte) 0);
							this.scrollPos = this.scrollStart;
						}
					} else if (this.mode == 2) this.state = Util.mergeFlags(this.state, (byte) 0, (byte) 4);
					this.canvas.repaint(this.currentRect.x, this.currentRect.y, this.currentRect.width, this.currentRect.height);
				}
			} else if (Util.hasAnyFlag(this.state, (byte) 1)) {
				if (this.mode == 1 || this.mode == 2) {
					// Moves 2 pixels per tick until it passes the limit, so a limit of 80 reached
					// from 0 stops at 82.
					if (this.scrollPos <= this.scrollLimit) {
						this.scrollPos += 2;
						this.canvas.repaint(this.currentRect.x, this.currentRect.y, this.currentRect.width, this.currentRect.height);
					} else if (this.mode == 1) this.state = Util.mergeFlags(this.state, (byte) 4, (byte) 1); else this.state = Util.mergeFlags(this.state, (byte) 6, (byte) 1);
				} else if (this.mode == 3) {
					// Instead of pausing, mode 3 wraps back to scrollStart when it reaches the
					// limit, which gives a continuous loop.
					if (this.scrollPos >= this.scrollLimit) this.scrollPos = this.scrollStart; else this.scrollPos += 2;
					this.canvas.repaint(this.currentRect.x, this.currentRect.y, this.currentRect.width, this.currentRect.height);
				}
			} else if (Util.hasAnyFlag(this.state, (byte) 2) && this.mode == 2) {
				// In mode 2 the backward scroll runs until scrollPos drops below 0, for example
				// from 82 down to -2, and then pauses again.
				if (this.scrollPos >= 0) {
					this.scrollPos -= 2;
					this.canvas.repaint(this.currentRect.x, this.currentRect.y, this.currentRect.width, this.currentRect.height);
				} else this.state = Util.mergeFlags(this.state, (byte) 5, (byte) 2);
			}
			try {
				Thread.sleep((this.mode == 3) ? 10L : 20L);
			} catch (InterruptedException ie) {
				// Interrupting the thread ends the loop.
				break;
			}
		}
	}
}
