package app.layout;

/**
 * Colours by character: a foreground and a background for each character of a text, used from
 * the front as the text is painted. A colour of 16777215 (no colour) keeps the text's own.
 */
public final class SelectionRange
{
    private int[] foregrounds = new int[0];
    private int[] backgrounds = new int[0];
    private int head;

    public final void setAll(int length, int foreground, int background)
    {
        foregrounds = new int[length];
        backgrounds = new int[length];
        head = 0;
        setRange(0, length, foreground, background);
    }

    public final void setRange(int from, int to, int foreground, int background)
    {
        for (int i = Math.max(from, 0); i < to && head + i < foregrounds.length; i++)
        {
            foregrounds[head + i] = foreground;
            backgrounds[head + i] = background;
        }
    }

    public final void removeLeading(int chars)
    { head += chars; }

    final int foreground(int k, int otherwise)
    { return (head + k < foregrounds.length && foregrounds[head + k] != 16777215) ? foregrounds[head + k] : otherwise; }

    final int background(int k, int otherwise)
    { return (head + k < backgrounds.length && backgrounds[head + k] != 16777215) ? backgrounds[head + k] : otherwise; }
}
