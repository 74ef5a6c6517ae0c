/*
 * Draws a rounded rectangle inset from the given area: first an optional solid fill, then a number
 * of rounded outlines. The fill color, inset and line settings are fields of the base class.
 */
package app.element;

import geometry.Rect;
import painting.Painter;

import javax.microedition.lcdui.Graphics;

public final class RoundedBox extends XmlParser
{
    private int arcWidth;
    private int arcHeight;

    public RoundedBox(int paramInt1, int paramInt2, int paramInt3, int paramInt4)
    {
        super(paramInt1, paramInt2);
        this.arcWidth = paramInt3;
        this.arcHeight = paramInt4;
    }

    public final void draw(Graphics paramGraphics, Rect paramRect)
    {
        Rect localRect = new Rect(paramRect);
        // The inset is applied once here and is shared by the fill and the outlines.
        localRect.advance(this.spacing);
        // 16777215 means "no fill"
        if (this.fillColor != 16777215)
        {
            int color = paramGraphics.getColor();
            paramGraphics.setColor(this.fillColor);
            paramGraphics.fillRoundRect(localRect.x, localRect.y, localRect.width, localRect.height, this.arcWidth, this.arcHeight);
            // Puts back the caller's color so later drawing is unaffected.
            paramGraphics.setColor(color);
        }
        // Draws lines.count outlines, each one advance(1) further, in color lines.start with
        // stroke lines.step.
        for (int i = 0; i < this.lines.count; i++)
        {
            Painter.drawRoundRectOutline(paramGraphics, localRect, this.arcWidth, this.arcHeight, this.lines.start, this.lines.step);
            localRect.advance(1);
        }
    }

    public final void setInset(int inset)
    {
        this.spacing = inset;
    }
}
