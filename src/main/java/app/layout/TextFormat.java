package app.layout;

/**
 * How a text is put in a box: insets that narrow the wrap width, whether it wraps, and the anchor
 * the block is placed with (Graphics anchors).
 */
public final class TextFormat
{
    public static final TextFormat DEFAULT = new TextFormat(0, 0, 0, 0, false, 3);

    public int left, top, right, bottom;
    public boolean wrap;
    public int anchor;

    TextFormat(int left, int top, int right, int bottom, boolean wrap, int anchor)
    {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.wrap = wrap;
        this.anchor = anchor;
    }
}
