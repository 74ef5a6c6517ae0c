package app.layout;

import collections.TypedList;
import geometry.Dimension;
import geometry.Rect;

/** One laid-out line: its elements in text order, placed by arrange. */
public final class TextLine extends TypedList
{
    /** The inked part of the line: x and width, and the line's height. */
    public Rect bounds = new Rect();

    public final Rect getBounds()
    { return bounds; }

    public final Dimension getSize()
    { return bounds.getSize(); }

    /** The number of characters on the line. */
    public final int width()
    {
        int n = 0;
        for (int i = 0; i < size(); i++) { n += ((TextElement)get(i)).width(); }
        return n;
    }

    /**
     * Places the elements within width. Align 1 runs left to right from the left edge, 2 right to
     * left from the right edge; 4 (centre) and 8/16 (spread over the gaps) run in the paragraph's
     * direction. Runs of the other direction keep their own reading order.
     */
    public final void arrange(boolean mirrored, byte align, int width)
    {
        int n = size();
        if (n == 0) { return; }
        boolean rtl = align == 2 || (align != 1 && mirrored);
        TextElement[] v = new TextElement[n];
        int total = 0;
        int height = 0;
        int gaps = -1;
        for (int i = 0; i < n; i++)
        {
            TextElement e = (TextElement)get(i);
            v[rtl ? n - 1 - i : i] = e;
            int adv = e.getMargin().width;
            total += adv;
            if (adv > 0) { gaps++; }
            height = Math.max(height, e.bounds.height);
        }
        // v is in visual order, left to right; runs against the line's direction are turned back
        for (int i = 0; i < n; )
        {
            if (v[i].rtl == rtl) { i++; continue; }
            int j = i;
            while (j < n && v[j].rtl != rtl) { j++; }
            for (int a = i, b = j - 1; a < b; a++, b--) { TextElement t = v[a]; v[a] = v[b]; v[b] = t; }
            i = j;
        }
        // blanks after the word at either end hang outside: left of a right-to-left word, right of another
        int left = 0;
        int right = 0;
        for (int i = 0; i < n; i++)
        {
            if (v[i].getMargin().width > 0) { left = v[i].rtl ? v[i].trailing() : 0; break; }
        }
        for (int i = n - 1; i >= 0; i--)
        {
            if (v[i].getMargin().width > 0) { right = v[i].rtl ? 0 : v[i].trailing(); break; }
        }
        int ink = total - left - right;
        int free = width - ink;
        int shift;
        if (align == 1) { shift = 0; }
        else if (align == 2) { shift = free; }
        else if (align == 4 && free > 0) { shift = free / 2; }
        else { shift = rtl ? Math.max(free, 0) : 0; }
        int spread = ((align == 8 || align == 16) && free > 0 && gaps > 0) ? free : 0;
        if (spread > 0) { shift = 0; }
        int x = shift - left;
        int k = -1;
        for (int i = 0; i < n; i++)
        {
            TextElement e = v[i];
            int adv = e.getMargin().width;
            if (adv > 0) { k++; }
            e.bounds.x = x + ((k > 0) ? spread * k / Math.max(gaps, 1) : 0);
            e.bounds.y = height - e.bounds.height;
            e.bounds.width = adv;
            x += adv;
        }
        // a spread gap widens the word whose blanks it follows
        for (int i = 0; i + 1 < n; i++)
        {
            int g = v[i + 1].bounds.x - v[i].bounds.getRight();
            if (g <= 0) { continue; }
            if (!v[i].rtl) { v[i].bounds.width += g; }
            else if (v[i + 1].rtl) { v[i + 1].bounds.x -= g; v[i + 1].bounds.width += g; }
        }
        bounds.set(shift, 0, ink + spread, height);
    }
}
