package geometry;

/**
 * A rectangle: x, y, width and height in pixels. getRight()/getBottom() are the first pixel past
 * the rect (x+width, y+height); right()/bottom() are its last pixel (one less).
 */
public final class Rect {
	public int x;
	public int y;
	public int width;
	public int height;

	public Rect() {
	}

	public Rect(int x, int y, int width, int height) {
		set(x, y, width, height);
	}

	public Rect(Rect r) {
		set(r);
	}

	public Rect(Point p, Dimension d) {
		this(p.x, p.y, d.width, d.height);
	}

	public final void set(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public final void set(Rect r) {
		set(r.x, r.y, r.width, r.height);
	}

	/** From corners: (x1, y1) and (x2, y2) are the first and the last pixel. */
	public final void setBounds(int x1, int y1, int x2, int y2) {
		set(x1, y1, x2 - x1 + 1, y2 - y1 + 1);
	}

	public final void offset(int dx, int dy) {
		x += dx;
		y += dy;
	}

	public final void offset(Point p) {
		offset(p.x, p.y);
	}

	/** Adds to x, y, width and height. */
	public final void resize(int dx, int dy, int dw, int dh) {
		set(x + dx, y + dy, width + dw, height + dh);
	}

	/** Moves each side in: left, top, right and bottom. */
	public final void inset(int left, int top, int right, int bottom) {
		resize(left, top, -left - right, -top - bottom);
	}

	/** Moves every side in by n. */
	public final void advance(int n) {
		inset(n, n, n, n);
	}

	public final void intersect(Rect r) {
		int x2 = Math.min(getRight(), r.getRight());
		int y2 = Math.min(getBottom(), r.getBottom());
		x = Math.max(x, r.x);
		y = Math.max(y, r.y);
		width = Math.max(0, x2 - x);
		height = Math.max(0, y2 - y);
	}

	public final boolean contains(int px, int py) {
		return px >= x && px < getRight() && py >= y && py < getBottom();
	}

	public final boolean contains(Rect r) {
		return r.x >= x && r.y >= y && r.getRight() <= getRight() && r.getBottom() <= getBottom();
	}

	/** Whether the two rectangles share at least one pixel. */
	public final boolean intersects(Rect r) {
		return r.x < getRight() && x < r.getRight() && r.y < getBottom() && y < r.getBottom();
	}

	public final int getRight() {
		return x + width;
	}

	public final int getBottom() {
		return y + height;
	}

	public final int right() {
		return getRight() - 1;
	}

	public final int bottom() {
		return getBottom() - 1;
	}

	/** The left edge, or the right edge (getRight()) when far is true. */
	public final int getX(boolean far) {
		return far ? getRight() : x;
	}

	/** The top edge, or the bottom edge (getBottom()) when far is true. */
	public final int getY(boolean far) {
		return far ? getBottom() : y;
	}

	/** Half the width, plus x when absolute is true. */
	public final int centerX(boolean absolute) {
		return (absolute ? x : 0) + width / 2;
	}

	public final int centerY(boolean absolute) {
		return (absolute ? y : 0) + height / 2;
	}

	/** The top-left corner as a new Point. */
	public final Point origin() {
		return new Point(x, y);
	}

	public final Point topRight() {
		return new Point(right(), y);
	}

	public final Point bottomLeft() {
		return new Point(x, bottom());
	}

	public final Point bottomRight() {
		return new Point(right(), bottom());
	}

	public final Dimension getSize() {
		return new Dimension(width, height);
	}

	/** Centres this rect inside r on each axis where it is smaller than r. */
	public final void alignTo(Rect r) {
		if (width < r.width) x = r.x + (r.width - width) / 2;
		if (height < r.height) y = r.y + (r.height - height) / 2;
	}

	/**
	 * A rect of the given size placed in box by MIDP Graphics anchors: HCENTER 1, VCENTER 2,
	 * LEFT 4, RIGHT 8, TOP 16, BOTTOM 32 (left and top when neither is given).
	 */
	public static Rect align(Rect box, Dimension size, int anchor) {
		Rect r = new Rect(box.x, box.y, size.width, size.height);
		if ((anchor & 8) != 0) r.x += box.width - size.width;
		else if ((anchor & 1) != 0) r.x += (box.width - size.width) / 2;
		if ((anchor & 32) != 0) r.y += box.height - size.height;
		else if ((anchor & 2) != 0) r.y += (box.height - size.height) / 2;
		return r;
	}
}
