/*
 * Maps string keys to Drawables in a Hashtable. A null key returns null without touching the
 * table, which would otherwise throw. store returns the Drawable previously held under that key,
 * or null if there was none.
 */
package app.element;

import java.util.Hashtable;

public final class SkinCache
{
    private Hashtable entries;

    public SkinCache()
    {
        this.entries = new Hashtable(10);
    }

    public final Drawable store(String paramString, Drawable paramDrawable)
    {
        if (paramString == null)
            return null;
        return (Drawable)this.entries.put(paramString, paramDrawable);
    }

    public final Drawable fetch(String paramString)
    {
        if (paramString == null)
            return null;
        return (Drawable)this.entries.get(paramString);
    }
}
