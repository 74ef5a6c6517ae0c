package geometry;

/** A position: x and y in pixels. Every move is relative. */
public final class Point {
	public int x;
	public int y;

	public Point() {
	}

	public Point(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public Point(Point p) {
		this(p.x, p.y);
	}

	public final void set(Point p) {
		x = p.x;
		y = p.y;
	}

	public final void translate(int dx, int dy) {
		x += dx;
		y += dy;
	}

	public final void add(Point p) {
		translate(p.x, p.y);
	}

	public final void subtract(Point p) {
		translate(-p.x, -p.y);
	}
}
