/*
 * Makes an image a paragraph run with empty text, so paragraph text skips it; fill adds one
 * ImageBlock and leaves the direction unchanged.
 */
package app.layout;

import app.element.ImageElement;
import java.util.Vector;

/** An image in a paragraph. */
final class ImageRun extends TextRun
{
    private ImageElement image;

    ImageRun(ImageElement image)
    {
        super("", null);
        this.image = image;
    }

    boolean fill(Vector out, boolean mirrored, boolean dir)
    {
        out.addElement(new ImageBlock(image, dir));
        return dir;
    }
}
