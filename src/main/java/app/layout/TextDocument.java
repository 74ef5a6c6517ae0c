package app.layout;

import app.element.ImageElement;
import app.element.StreamImage;
import geometry.Dimension;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Vector;

/** One paragraph: its style and its runs of text and images. */
public final class TextDocument
{
    private Style root;
    private Vector runs = new Vector();

    public TextDocument(Style root)
    { this.root = root; }

    public final Style getStyle()
    { return root; }

    public final Enumeration elements()
    { return runs.elements(); }

    public final void appendText(String text, FontStyle font)
    { runs.addElement(new TextRun(text, font)); }

    /** Adds the image at a resource path; a missing image adds nothing. */
    public final void appendImage(String path, int flags)
    {
        InputStream in = TextDocument.class.getResourceAsStream(path);
        if (in != null) { addImage(new StreamImage(in)); }
    }

    public final void addImage(ImageElement image)
    { runs.addElement(new ImageRun(image)); }

    /** The text of all runs; images add nothing. */
    public final String getText()
    {
        StringBuffer b = new StringBuffer();
        for (int i = 0; i < runs.size(); i++) { b.append(((TextRun)runs.elementAt(i)).text); }
        return b.toString();
    }

    public final int length()
    { return getText().length(); }

    /** The gap between lines. */
    public final Dimension getMargin()
    { return new Dimension(0, root.getMargin()); }
}
