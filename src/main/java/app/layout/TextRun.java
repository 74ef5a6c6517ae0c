package app.layout;

import graphics.TextDirection;
import java.util.Vector;

/**
 * A run of text in one font. fill splits it into words (each with the blanks after it); a word
 * with no letter keeps the direction of the word before it.
 */
class TextRun
{
    final String text;
    private FontStyle font;

    TextRun(String text, FontStyle font)
    {
        this.text = text;
        this.font = font;
    }

    /** Appends the run's elements; dir is the direction so far, the result the direction after. */
    boolean fill(Vector out, boolean mirrored, boolean dir)
    {
        int n = text.length();
        int i = 0;
        while (i < n)
        {
            int j = i;
            while (j < n && text.charAt(j) != ' ') { j++; }
            while (j < n && text.charAt(j) == ' ') { j++; }
            byte d = TextDirection.detect(text.substring(i, j));
            if (d != 0) { dir = (d == 2); }
            out.addElement(new WordElement(text, i, j, font, dir));
            i = j;
        }
        return dir;
    }
}
