/*
 * Checks that font level and language chosen on the settings screen apply at once, survive a
 * cancelled second visit, and come back at a later start. The test drives MainMidlet with Phone
 * key presses and reads the two toggle groups through checked(). It then exits through the soft
 * keys, and newStart loads MainMidlet and AppConfig anew in the same emulator, which shares the
 * in-memory record stores. The fresh AppConfig's getters are read by reflection.
 */
import static org.junit.Assert.*;

import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Enumeration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;

import app.ui.Menu;
import app.ui.ToggleItem;

public class SettingsTest {
    @BeforeClass
    public static void start() throws Exception {
        Phone.start();
    }

    /** The type of the one checked toggle of each framed group of the settings screen; -1 when not exactly one. */
    static String checked() {
        // Builds one number per group, space separated, e.g. "1 1" for two groups that each have
        // type 1 checked; trim drops the last space.
        String s = "";
        for (Enumeration e = Phone.current().children(); e.hasMoreElements();) {
            Menu group = (Menu) e.nextElement();
            int n = 0;
            for (Enumeration t = group.children(); t.hasMoreElements();)
                n += ((ToggleItem) t.nextElement()).isChecked() ? 1 : 0;
            // Uses getCheckedItem's type only when exactly one toggle is checked, so a group with
            // none or several checked gives -1.
            s += (n == 1 ? group.getCheckedItem().getType() : -1) + " ";
        }
        return s.trim();
    }

    /** A new start of the program in this emulator: MainMidlet's classes loaded afresh, the record stores kept. */
    static Class newStart() throws Exception {
        URL classes = MainMidlet.class.getProtectionDomain().getCodeSource().getLocation();
        // Loads child-first: the program's classes are defined again from the same location, so
        // their static state starts fresh, while classes not found there go to the parent;
        // findLoadedClass keeps a class from being defined twice.
        ClassLoader fresh = new URLClassLoader(new URL[] {classes}, MainMidlet.class.getClassLoader()) {
            protected synchronized Class loadClass(String name, boolean resolve) throws ClassNotFoundException {
                Class c = findLoadedClass(name);
                try {
                    return c != null ? c : findClass(name);
                } catch (ClassNotFoundException e) {
                    return super.loadClass(name, resolve);
                }
            }
        };
        // startMidlet is not public, so reflection calls it on the running emulator with the
        // freshly loaded MainMidlet class.
        Method start = Common.class.getDeclaredMethod("startMidlet", Class.class, MIDletAccess.class);
        start.setAccessible(true);
        start.invoke(MIDletBridge.getMicroEmulator(), fresh.loadClass("MainMidlet"), MIDletBridge.getMIDletAccess());
        return fresh.loadClass("AppConfig");
    }

    static void keys(int... codes) throws Exception {
        for (int code : codes)
            Phone.key(code);
    }

    static Object get(Class config, String getter) throws Exception {
        // Static getters take a null receiver; the int comes back boxed, so assertEquals compares
        // it with a boxed Integer.
        return config.getMethod(getter).invoke(null);
    }

    @Test
    public void fontLevelAndLanguageApplyAndComeBackAtTheNextStart() throws Exception {
        assertEquals(1, AppConfig.getFontLevel());
        assertEquals(1, AppConfig.getLanguage());
        assertEquals(16, AppConfig.getLineHeight());
        Phone.key(Phone.DOWN);
        Phone.key(Phone.FIRE);
        assertTrue(Phone.current() instanceof OptionsScreen);
        assertEquals("1 1", checked());
        keys(Phone.DOWN, Phone.DOWN, Phone.FIRE, Phone.DOWN, Phone.DOWN, Phone.FIRE);
        assertEquals("2 0", checked());
        Phone.key(Phone.RIGHT_SOFT); // 25 applies
        assertTrue(Phone.current() instanceof ListScreen);
        assertEquals(2, AppConfig.getFontLevel());
        // Level 2 raises the line height from 16 to 18.
        assertEquals(18, AppConfig.getLineHeight()); // file 6: height 27
        assertEquals(0, AppConfig.getLanguage());
        assertEquals("JEVWM", AppConfig.getLanguageName());

        assertEquals(0, ((ListScreen) Phone.current()).chapterView.getPageIndex()); // rebuilt
        keys(Phone.DOWN, Phone.FIRE); // 17 leaves the settings unchanged
        keys(Phone.UP, Phone.FIRE);
        assertFalse("2 0".equals(checked()));
        Phone.key(Phone.LEFT_SOFT);
        assertTrue(Phone.current() instanceof ListScreen);
        assertEquals(2, AppConfig.getFontLevel());
        assertEquals(0, AppConfig.getLanguage());

        Phone.key(Phone.LEFT_SOFT); // 1: exit? yes stores the settings
        Phone.key(Phone.RIGHT_SOFT);
        Phone.key(Phone.FIRE);
        // Must follow the exit above, because the new start reads only what that exit stored.
        Class config = newStart();
        // Shows that the loader defined its own AppConfig rather than taking the parent's.
        assertNotSame(AppConfig.class, config);
        assertEquals(2, get(config, "getFontLevel"));
        assertEquals(0, get(config, "getLanguage"));
        assertEquals(18, get(config, "getLineHeight"));
    }
}
