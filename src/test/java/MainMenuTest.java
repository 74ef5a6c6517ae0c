/*
 * Walks the main menu on the emulated phone. At each step it checks the screen class, the
 * label-table keys shown on the two soft keys and the title text, which it reads from private
 * fields by reflection. The walk goes into the catalog and a sub-catalog, back to the menu through
 * the picker, into the settings and out, and into two text pages, ending on the menu's last entry.
 */
import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

import java.lang.reflect.Field;

public class MainMenuTest {
    @BeforeClass
    public static void start() throws Exception {
        Phone.start();
    }

    private static Object field(Object o, Class c, String name) throws Exception {
        // getDeclaredField looks only at c itself, so callers pass the class that declares the
        // field, such as HomeScreen or Label, not the object's runtime class.
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /** The current screen, the label-table keys its soft keys show and the title in the top bar. */
    private static void shows(Class screen, String left, String right, String title) throws Exception {
        // The message shows the actual screen when the class does not match.
        assertTrue(String.valueOf(Phone.current()), screen.isInstance(Phone.current()));
        assertEquals(left, Phone.midlet.display.leftText.getAttribute("QIRY"));
        assertEquals(right, Phone.midlet.display.rightText.getAttribute("QIRY"));
        Object label = field(Phone.midlet.display, HomeScreen.class, "titleLabel");
        assertEquals(title, field(label, app.ui.Label.class, "text"));
    }

    private static String page() {
        return ((XmlContentScreen) Phone.current()).contentView.getDocument().getItem(0).getText();
    }

    @Test
    public void mainMenuOpensItsEntriesAndComesBack() throws Exception {
        ListScreen menu = (ListScreen) Phone.current();
        // Five entries: UP from entry 0 wraps to 4, and DOWN from 4 wraps back to 0.
        assertEquals(5, menu.chapterView.getDocument().size());
        shows(ListScreen.class, "I\\MX", "WIPIGX", "VILEF");
        assertEquals(0, menu.chapterView.getPageIndex());
        Phone.key(Phone.UP);
        assertEquals(4, menu.chapterView.getPageIndex());
        Phone.key(Phone.DOWN);
        assertEquals(0, menu.chapterView.getPageIndex());

        // entry 0: the catalog; into a sub-catalog, back (3) to the catalog, then top (2) from the popup
        Phone.key(Phone.FIRE);
        OptionsScreen2 catalog = (OptionsScreen2) Phone.current();
        shows(OptionsScreen2.class, "FEGO", "K4", "lantern library");
        Phone.key(Phone.FIRE);
        shows(OptionsScreen2.class, "FEGO", "K4", "lantern book");
        Phone.key(Phone.LEFT_SOFT);
        assertSame(catalog, Phone.current());
        // FIRE enters the sub-catalog again and RIGHT_SOFT opens the picker over it; UP then FIRE
        // picks the entry that returns to the top menu.
        Phone.key(Phone.FIRE);
        Phone.key(Phone.RIGHT_SOFT);
        shows(PickerScreen.class, "GERGIP", "WIPIGX", "lantern book");
        Phone.key(Phone.UP);
        Phone.key(Phone.FIRE);
        assertSame(menu, Phone.current());
        shows(ListScreen.class, "I\\MX", "WIPIGX", "VILEF");

        // entry 1: the settings, over the menu; cancel comes back
        Phone.key(Phone.DOWN);
        // On entry 1, RIGHT_SOFT opens the settings over the menu, and LEFT_SOFT cancels back to
        // it.
        Phone.key(Phone.RIGHT_SOFT);
        shows(OptionsScreen.class, "GERGIP", "SO", "WIXXMRK");
        Phone.key(Phone.LEFT_SOFT);
        assertSame(menu, Phone.current());

        // entries 2 and 4: pages 11 and 15 (this language), back returns to the menu
        Phone.key(Phone.DOWN);
        // Entry 2 opens with FIRE; after coming back, two DOWNs reach entry 4, which RIGHT_SOFT
        // opens.
        Phone.key(Phone.FIRE);
        shows(XmlContentScreen.class, "FEGO", "XI\\XQSVI", "EFSYXMRWXMXYXI");
        assertTrue(page(), page().indexOf("Welcome") >= 0);
        Phone.key(Phone.LEFT_SOFT);
        assertSame(menu, Phone.current());
        Phone.key(Phone.DOWN);
        Phone.key(Phone.DOWN);
        Phone.key(Phone.RIGHT_SOFT);
        shows(XmlContentScreen.class, "FEGO", "XI\\XQSVI", "LIPT");
        assertTrue(page(), page().indexOf("Keys") >= 0);
        Phone.key(Phone.LEFT_SOFT);
        shows(ListScreen.class, "I\\MX", "WIPIGX", "VILEF");
        // Coming back leaves entry 4 selected.
        assertEquals(4, menu.chapterView.getPageIndex());
    }
}
