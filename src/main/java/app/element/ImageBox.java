/*
 * Paints an ImageElement into a rectangle through Painter.drawImage, with an optional background
 * fill and an anchor that decides where the image sits.
 */
package app.element;

import geometry.Rect;
import painting.Painter;

import javax.microedition.lcdui.Graphics;

public final class ImageBox
    implements Drawable
{
    private ImageElement source;
    private int tint;
    private int anchor;

    public ImageBox(ImageElement paramImageElement)
    {
        // A background of 16777215 makes Painter skip the fill, so only the image is painted.
        this(paramImageElement, 16777215);
    }

    public ImageBox(ImageElement paramImageElement, int paramInt)
    {
        // Default anchor 20, the MIDP value of TOP | LEFT.
        this(paramImageElement, paramInt, 20);
    }

    public ImageBox(ImageElement paramImageElement, int paramInt1, int paramInt2)
    {
        this.source = paramImageElement;
        this.tint = paramInt1;
        this.anchor = paramInt2;
    }

    public final void draw(Graphics paramGraphics, Rect paramRect)
    {
        // The image is loaded on first use, and if loading fails nothing is drawn, not even the
        // background.
        if ((this.source.hasImage()) || (this.source.load()))
            Painter.drawImage(paramGraphics, this.source.getImage(), paramRect, this.tint, this.anchor);
    }

    public final void setAnchor(int paramInt)
    {
        this.anchor = paramInt;
    }
}
