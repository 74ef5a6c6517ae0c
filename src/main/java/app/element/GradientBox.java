/*
 * Paints a gradient background and then a stack of outlines into a rectangle. The constructor
 * builds a GradientSpec from the byte direction and two ints, and builds a Sequence from the
 * outline color and count. draw reads both and never changes them. Direction 16 draws nested
 * rectangle outlines, and any other direction draws straight lines shifted one pixel per step; in
 * both cases the start and end positions act as percentages of the number of steps.
 */
package app.element;

import geometry.Point;
import geometry.Rect;
import painting.Painter;

import javax.microedition.lcdui.Graphics;

public final class GradientBox
    implements Drawable
{
    private Sequence sequence;
    private GradientSpec gradient;

    public GradientBox(byte paramByte, int paramInt1, int paramInt2)
    {
        // With these defaults the outline color is 16777215 and the count is 0, so draw paints no
        // outline at all.
        this(paramByte, paramInt1, paramInt2, 0, 0, 16777215, 0, 0);
    }

    public GradientBox(byte paramByte, int paramInt1, int paramInt2, int paramInt3, int paramInt4, int paramInt5, int paramInt6, int paramInt7)
    {
        this.gradient = new GradientSpec(paramByte, paramInt1, paramInt2);
        // Outline color and count come from paramInt5 and paramInt6, and the stroke step is fixed
        // at 0, the SOLID style of Graphics.
        this.sequence = new Sequence(paramInt5, paramInt6, 0);
    }

    public final void draw(Graphics paramGraphics, Rect paramRect)
    {
        // Working copy that the outline passes at the end move with advance.
        Rect localRect1 = new Rect(paramRect);
        Rect localRect2 = null;
        if (this.gradient.direction() != 16)
        {
            // Linear gradient: one line per step, moved along the direction
            int i = this.gradient.startColor();
            int j = this.gradient.endColor();
            int k = this.gradient.startPos();
            int m = this.gradient.endPos();
            int n = 0;
            Point localPoint1 = null;
            Point localPoint2 = null;
            Point localPoint3 = new Point();
            // Each direction sets the step count n (the width or the height), the two endpoints of
            // the first line, and the one-pixel shift applied after every line.
            switch (this.gradient.direction())
            {
            case 1:
                n = paramRect.width;
                localPoint1 = paramRect.origin();
                localPoint2 = paramRect.bottomLeft();
                localPoint3.translate(-1, 0);
                break;
            case 2:
                n = paramRect.height;
                localPoint1 = paramRect.topRight();
                localPoint2 = paramRect.bottomLeft();
                localPoint3.translate(0, -1);
                break;
            case 4:
                n = paramRect.width;
                localPoint1 = paramRect.bottomRight();
                localPoint2 = paramRect.topRight();
                localPoint3.translate(1, 0);
                break;
            case 8:
                n = paramRect.height;
                localPoint1 = paramRect.topRight();
                localPoint2 = paramRect.origin();
                localPoint3.translate(0, 1);
                break;
            case 16:
                n = paramRect.height / 2;
                localPoint3.translate(0, 1);
            }
            int i1;
            int i2;
            if (k != m)
            {
                i1 = k * n / 100;
                i2 = m * n / 100;
            }
            else
            {
                i1 = 0;
                i2 = n;
            }
            int i3 = i2 - i1;
            for (int i4 = 0; i4 < n; i4++)
            {
                if (i4 < i1)
                    Painter.drawSegment(paramGraphics, localPoint1, localPoint2, i, 0);
                else if (i4 >= i2)
                    Painter.drawSegment(paramGraphics, localPoint1, localPoint2, j, 0);
                else
                    Painter.drawSegment(paramGraphics, localPoint1, localPoint2, Painter.blendColor(i, j, i3 * (i3 - 1 - (i4 - i1)) / Math.max(i3 - 1, 1), i3), 0);
                // Both endpoints move in place by the step vector, giving the next parallel line.
                localPoint1.add(localPoint3);
                localPoint2.add(localPoint3);
            }
        }
        else
        {
            // Direction 16: nested rectangle outlines
            int i = this.gradient.startColor();
            int j = this.gradient.endColor();
            int k = this.gradient.startPos();
            int m = this.gradient.endPos();
            localRect2 = new Rect(paramRect);
            // One outline per step, and the step count is half the larger side plus one, so a 40
            // by 20 rectangle gets 21 outlines.
            int n = Math.max(paramRect.width, paramRect.height) / 2 + 1;
            int i1 = 0;
            int i2 = 0;
            if (k != m)
            {
                i1 = k * n / 100;
                i2 = m * n / 100;
            }
            else
            {
                i1 = 0;
                i2 = n;
            }
            int i3 = i2 - i1;
            for (int i4 = 0; i4 < n; i4++)
            {
                if (i4 < i1)
                    Painter.drawRectOutline(paramGraphics, localRect2, i, 0);
                else if (i4 >= i2)
                    Painter.drawRectOutline(paramGraphics, localRect2, j, 0);
                else
                    Painter.drawRectOutline(paramGraphics, localRect2, Painter.blendColor(i, j, i3 * (i3 - 1 - (i4 - i1)) / Math.max(i3 - 1, 1), i3), 0);
                localRect2.advance(1);
            }
        }
        // Outline from the sequence: sequence.start is the color and sequence.step the stroke
        // style, drawn sequence.count times, each pass one step further in.
        localRect1.set(paramRect);
        for (int i = 0; i < this.sequence.count; i++)
        {
            Painter.drawRectOutline(paramGraphics, localRect1, this.sequence.start, this.sequence.step);
            localRect1.advance(1);
        }
    }
}
