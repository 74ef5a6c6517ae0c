import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;

import app.ui.StackedScreen;

/**
 * Starts MainMidlet in MicroEmulator without a display, as the phone starts it, and presses its keys.
 * One start per test JVM (surefire forks a JVM for each test class).
 */
public class Phone {
    public static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7;

    public static MainMidlet midlet;

    public static MainMidlet start() throws Exception {
        System.setProperty("java.awt.headless", "true");
        org.microemu.app.Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "MainMidlet"});
        midlet = (MainMidlet) MIDletBridge.getCurrentMIDlet();
        for (int i = 0; i < 200 && !(current() instanceof ListScreen); i++)
            Thread.sleep(50);
        return midlet;
    }

    /** The screen that MainMidlet's canvas shows now. */
    public static StackedScreen current() {
        return midlet == null || midlet.display == null ? null : midlet.display.getRootPanel();
    }

    /** Presses and releases a key, then lets the program's timers and tasks run. */
    public static void key(int code) throws InterruptedException {
        DisplayAccess access = MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
        access.keyPressed(code);
        access.keyReleased(code);
        Thread.sleep(150);
    }

    /** Types digits or letters with the phone's number keys ('0'..'9', '*', '#'). */
    public static void type(String keys) throws InterruptedException {
        for (int i = 0; i < keys.length(); i++)
            key(keys.charAt(i));
    }
}
