package layout;

/** A place in a paged view: an item and a line within it. */
public final class Span {
  public int itemIndex;
  public int offset;

  public Span (int itemIndex, int offset) {
    this.itemIndex = itemIndex;
    this.offset = offset;
  }
}
