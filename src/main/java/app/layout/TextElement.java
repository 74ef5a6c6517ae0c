package app.layout;

import app.element.Util;
import geometry.Dimension;
import geometry.Point;
import geometry.Rect;
import javax.microedition.lcdui.Graphics;

/**
 * A piece of a laid-out line: a word, an image or the end of the text. bounds is its box relative
 * to the line's content start; width() counts the characters it covers.
 */
public abstract class TextElement
{
    public Rect bounds = new Rect();
    /** The text the characters come from; null for elements that are not text. */
    public Object source;
    boolean rtl;
    final Dimension margin = new Dimension();

    /**
     * Fits the element into maxWidth. Returns null when all of it fits, this when nothing does
     * (never when first on the line), or the tail that did not fit.
     */
    public abstract TextElement layout(int maxWidth, boolean firstOnLine);

    public abstract int width();

    public abstract void paint(Graphics g, Point origin);

    /** x of the caret before character i, relative to bounds.x. */
    abstract int caretX(int i);

    /** Width of the blanks that may hang past the line end. */
    int trailing()
    { return 0; }

    public void paintWithItems(Graphics g, Point origin, SelectionRange ranges)
    { paint(g, origin); }

    /** The horizontal space taken on the line. */
    public final Dimension getMargin()
    { return margin; }

    final void setSize(int w, int h)
    {
        margin.width = w;
        bounds.width = w;
        bounds.height = h;
    }

    /** The caret place before character i. */
    public final TextLocation caretAt(int i, Rect bounds)
    {
        i = Util.clamp(i, 0, width());
        TextLocation loc = new TextLocation(0, i);
        loc.position = new Point(bounds.x + caretX(i), bounds.y);
        loc.height = bounds.height;
        return loc;
    }

    /** The caret place nearest to x. */
    public final TextLocation locate(int x, Rect bounds)
    {
        int best = 0;
        int bestDistance = Integer.MAX_VALUE;
        for (int i = 0; i <= width(); i++)
        {
            int d = Math.abs(bounds.x + caretX(i) - x);
            if (d < bestDistance) { best = i; bestDistance = d; }
        }
        return caretAt(best, bounds);
    }
}
