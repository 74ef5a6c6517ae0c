package app.layout;

/**
 * Paragraph style: direction, alignment (1 left, 2 right, 4 centre, 8 justify, 16 stretch), the
 * start and end insets and the gap between lines.
 */
public final class Style
{
    public boolean rightToLeft;
    private byte align;
    private short padding;
    private short endPadding;
    private short margin;

    Style(boolean rightToLeft, byte align, short padding, short endPadding, short margin)
    {
        this.rightToLeft = rightToLeft;
        this.align = align;
        this.padding = padding;
        this.endPadding = endPadding;
        this.margin = margin;
    }

    /** Justified, inset by padding on both sides. */
    public Style(boolean rightToLeft, short padding)
    { this(rightToLeft, (byte)8, padding, padding, (short)0); }

    public static Style createStyle(boolean rightToLeft, byte align)
    { return new Style(rightToLeft, align, (short)0, (short)0, (short)0); }

    public final boolean isMirrored()
    { return rightToLeft; }

    public final byte getAlign()
    { return align; }

    public final int getPadding()
    { return padding; }

    public final int getEndPadding()
    { return endPadding; }

    public final int getMargin()
    { return margin; }
}
