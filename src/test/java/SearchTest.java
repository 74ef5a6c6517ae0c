import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

import ui.MessageBox;

/** Search in the book (command 10): UP searches forward, DOWN backward, the end message closes a pass. */
public class SearchTest {
    static ReaderScreen reader;

    @BeforeClass
    public static void start() throws Exception {
        Phone.start();
        Phone.key(Phone.FIRE);                          // library
        Phone.key(Phone.DOWN);
        Phone.key(Phone.DOWN);
        Phone.key(Phone.FIRE);                          // lantern book page 1
        reader = (ReaderScreen) Phone.current();
        Phone.key(Phone.RIGHT_SOFT);
        Phone.key(Phone.DOWN);
        Phone.key(Phone.FIRE);                          // command 10
        assertTrue(Phone.current() instanceof SettingsScreen);
    }

    /** Presses key until the end message shows; the book pages (1-based) of the matches the view moved to. */
    static Vector pass(int key, String word) throws Exception {
        Vector pages = new Vector();
        for (int i = 0; i < 12 && !(Phone.current() instanceof MessageBox); i++) {
            Phone.key(key);
            while ("WXST".equals(MainMidlet.searchScreen.getDescription()))
                Thread.sleep(20);
            if (Phone.current() instanceof MessageBox)
                break;
            int item = reader.view.getPageIndex();
            assertTrue(reader.view.getDocument().getItem(item).getText().indexOf(word) >= 0);
            pages.addElement(new Integer(reader.session.findEntry(item) + 1));
        }
        assertTrue(Phone.current() instanceof MessageBox);
        Phone.key(Phone.FIRE);                          // closes the end message
        assertTrue(Phone.current() instanceof SettingsScreen);
        return pages;
    }

    @Test
    public void wordOnTwoPagesIsFoundOnBothWaysAndAMissingWordEndsInTheMessage() throws Exception {
        Phone.type("44277722666777");                  // harbor: pages 1 and 3
        Vector forward = pass(Phone.UP, "harbor");
        assertTrue(PaintingTest.highlighted() > 0);     // the matches in view are highlighted
        Vector backward = pass(Phone.DOWN, "harbor");
        for (int i = 0; i < 2; i++) {
            Vector found = i == 0 ? forward : backward;
            assertTrue(found.toString(), found.contains(new Integer(1)) && found.contains(new Integer(3)));
            assertFalse(found.toString(), found.contains(new Integer(2)));
        }
        assertEquals(forward.size(), backward.size());
        Phone.type("******");
        Phone.type("999933227772");                    // zebra
        assertEquals(0, pass(Phone.UP, "zebra").size());
        Phone.type("*****5");                           // j: "just" on page 1, "jumped" on page 3
        assertEquals("[3, 1]", pass(Phone.DOWN, "j").toString()); // from page 1's top, back
        // "harbr", the caret back one, then m, n, o on one key: "harbor" once o replaces n in place
        Phone.type("*****");
        Phone.type("44277722777");
        Phone.key(Phone.RIGHT);
        Phone.type("666");
        assertFalse(pass(Phone.UP, "harbor").isEmpty());
    }
}
