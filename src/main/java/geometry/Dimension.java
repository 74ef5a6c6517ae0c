package geometry;

/** A size: width and height in pixels. */
public final class Dimension {
	public int width;
	public int height;

	public Dimension() {
	}

	public Dimension(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public Dimension(Dimension d) {
		this(d.width, d.height);
	}

	public final void set(Dimension d) {
		set(d.width, d.height);
	}

	public final void set(int width, int height) {
		this.width = width;
		this.height = height;
	}

	/** Adds to the width and the height. */
	public final void setSize(int dw, int dh) {
		width += dw;
		height += dh;
	}

	/** The width, or half of it when half is true. */
	public final int getWidth(boolean half) {
		return half ? width / 2 : width;
	}

	public final int getHeight(boolean half) {
		return half ? height / 2 : height;
	}

	/** src scaled up or down, keeping its aspect ratio, to the largest size that fits in box. */
	public static Dimension fitWithin(Dimension src, Dimension box) {
		if (src.width <= 0 || src.height <= 0) return new Dimension();
		if (src.width * box.height <= box.width * src.height) {
			return new Dimension(src.width * box.height / src.height, box.height);
		}
		return new Dimension(box.width, src.height * box.width / src.width);
	}
}
