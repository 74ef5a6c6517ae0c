/*
 * An ImageElement whose image is decoded from an InputStream when it is constructed. An
 * IOException during decoding leaves the image null. load then retries only from resourcePath when
 * that is set, and reports whether an image is now present.
 */
package app.element;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Image;

public final class StreamImage extends ImageElement
{
    private int flags = 0;
    private String resourcePath = null;

    public StreamImage(InputStream paramInputStream)
    {
        try
        {
            this.image = Image.createImage(paramInputStream);
        }
        catch (IOException localIOException)
        {
            this.image = null;
        }
    }

    public final boolean load()
    {
        if (hasImage())
            return true;
        try
        {
            this.image = (this.resourcePath != null) ? Image.createImage(this.resourcePath) : null;
        }
        catch (IOException localIOException)
        {
            this.image = null;
        }
        return hasImage();
    }
}
