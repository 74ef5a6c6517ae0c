package collections;

import geometry.Dimension;

/** Owner of a row of items laid out by PageLayout. */
public interface ItemCollection
{
	byte getStep();
	Dimension preferredSize();
	boolean isActive();
	boolean isScrollable();
}
