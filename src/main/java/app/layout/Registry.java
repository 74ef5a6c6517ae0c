package app.layout;

import java.util.Hashtable;

/**
 * Named paragraph styles and font items. The two are separate name spaces; an unknown name gives
 * null.
 */
public final class Registry
{
    private static Hashtable styles = new Hashtable();
    private static Hashtable items = new Hashtable();

    private Registry() { }

    public static void createStyle(String name, boolean rightToLeft, byte align,
                                   short padding, short endPadding, short margin)
    { styles.put(name, new Style(rightToLeft, align, padding, endPadding, margin)); }

    public static void putStyle(String name, Style style)
    { styles.put(name, style); }

    public static Style getStyle(String name)
    { return (Style)styles.get(name); }

    public static void createItem(String name, Font font, int foreground, int background, short leading)
    { items.put(name, new FontStyle(font, foreground, background, leading)); }

    public static FontStyle getItem(String name)
    { return (FontStyle)items.get(name); }

    /** The item of a nested element over its parent's: the element's own, else the parent's. */
    public static FontStyle mergeItems(FontStyle over, FontStyle base, boolean inherit)
    { return (over != null) ? over : base; }
}
