package persiasoft.microedition.midlet;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

/**
 * Base of the application's MIDlet: gives the rest of the program its display and reports errors.
 */
public abstract class PersiaMidlet extends MIDlet {
    private static PersiaMidlet instance;

    protected PersiaMidlet() { instance = this; }

    public static Display getDisplay() { return (instance != null) ? Display.getDisplay(instance) : null; }

    /**
     * The displayable on the screen. Some devices show a displayable a moment after setCurrent
     * (the emulator does it on its event thread), so this waits up to a second for one to appear.
     */
    public static Displayable getCurrentDisplayable() {
        Display display = getDisplay();
        for (int i = 0; display != null && display.getCurrent() == null && i < 50; i++) {
            try { Thread.sleep(20); } catch (InterruptedException e) { break; }
        }
        return (display != null) ? display.getCurrent() : null;
    }

    /** Logs an error. */
    public static void logError(String where, Exception e) {
        System.out.println(where + ": " + e);
        e.printStackTrace();
    }
}
