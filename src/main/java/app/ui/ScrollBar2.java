package app.ui;

import javax.microedition.lcdui.Graphics;

import app.element.Drawable;
import app.element.SkinRegistry;
import geometry.Point;
import geometry.Rect;

/**
 * Progress bar: the fill covers value/maximum of the width, growing leftward (direction 1) or
 * rightward (direction 4), over the track skin.
 */
public final class ScrollBar2 extends Container {
	private Drawable fill;
	private int value;
	private int maximum;
	private int step;
	private byte direction;

	public ScrollBar2(String track, Drawable fill, int step) {
		setTitle(track);
		this.fill = fill;
		this.step = step;
		this.maximum = 100;
		this.direction = 4;
	}

	public ScrollBar2(String track, String fillSkin, int step) {
		this(track, SkinRegistry.lookup(fillSkin), step);
	}

	public final void setDirection(byte direction) {
		this.direction = direction;
		repaintSelf();
	}

	/** Starts a new run of the given number of steps. */
	public final void setMaximum(int maximum) {
		this.maximum = maximum;
		setValue(0);
	}

	public final void setValue(int value) {
		this.value = value;
		repaintSelf();
		// Paints now, so the bar moves while the caller keeps the event thread busy.
		if (getScreen() != null)
			getScreen().serviceRepaints();
	}

	public final void advance() {
		setValue(value + step);
	}

	protected final void paintWithPrevious(Graphics g, Point p) {
		super.paintWithPrevious(g, p);
		if (!isShown() || fill == null || maximum <= 0)
			return;
		Rect r = getLocalBounds();
		r.offset(p);
		int width = r.width * Math.min(value, maximum) / maximum;
		if (direction == 1)
			r.x += r.width - width;
		r.width = width;
		fill.draw(g, r);
	}
}
