import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.Iterator;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

import app.layout.FontStyle;
import app.layout.LayoutBlock;
import app.layout.Registry;
import app.ui.ScrollAnimator;
import geometry.Point;
import geometry.Rect;
import stream.ByteArraySource;
import stream.LineReader;
import text.ItemList;
import text.StringSource;

/** Issue 11: browse the catalog, filter it by multi-tap, open a sub-catalog and a text page, back. */
public class CatalogTest {
    @BeforeClass
    public static void start() throws Exception {
        Phone.start();
    }

    /** The list's visible rows once the filter worker has settled on the expected count. */
    static String rows(OptionsScreen2 list, int expected) throws InterruptedException {
        StringSource src = list.menuList.getSource();
        for (int i = 0; i < 40 && src.getLength() != expected; i++) {
            Thread.sleep(50);
            src = list.menuList.getSource();
        }
        String r = "";
        for (int i = 0; i < src.getLength(); i++)
            r += src.getText(i, 0) + "|";
        return r;
    }

    @Test
    public void filterOpenSubCatalogAndTextPageAndBack() throws Exception {
        Phone.key(Phone.FIRE);
        OptionsScreen2 catalog = (OptionsScreen2) Phone.current();
        assertEquals("lantern library", catalog.getValue());
        assertEquals("lantern book|garden notes|lantern book page 1|lantern book page 3|", rows(catalog, 4));

        // "66" within the tap timeout is one 'n'; after the timeout "666" adds an 'o': "no".
        Phone.type("66");
        Thread.sleep(1200);
        Phone.type("666");
        assertEquals("garden notes|", rows(catalog, 1));

        // The filtered row 0 is row 1 of the catalog: a text page, titled with the entry's text.
        Phone.key(Phone.FIRE);
        assertTrue(Phone.current() instanceof XmlContentScreen);
        XmlContentScreen page = (XmlContentScreen) Phone.current();
        assertEquals("garden notes", page.getValue());
        assertTrue(page.contentView.getDocument().size() > 1);
        int top = page.contentView.getOffsetY();
        Phone.key(Phone.DOWN);
        assertTrue(page.contentView.getOffsetY() > top);

        Phone.key(Phone.LEFT_SOFT);
        assertSame(catalog, Phone.current());
        Phone.key(-8);
        Phone.key(-8);
        assertEquals(4, rows(catalog, 4).split("\\|").length);

        // Row 0 is a sub-catalog; its last row names a file that does not exist.
        Phone.key(Phone.FIRE);
        OptionsScreen2 sub = (OptionsScreen2) Phone.current();
        assertNotSame(catalog, sub);
        assertEquals("lantern book", sub.getValue());
        Phone.key(Phone.UP);
        assertEquals("lost notes", sub.menuList.getSource().getText(sub.menuList.getSelected(), 0));
        Phone.key(Phone.FIRE);
        assertSame(sub, Phone.current());

        Phone.key(Phone.LEFT_SOFT);
        assertSame(catalog, Phone.current());

        // the query cleared while its filter has yet to run: every row stays
        catalog.menuList.loadText("garden");
        catalog.menuList.loadText("");
        Thread.sleep(300);
        assertEquals(4, catalog.menuList.getSource().getLength());

        // '#' types itself right after taps of another key: "b#" matches no row
        Phone.type("22#");
        assertEquals("", rows(catalog, 0));
    }

    /** Page markup: an element closed before the first paragraph leaves none of its font (blue) behind. */
    @Test
    public void elementBeforeTheFirstParagraphLeavesNoFont() throws Exception {
        ItemList page = new ItemList();
        XmlContentScreen.parseStream(new LineReader(new ByteArraySource("<L\u0015>x</L\u0015><T>plain words</T>".getBytes("ISO-8859-1"))),
                Registry.getStyle("HIJEYPX"), Registry.getItem("HIJEYPX"), page);
        Image img = Image.createImage(160, 60);
        LayoutBlock.buildFromNodes(page.getItem(0), 160, true).paint(img.getGraphics(), new Point(0, 0));
        int[] px = new int[160 * 60];
        img.getRGB(px, 0, 160, 0, 0, 160, 60);
        int blue = 0, ink = 0;
        for (int i = 0; i < px.length; i++) {
            if ((px[i] & 0xFF) - (px[i] >> 16 & 0xFF) > 100) blue++;
            if ((px[i] & 0xFFFFFF) == 0) ink++;
        }
        assertTrue(ink > 0);
        assertEquals(0, blue);
    }

    /** The key maps' lines end at "\03\02", also after a lone '\03'. */
    @Test
    public void keyMapLineEndsAtItsSeparator() throws Exception {
        LineReader r = new LineReader(new ByteArraySource("ab\03\03\02cd".getBytes()));
        r.setLineSeparator("\03\02");
        assertEquals("ab\03", r.readLine());
        assertEquals("cd", r.readLine());
    }

    /** The selected row's marquee started again while it runs goes on in one thread, not two. */
    @Test
    public void marqueeRestartedRunsInOneThread() throws Exception {
        ScrollAnimator marquee = new ScrollAnimator((byte) 2);
        LayoutBlock row = LayoutBlock.build("a row wider than its cell", 400, false, (byte) 1, FontStyle.DEFAULT, false);
        int before = marquees();
        for (int i = 0; i < 2; i++) {
            marquee.start(Phone.midlet.display, row, new Rect(0, 0, 20, 12), (byte) 1);
            Thread.sleep(100);
        }
        int running = marquees() - before;
        marquee.reset();
        assertEquals(1, running);
    }

    static int marquees() {
        int n = 0;
        for (Iterator i = Thread.getAllStackTraces().values().iterator(); i.hasNext(); )
            if (Arrays.toString((Object[]) i.next()).indexOf("ScrollAnimator.run") >= 0)
                n++;
        return n;
    }
}
