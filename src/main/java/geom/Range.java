package geom;

/** The start and end marks of a selection; -1 while a mark is not set. */
public final class Range {
	private int start = -1;
	private int end = -1;

	public Range() {
	}

	public Range(Range r) {
		set(r.start, r.end);
	}

	/** Sets the start mark; the end follows it until release. */
	public final void acquire(int v) {
		set(v, v);
	}

	public final void release(int v) {
		end = v;
	}

	public final void set(int start, int end) {
		this.start = start;
		this.end = end;
	}

	public final void reset() {
		set(-1, -1);
	}

	public final boolean isSet() {
		return start >= 0 && end >= 0;
	}

	public final int start() {
		return start;
	}

	public final int end() {
		return end;
	}
}
