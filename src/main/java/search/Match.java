package search;

/** A found piece of text: start inclusive, end exclusive. Empty when nothing was found. */
public final class Match {
	private int start = -1;
	private int end = -1;

	public Match() {
	}

	public Match(int start, int end) {
		this.start = start;
		this.end = end;
	}

	public Match(Match m) {
		this(m.start, m.end);
	}

	public final boolean isEmpty() {
		return start < 0 || end <= start;
	}

	public final int getStart() {
		return start;
	}

	public final int getEnd() {
		return end;
	}
}
