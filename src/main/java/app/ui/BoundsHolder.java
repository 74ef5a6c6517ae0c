/*
 * Wraps one Rect, created at zero size, that getBounds hands out directly and that both setBounds
 * overloads overwrite in place.
 */
package app.ui;

import geometry.Rect;

public class BoundsHolder {
	private Rect bounds;

	public BoundsHolder() {
		this(0, 0, 0, 0);
	}
	
	private BoundsHolder(int x, int y, int width, int height) {
		this.bounds = new Rect(0, 0, 0, 0);
	}
	
	public final Rect getBounds() {
		return this.bounds;
	}
	
	public final void setBounds(Rect bounds) {
		this.bounds.set(bounds);
	}
	
	public final void setBounds(int x, int y, int width, int height) {
		this.bounds.set(x, y, width, height);
	}
}
