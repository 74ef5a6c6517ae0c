package collections;

import java.util.Vector;

import app.ui.Sized;
import geometry.Dimension;
import geometry.Rect;

/**
 * Places items end to end in one row from x 0, each at its own size.
 */
public final class PageLayout
{
	private TypedList items = new TypedList();
	private Dimension size = new Dimension();

	public PageLayout(ItemCollection owner)
	{
	}

	public final void setItems(TypedList items)
	{
		this.items = items;
	}

	/** @return one Rect per item from first to last; getSize() then gives the row's size */
	public final Vector layoutRange(int first, int last)
	{
		Vector result = new Vector();
		size.set(0, 0);
		for (int i = first; i <= last; i++) {
			Dimension d = ((Sized) items.get(i)).getSize();
			result.addElement(new Rect(size.width, 0, d.width, d.height));
			size.width += d.width;
			size.height = Math.max(size.height, d.height);
		}
		return result;
	}

	public final Dimension getSize()
	{
		return new Dimension(size);
	}
}
