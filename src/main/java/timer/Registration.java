/*
 * Holds one registry entry in package-private fields, so ListenerRegistry reads and compares them
 * directly.
 */
package timer;

import app.ui.Container;

public final class Registration {
    Class type;
    Container target;
    int flags;

    public Registration(ListenerRegistry registry, Class type, int typeFlags, Container target) {
        this.type = type;
        this.flags = typeFlags;
        this.target = target;
    }
}
