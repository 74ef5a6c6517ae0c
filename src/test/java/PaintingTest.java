import static org.junit.Assert.*;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

/** Job: a text selection in a page is painted on the highlight colour; the caret alone paints none. */
public class PaintingTest {

    @BeforeClass
    public static void start() throws Exception {
        Phone.start();
    }

    /** Paints the canvas into an image and counts the pixels of the highlight colour (255,140,0). */
    static int highlighted() {
        Image img = Image.createImage(Phone.midlet.display.getWidth(), Phone.midlet.display.getHeight());
        Phone.midlet.display.paint(img.getGraphics());
        int[] px = new int[img.getWidth() * img.getHeight()];
        img.getRGB(px, 0, img.getWidth(), 0, 0, img.getWidth(), img.getHeight());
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
}
