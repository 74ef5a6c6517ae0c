import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ReaderTest {
    @BeforeClass
    public static void start() throws Exception {
        Phone.start();
    }

    /** Opens row n of the current catalog list (FIRE runs the right soft key's command 4). */
    static void open(int row) throws Exception {
        OptionsScreen2 list = (OptionsScreen2) Phone.current();
        while (list.menuList.getSelected() != row)
            Phone.key(Phone.DOWN);
        Phone.key(Phone.FIRE);
    }

    /** The book page (0-based) of the item shown at the top (or bottom) of the reader. */
    static int page(ReaderScreen r, boolean top) {
        return r.session.findEntry(top ? r.view.getStart().itemIndex : r.view.getEnd().itemIndex);
    }

    static String text(ReaderScreen r, boolean top) {
        return r.view.getDocument(top ? r.view.getStart().itemIndex : r.view.getEnd().itemIndex).getText();
    }

    /** Whether PageIndex's page cache holds the book page (0-based). */
    static boolean cached(ReaderScreen r, int page) throws Exception {
        java.lang.reflect.Field f = PageIndex.class.getDeclaredField("pageCache");
        f.setAccessible(true);
        CachedPage[] cache = (CachedPage[]) f.get(r.session);
        for (int i = 0; i < cache.length; i++)
            if (cache[i] != null && cache[i].pageIndex == page) return true;
        return false;
    }

    /** Runs first (name order): the book is not open yet. */
    @Test
    public void bookLoadsLaterPagesAsTheViewReachesThem() throws Exception {
        Phone.key(Phone.FIRE);          // main menu: catalog
        open(0);                        // "lantern book"
        open(0);                        // "page 1 the harbor"
        ReaderScreen reader = (ReaderScreen) Phone.current();
        assertEquals(0, page(reader, false));
        assertTrue(cached(reader, 0));
        assertFalse(cached(reader, 2));

        for (int i = 0; i < 60 && page(reader, false) < 2; i++)
            Phone.key(Phone.DOWN);
        assertTrue(cached(reader, 2));

        for (int i = 0; i < 3; i++)
            Phone.key(Phone.LEFT_SOFT); // back to the main menu
        assertTrue(Phone.current() instanceof ListScreen);
    }

    @Test
    public void bookOpensAtTheAskedPageAndLaterPagesAreReached() throws Exception {
        Phone.key(Phone.FIRE);          // main menu: catalog
        open(0);                        // "lantern book": its sub-catalog
        open(1);                        // "page 2 the orchard"
        assertTrue(Phone.current() instanceof ReaderScreen);
        ReaderScreen reader = (ReaderScreen) Phone.current();
        assertEquals("lantern book", reader.getValue());
        assertEquals(1, page(reader, true));
        assertTrue(text(reader, true).indexOf("orchard") >= 0);

        for (int i = 0; i < 60 && page(reader, false) < 2; i++)
            Phone.key(Phone.DOWN);      // line by line down to page 3
        assertEquals(2, page(reader, false));
        assertEquals("Page 3 Back to the harbor", text(reader, false));

        Phone.key(Phone.LEFT_SOFT);     // back to the sub-catalog
        assertTrue(Phone.current() instanceof OptionsScreen2);
        open(0);                        // same book again, "page 1 the harbor"
        assertSame(reader, Phone.current());
        assertEquals(0, page(reader, true));
        assertTrue(text(reader, true).indexOf("harbor") >= 0);
    }

    /** Runs last, in the reader: a page past the end is taken as the last one. */
    @Test
    public void pagePastTheEndShowsTheLast() throws Exception {
        ReaderScreen reader = (ReaderScreen) Phone.current();
        int last = reader.view.getPageCount() - 1;
        reader.view.moveTo(last + 5, 0, (byte) 2);
        assertEquals(last, reader.view.getEnd().itemIndex);
    }
}
