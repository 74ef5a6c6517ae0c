/*
 * Places an image as one box in a line: layout sizes the box to the image, and paint draws the
 * image at that box shifted by the origin.
 */
package app.layout;

import app.element.ImageElement;
import geometry.Dimension;
import geometry.Point;
import javax.microedition.lcdui.Graphics;

/** An image in a line of text. It covers no character. */
final class ImageBlock extends TextElement
{
    private ImageElement image;

    ImageBlock(ImageElement image, boolean rtl)
    {
        this.image = image;
        this.rtl = rtl;
    }

    public final TextElement layout(int maxWidth, boolean firstOnLine)
    {
        Dimension d = image.getImageSize();
        // An image too wide for the rest of the line waits for the next one, but first on a line
        // it is placed anyway.
        if (d.width > maxWidth && !firstOnLine) { return this; }
        setSize(d.width, d.height);
        return null;
    }

    public final int width()
    { return 0; }

    /**
     * With no characters the only caret stop is 0, at the box's right edge for right-to-left.
     */
    final int caretX(int i)
    { return rtl ? bounds.width : 0; }

    public final void paint(Graphics g, Point origin)
    {
        if (image.hasImage())
        { g.drawImage(image.getImage(), origin.x + bounds.x, origin.y + bounds.y, Graphics.TOP | Graphics.LEFT); }
    }
}
