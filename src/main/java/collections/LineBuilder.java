package collections;

import app.layout.TextLine;
import geometry.Dimension;
import geometry.Rect;

/**
 * Row geometry of a laid-out block: the lines of the owner stacked top to bottom, with the owner's
 * gap between them (none after the last). finish() measures them after layout.
 */
public final class LineBuilder
{
	private Indexed owner;
	private int width;
	private int[] tops = new int[1];
	private int widest;

	public LineBuilder(Indexed owner)
	{
		this.owner = owner;
	}

	public final void attach(Indexed owner)
	{
		this.owner = owner;
	}

	public final void setWidth(int width)
	{
		this.width = width;
	}

	/** measure the lines: tops[i] is where line i starts, tops[n] the total height */
	public final void finish()
	{
		int n = owner.size();
		int gap = owner.getPadding().height;
		tops = new int[n + 1];
		widest = 0;
		for (int i = 0; i < n; i++) {
			Rect b = ((TextLine) owner.get(i)).getBounds();
			tops[i + 1] = tops[i] + b.height + (i < n - 1 ? gap : 0);
			widest = Math.max(widest, b.width);
		}
	}

	private int count()
	{
		return tops.length - 1;
	}

	/** @return the line at y, clamped to the lines there are; out receives its rect */
	public final int locate(int x, int y, Rect out, boolean exact)
	{
		int i = 0;
		while (i < count() - 1 && y >= tops[i + 1]) {
			i++;
		}
		out.set(rectAt(i));
		return i;
	}

	public final Rect rectAt(int i)
	{
		if (i < 0 || i >= count()) {
			return new Rect();
		}
		return new Rect(0, tops[i], width, ((TextLine) owner.get(i)).getBounds().height);
	}

	public final Dimension bounds()
	{
		return new Dimension(Math.max(width, widest), tops[count()]);
	}
}
