package collections;

import geometry.Dimension;
import geometry.Rect;

/**
 * Row geometry of a list whose rows all have the cell's height: row i starts at i times the row
 * pitch (cell height plus the spec's gap).
 */
public final class Scroller
{
	private int gap;
	private Dimension cell;
	private int width;
	private int count;

	public Scroller(ScrollerFactory spec, Dimension cell)
	{
		this.gap = spec.gap;
		this.cell = new Dimension(cell);
	}

	private int pitch()
	{
		return Math.max(1, cell.height + gap);
	}

	public final void setWidth(int width)
	{
		this.width = width;
	}

	public final void setViewSize(Dimension cell)
	{
		this.cell = new Dimension(cell);
	}

	public final Dimension getViewSize()
	{
		return cell;
	}

	/** @return how many rows fit in the height */
	public final int getPageSize(int height)
	{
		return height / pitch();
	}

	public final void setCount(int count)
	{
		this.count = count;
	}

	public final Dimension getBounds()
	{
		return new Dimension(width, count * pitch());
	}

	public final Rect getItem(int i)
	{
		return new Rect(0, i * pitch(), width, cell.height);
	}

	/** @return the row at y (negative above the first); out receives its rect */
	public final int find(int x, int y, Rect out, boolean exact)
	{
		int i = y < 0 ? -1 : y / pitch();
		out.set(getItem(i));
		return i;
	}
}
