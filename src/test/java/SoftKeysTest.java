import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

import app.ui.TextEditor;

/** Issue 17: soft-key command popup (PickerScreen) and the on-screen keypad (InfoScreen, command 60). */
public class SoftKeysTest {
    @BeforeClass
    public static void start() throws Exception {
        Phone.start();
    }

    /** Label table keys the bottom strip shows now, "left/right". */
    static String labels() {
        HomeScreen h = Phone.midlet.display;
        return (h.leftText == null ? "" : h.leftText.getAttribute("QIRY")) + "/"
                + (h.rightText == null ? "" : h.rightText.getAttribute("QIRY"));
    }

    static int rows(OptionsScreen2 list, int expected) throws InterruptedException {
        for (int i = 0; i < 40 && list.menuList.getSource().getLength() != expected; i++)
            Thread.sleep(50);
        return list.menuList.getSource().getLength();
    }

    @Test
    public void popupCommandRunsAndKeypadKeyReachesTheEditor() throws Exception {
        Phone.key(Phone.FIRE);
        OptionsScreen2 catalog = (OptionsScreen2) Phone.current();
        assertEquals("FEGO/K4", labels());

        // The right label has children: a popup; the left one (17) closes it.
        Phone.key(Phone.RIGHT_SOFT);
        assertTrue(Phone.current() instanceof PickerScreen);
        assertEquals("GERGIP/WIPIGX", labels());
        Phone.key(Phone.LEFT_SOFT);
        assertSame(catalog, Phone.current());
        assertEquals("FEGO/K4", labels());

        // FIRE on the popup's first command (4) opens the catalog's selected row, "lantern book".
        Phone.key(Phone.RIGHT_SOFT);
        Phone.key(Phone.FIRE);
        OptionsScreen2 sub = (OptionsScreen2) Phone.current();
        assertNotSame(catalog, sub);
        assertEquals(5, rows(sub, 5));

        // Popup row 1 is command 60: the keypad opens on key '5'; UP moves to '2', FIRE types its 'a'.
        Phone.key(Phone.RIGHT_SOFT);
        Phone.key(Phone.DOWN);
        Phone.key(Phone.FIRE);
        assertTrue(Phone.current() instanceof InfoScreen);
        assertEquals("GPSWI/", labels());
        Phone.key(Phone.UP);
        Phone.key(Phone.FIRE);
        Phone.key(Phone.LEFT_SOFT);
        assertSame(sub, Phone.current());
        assertEquals("a", ((TextEditor) Phone.midlet.display.getMenu()).getText());
        // The editor filtered the list as typing does: "winter notes" and "lost notes" have no 'a'.
        assertEquals(3, rows(sub, 3));
    }
}
