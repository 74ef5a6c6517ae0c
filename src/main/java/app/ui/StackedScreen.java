/*
 * Keeps screens in a chain of previous links, headed by the canvas's currentPanel. pushBehind puts
 * a screen on top and keeps the old top under it, where it is painted first. pushOnto dismisses
 * the old top instead. dismiss removes a screen from anywhere in the chain and detaches it from
 * its canvas.
 */
package app.ui;

import javax.microedition.lcdui.Graphics;

import geometry.Point;

public class StackedScreen extends ScreenItem {
	private StackedScreen previous = null;
	
	public final boolean dismiss() {
		if (getScreen() == null) return false;
		if (isOnScreen()) onBlur();
		StackedScreen current = getScreen().currentPanel;
		// Dismissing the top screen shows the one below it, or leaves no panel.
		if (current == this) {
			if (hasPrevious()) {
				getScreen().setCurrentPanel(this.previous);
			} else {
				getScreen().setCurrentPanel(null);
			}
		} else {
			// unlink this screen from the chain below the current one
			while (current != null && current.hasPrevious()) {
				if (current.previous == this) {
					if (current.previous.hasPrevious()) {
						current.previous = current.previous.previous;
					} else {
						current.previous = null;
					}
				}
				current = current.previous;
			}
		}
		repaintSelf();
		super.screen = null;
		return true;
	}
	
	public final boolean pushOnto(MainCanvas mc) {
		if (mc != null) {
			StackedScreen current = mc.currentPanel;
			if (current != this) {
				if (current != null) current.dismiss();
				mc.setCurrentPanel(this);
				setScreen(mc);
			}
			return true;
		}
		return false;
	}
	
	public final boolean pushBehind(MainCanvas canvas) {
		if (canvas != null) {
			StackedScreen current = canvas.currentPanel;
			if (current != this) {
				// The old top screen stays underneath instead of being dismissed.
				this.previous = current;
				canvas.setCurrentPanel(this);
				setScreen(canvas);
			}
			return true;
		}
		return false;
	}
	
	public final boolean hasPrevious() {
		return this.previous != null;
	}
	
	protected final void paintWithPrevious(Graphics g, Point clip) {
		// The lower screen is painted first, so this one draws over it.
		if (this.previous != null) this.previous.paint(g);
		super.paintWithPrevious(g, clip);
	}
	
	protected void onActivate() {
		super.onActivate();
		ScreenManager.refresh();
	}
}
