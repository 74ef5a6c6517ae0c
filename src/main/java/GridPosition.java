public final class GridPosition {

    int start;
    int length;

    public GridPosition(PageIndex cfg, int start, int length) {
        // Only start and length are kept; the PageIndex argument is not stored.
        this.start = start;
        this.length = length;
    }
}
