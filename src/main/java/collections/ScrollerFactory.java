package collections;

/** Row spec for a Scroller: the gap left between rows. */
public final class ScrollerFactory
{
	final int gap;

	private ScrollerFactory(int gap)
	{
		this.gap = gap;
	}

	public static ScrollerFactory create(boolean vertical, int gap, byte align)
	{
		return new ScrollerFactory(gap);
	}
}
