package app.layout;

import geometry.Color;

/**
 * A font with its colours. A background of 16777215 is not filled. leading is added to the
 * font's height to give the height of a line.
 */
public final class FontStyle
{
    public static final FontStyle DEFAULT = new FontStyle(new Font(), Color.text, 16777215, (short)0);

    private Font font;
    public int foreground;
    public int background;
    private short leading;

    FontStyle(Font font, int foreground, int background, short leading)
    {
        this.font = font;
        this.foreground = foreground;
        this.background = background;
        this.leading = leading;
    }

    public final Font getMetrics()
    { return font; }

    final int lineHeight()
    { return font.getHeight() + leading; }
}
