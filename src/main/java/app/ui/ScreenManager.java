/*
 * Single static instance that tracks which Widget is current under a Navigator handler. show
 * switches only when the handler's setMenu accepts the widget. The old widget gets onLeave and
 * repaintSelf before the new one gets onEnter and repaintSelf. refresh syncs with the handler's
 * menu or clears the current widget when there is none, and setHandler runs it.
 */
package app.ui;

public final class ScreenManager {
    private static ScreenManager INSTANCE;
    private Navigator handler;
    private Widget current;
    private KeyDelegate pendingHandler;

    static {
        ScreenManager.INSTANCE = new ScreenManager();
    }

    private ScreenManager() {
        this.handler = null;
        this.current = null;
    }

    public static boolean show(final Widget widget) {
        if (widget != null) {
            // A focused widget only gets onEnter again; the current widget and the handler stay
            // untouched.
            if (widget.isFocused()) {
                widget.onEnter();
                return true;
            }
            if (ScreenManager.INSTANCE.handler != null && ScreenManager.INSTANCE.handler.setMenu(widget)) {
                if (ScreenManager.INSTANCE.current != null) {
                    ScreenManager.INSTANCE.current.onLeave();
                    ScreenManager.INSTANCE.current.repaintSelf();
                }
                ScreenManager.INSTANCE.current = widget;
                if (ScreenManager.INSTANCE.current != null) {
                    ScreenManager.INSTANCE.current.onEnter();
                    ScreenManager.INSTANCE.current.repaintSelf();
                }
                return true;
            }
            // Hand the widget to the top-most ancestor if that is a navigator.
            Widget root;
            if ((root = widget.parent) != null) {
                while (root.parent != null) {
                    root = root.parent;
                }
            }
            // The root's setMenu result is ignored: show returns false and the current widget does
            // not change.
            if (root != null && root instanceof Navigator) {
                ((Navigator)root).setMenu(widget);
            }
        }
        else {
            if (ScreenManager.INSTANCE.current != null) {
                ScreenManager.INSTANCE.current.onLeave();
                ScreenManager.INSTANCE.current.repaintSelf();
            }
            ScreenManager.INSTANCE.current = null;
        }
        return false;
    }

    public static Widget getCurrent() {
        return ScreenManager.INSTANCE.current;
    }

    public static void setHandler(final Navigator handler) {
        ScreenManager.INSTANCE.handler = handler;
        refresh();
    }

    public static void refresh() {
        final Navigator handler;
        // tryMove(true, true) is asked only when the handler has no menu; if it succeeds, whatever
        // getMenu then returns is shown.
        if ((handler = ScreenManager.INSTANCE.handler) != null && (handler.getMenu() != null || handler.tryMove(true, true))) {
            show(handler.getMenu());
        }
        else {
            show((Widget)null);
        }
        ScreenManager.INSTANCE.pendingHandler = null;
    }
}
