import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

public class GoToPageTest {
    static ReaderScreen reader;

    @BeforeClass
    public static void start() throws Exception {
        Phone.start();
        Phone.key(Phone.FIRE);          // main menu: catalog
        for (int i = 0; i < 2; i++)
            Phone.key(Phone.DOWN);
        Phone.key(Phone.FIRE);          // "lantern book page 1"
        reader = (ReaderScreen) Phone.current();
    }

    /** Command 11 from the reader's soft-key menu (its third entry) opens the page-number box. */
    static void openBox() throws Exception {
        assertSame(reader, Phone.current());
        Phone.key(Phone.RIGHT_SOFT);
        Phone.key(Phone.DOWN);
        Phone.key(Phone.DOWN);
        Phone.key(Phone.FIRE);
        assertSame(MenuScreen.instance, Phone.current());
    }

    static int top() {
        return reader.view.getStart().itemIndex;
    }

    @Test
    public void typedPageMovesTheReaderAndAnEmptyOneDoesNot() throws Exception {
        int before = top();
        openBox();
        Phone.key(Phone.FIRE);          // empty: only closes
        assertSame(reader, Phone.current());
        assertEquals(before, top());

        openBox();
        Phone.type("3");
        Phone.key(Phone.FIRE);          // command 13
        assertSame(reader, Phone.current());
        assertEquals(reader.session.entryOffset(2), top());
        assertEquals("Page 3 Back to the harbor", reader.view.getDocument(top()).getText());

        openBox();                      // the box still holds "3": cleared, then "0"
        Phone.key(-8);
        Phone.type("0");
        Phone.key(Phone.FIRE);          // below baseIndex 1: clamped to the first page
        assertEquals(0, top());

        openBox();
        Phone.type("2");
        Phone.key(Phone.LEFT_SOFT);     // cancel (17): closes without moving
        assertSame(reader, Phone.current());
        assertEquals(0, top());
    }
}
