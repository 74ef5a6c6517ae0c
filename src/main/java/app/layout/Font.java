package app.layout;

import java.io.InputStream;
import javax.microedition.lcdui.Graphics;

/**
 * A device font and the line height the screens lay out with. A font file holds four ASCII
 * numbers separated by blanks: face, style and size (javax.microedition.lcdui.Font values) and the
 * height.
 */
public final class Font
{
    private javax.microedition.lcdui.Font font;
    private int height;

    Font()
    {
        font = javax.microedition.lcdui.Font.getDefaultFont();
        height = font.getHeight();
    }

    public static Font load(String path)
    {
        Font f = new Font();
        f.reload(path);
        return f;
    }

    /** Swaps the font in place, so every FontStyle holding this object follows. */
    public final void reload(String path)
    {
        int[] v = new int[4];
        int n = 0;
        try
        {
            InputStream in = Font.class.getResourceAsStream(path);
            int c;
            boolean inNumber = false;
            while (n < 4 && (c = in.read()) != -1)
            {
                if (c >= '0' && c <= '9') { v[n] = v[n] * 10 + c - '0'; inNumber = true; }
                else if (inNumber) { n++; inNumber = false; }
            }
            if (inNumber) { n++; }
            in.close();
        }
        catch (Exception e) { }
        if (n < 4) { return; }
        font = javax.microedition.lcdui.Font.getFont(v[0], v[1], v[2]);
        height = v[3];
    }

    public final int getHeight()
    { return height; }

    final int charWidth(char c)
    { return font.charWidth(c); }

    final int substringWidth(String s, int start, int len)
    { return font.substringWidth(s, start, len); }

    /** Draws the characters centred in a line of the given height. */
    final void draw(Graphics g, String s, int start, int len, int x, int y, int lineHeight, int color)
    {
        g.setFont(font);
        g.setColor(color);
        g.drawSubstring(s, start, len, x, y + (lineHeight - font.getHeight()) / 2, Graphics.TOP | Graphics.LEFT);
    }
}
