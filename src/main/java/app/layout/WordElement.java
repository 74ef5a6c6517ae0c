/*
 * Measures, breaks and paints one word of a run. layout fits the word and its blanks into the line
 * width, splitting a word too long for any line. caretX and trailing measure with the same font as
 * layout. Painting fills the background and then draws the glyphs, one character at a time when
 * colours vary by character or the word runs right to left.
 */
package app.layout;

import geometry.Point;
import javax.microedition.lcdui.Graphics;
import painting.Painter;

/**
 * A word with the blanks after it. Right-to-left words are drawn a character at a time from the
 * right edge of the box.
 */
final class WordElement extends TextElement
{
    private String text;
    private int start;
    private int end;
    private FontStyle font;

    WordElement(String text, int start, int end, FontStyle font, boolean rtl)
    {
        this.text = text;
        this.start = start;
        this.end = end;
        this.font = font;
        this.rtl = rtl;
        source = text;
    }

    public final TextElement layout(int maxWidth, boolean firstOnLine)
    {
        Font f = font.getMetrics();
        int len = end - start;
        int ink = ink();
        int w = f.substringWidth(text, start, len);
        TextElement tail = null;
        if (w > maxWidth)
        {
            // If only the trailing blanks overflow, the word still fits and its width is clamped
            // so the blanks hang at the line end: ink 40, with blanks 46, maxWidth 42 gives width
            // 42.
            if (f.substringWidth(text, start, ink) <= maxWidth) { w = Math.max(0, maxWidth); }
            else if (!firstOnLine) { return this; }
            else
            {
                // too long for a line of its own: split it
                int k = ink;
                // Drops characters from the end until the prefix fits, always keeping one so each
                // line takes at least one character.
                while (k > 1 && f.substringWidth(text, start, k) > maxWidth) { k--; }
                if (k < len)
                {
                    // The rest of the characters become a new element, returned as the tail, and
                    // this one is cut to k characters.
                    tail = new WordElement(text, start + k, end, font, rtl);
                    end = start + k;
                }
                w = f.substringWidth(text, start, end - start);
            }
        }
        setSize(w, font.lineHeight());
        return tail;
    }

    public final int width()
    { return end - start; }

    final int trailing()
    {
        // The laid-out width less the ink's width, so blanks clamped by layout hang only as far as
        // the line allowed.
        return Math.max(0, margin.width - font.getMetrics().substringWidth(text, start, ink()));
    }

    /** The number of characters before the trailing blanks. */
    private int ink()
    {
        int ink = end - start;
        while (ink > 0 && text.charAt(start + ink - 1) == ' ') { ink--; }
        return ink;
    }

    final int caretX(int i)
    {
        int w = font.getMetrics().substringWidth(text, start, i);
        return rtl ? bounds.width - w : w;
    }

    public final void paint(Graphics g, Point origin)
    { paintWithItems(g, origin, null); }

    public final void paintWithItems(Graphics g, Point origin, SelectionRange ranges)
    {
        Font f = font.getMetrics();
        int x = origin.x + bounds.x;
        int y = origin.y + bounds.y;
        // Fast path: one fill and one draw for a left-to-right word with no colours by character.
        if (ranges == null && !rtl)
        {
            Painter.fillRect(g, x, y, bounds.width, bounds.height, font.background);
            f.draw(g, text, start, end - start, x, y, bounds.height, font.foreground);
            return;
        }
        int at = 0;
        for (int k = 0; k < end - start; k++)
        {
            int cw = f.charWidth(text.charAt(start + k));
            // Right-to-left glyphs go leftward from the right edge, each placed at that edge minus
            // the widths already drawn and its own width.
            int cx = rtl ? x + bounds.width - at - cw : x + at;
            int fg = font.foreground;
            int bg = font.background;
            if (ranges != null)
            {
                fg = ranges.foreground(k, fg);
                bg = ranges.background(k, bg);
            }
            Painter.fillRect(g, cx, y, cw, bounds.height, bg);
            f.draw(g, text, start + k, 1, cx, y, bounds.height, fg);
            at += cw;
        }
    }
}
