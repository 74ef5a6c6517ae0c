package collections;

import geometry.Dimension;

/** Numbered rows of a block; getPadding().height is the gap between two rows. */
public interface Indexed {
	int size();
	Object get(int index);
	Dimension getPadding();
}
