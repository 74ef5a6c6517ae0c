import static org.junit.Assert.*;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

/** Job: a text selection in a page is painted on the highlight colour; the caret alone paints none. */
public class PaintingTest {

    @BeforeClass
    public static void start() throws Exception {
        Phone.start();
    }

    /** The canvas painted into an image, as a repaint of its left clipWidth pixels paints it. */
    static int[] paint(int clipWidth) {
        Image img = Image.createImage(Phone.midlet.display.getWidth(), Phone.midlet.display.getHeight());
        Graphics g = img.getGraphics();
        g.setClip(0, 0, clipWidth, img.getHeight());
        Phone.midlet.display.paint(g);
        int[] px = new int[img.getWidth() * img.getHeight()];
        img.getRGB(px, 0, img.getWidth(), 0, 0, img.getWidth(), img.getHeight());
        return px;
    }

    /** Paints the canvas and counts the pixels of the highlight colour (255,140,0). */
    static int highlighted() {
        int[] px = paint(Phone.midlet.display.getWidth());
        int n = 0;
        for (int i = 0; i < px.length; i++)
            if ((px[i] & 0xFFFFFF) == 0xFF8C00) n++;
        return n;
    }

    @Test
    public void selectionIsHighlighted() throws Exception {
        Phone.key(Phone.DOWN);
        Phone.key(Phone.DOWN);
        Phone.key(Phone.FIRE);                 // main-menu entry 2: a text page
        assertTrue(Phone.current() instanceof XmlContentScreen);
        Phone.key(Phone.RIGHT_SOFT);
        Phone.key(Phone.DOWN);
        Phone.key(Phone.FIRE);                 // 12: caret
        Phone.key(Phone.RIGHT_SOFT);           // 14: mark the start
        assertEquals(0, highlighted());        // nothing selected yet
        for (int i = 0; i < 5; i++)
            Phone.key(Phone.RIGHT);            // 5 characters selected
        int five = highlighted();
        assertTrue(five > 0);
        Phone.key(Phone.RIGHT);
        assertTrue(highlighted() > five);      // one more character, more highlight
    }

    /** A repaint of the left half, across the title and soft-key bars, paints the bars there as a full one does. */
    @Test
    public void partialRepaintKeepsTheBars() {
        int w = Phone.midlet.display.getWidth(), h = Phone.midlet.display.getHeight(), bar = AppConfig.getLineHeight();
        int[] full = paint(w), half = paint(w / 2);
        for (int y = 0; y < h; y++)
            for (int x = 0; x < w / 2 && (y < bar || y >= h - bar); x++)
                assertEquals(x + "," + y, full[y * w + x], half[y * w + x]);
    }
}
