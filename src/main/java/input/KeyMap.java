/*
 * Defines per-key text lookup for multi-tap input, plus one static registry where callers publish
 * a KeyMap under a name and fetch it later.
 */
package input;

import java.util.Hashtable;

public abstract class KeyMap {
    private static Hashtable registry = new Hashtable();

    public abstract int getLength(int keyId);
    public abstract char charAt(int keyId, int tapIndex);
    public abstract String getText(int keyId);

    //
    // Registry methods
    //

    public static void register(String name, KeyMap map) { registry.put(name, map); }
    /**
     * Returns null for an unregistered name; registering the same name again replaces the earlier
     * map.
     */
    public static KeyMap lookup(String name) { return (KeyMap) registry.get(name); }
}
