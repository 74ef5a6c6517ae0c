package app.layout;

import geometry.Point;

/**
 * A caret place: line, column in the line, its point relative to the line's content start and its
 * height.
 */
public final class TextLocation
{
    public int index;
    public int offset;
    public Point position = new Point();
    public int height;

    public TextLocation() { }

    public TextLocation(int index, int offset)
    {
        this.index = index;
        this.offset = offset;
    }

    public final void reset()
    {
        index = 0;
        offset = 0;
        position = new Point();
    }
}
