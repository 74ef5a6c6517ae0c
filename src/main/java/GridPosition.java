public final class GridPosition {

    int column;
    int row;

    public GridPosition(PageIndex cfg, int column, int row) {
        // Only column and row are kept; the PageIndex argument is not stored.
        this.column = column;
        this.row = row;
    }
}
