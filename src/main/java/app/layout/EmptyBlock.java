package app.layout;

import geometry.Point;
import javax.microedition.lcdui.Graphics;

/** The end of a text: no width, one caret stop after the last character, a line's height. */
final class EmptyBlock extends TextElement
{
    private int height;

    EmptyBlock(boolean rtl, int height)
    {
        this.rtl = rtl;
        this.height = height;
    }

    public final TextElement layout(int maxWidth, boolean firstOnLine)
    {
        setSize(0, height);
        return null;
    }

    public final int width()
    { return 1; }

    final int caretX(int i)
    { return 0; }

    public final void paint(Graphics g, Point origin) { }
}
