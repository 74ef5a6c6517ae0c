/*
 * Process-wide lookup of Drawables by name. One static instance is built when the class loads; it
 * holds a single SkinCache, registered under a fixed skin name and made current. The static lookup
 * and register calls forward to that current cache, and return null when no cache is set.
 */
package app.element;

import java.util.Hashtable;

public final class SkinRegistry
{
    private static final SkinRegistry instance = new SkinRegistry();
    private Hashtable skins;
    private SkinCache current;

    public SkinRegistry()
    {
        this.skins = new Hashtable();
        SkinCache localSkinCache = new SkinCache();
        this.skins.put("PersiaSkin", localSkinCache);
        this.current = localSkinCache;
    }

    public static Drawable lookup(String paramString)
    {
        if (instance.current != null)
            return instance.current.fetch(paramString);
        return null;
    }

    public static Drawable register(String paramString, Drawable paramDrawable)
    {
        if (instance.current == null)
            return null;
        return instance.current.store(paramString, paramDrawable);
    }
}
