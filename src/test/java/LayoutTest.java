/*
 * Lays out text with the fonts and styles registered at startup and checks the geometry that
 * LayoutBlock and Painter produce. The tests cover wrapping, justification, hit testing and the
 * painted extent of a paragraph, the placement of a one-line label for each alignment byte, the
 * continuation of a wrapped label, and how rectangles spread over free space. Phone.start runs
 * once first so that Registry holds the named items.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

import app.layout.FontStyle;
import app.layout.LayoutBlock;
import app.layout.Registry;
import app.layout.TextDocument;
import app.layout.TextLine;
import app.layout.TextLocation;
import geometry.Point;
import geometry.Rect;
import painting.Painter;

/** Text laid out by LayoutBlock with the fonts and styles MainMidlet registers at its start. */
public class LayoutTest {
    static final String TEXT = "The quick brown fox jumps over the lazy dog and keeps running far away.";

    @BeforeClass
    public static void start() throws Exception {
        Phone.start();
    }

    @Test
    public void paragraphWrapsJustifiesHitsAndPaintsWithinItsWidth() {
        FontStyle font = Registry.getItem("HIJEYPX");
        TextDocument doc = new TextDocument(Registry.getStyle("PIJX"));
        doc.appendText(TEXT, font);
        LayoutBlock block = LayoutBlock.buildFromNodes(doc, 120, true);
        // Width of a 120-pixel block less 5 pixels of padding on each side, 110.
        int inner = 120 - 5 - 5; // "PIJX": 5 pixels in from each side
        assertTrue("wraps", block.size() > 2);
        int chars = 0;
        for (int i = 0; i < block.size(); i++) {
            TextLine line = (TextLine) block.get(i);
            // Line widths are summed and compared with TEXT.length() below, the same unit
            // hit.offset is checked against.
            chars += line.width();
            assertTrue("inside the width", line.bounds.x >= 0 && line.bounds.getRight() <= inner);
            // Every line but the last is stretched to the full inner width; the last keeps its
            // natural width from x 0.
            if (i < block.size() - 1)
                assertEquals("justified line " + i, inner, line.bounds.width);
            else
                assertTrue("last line flush left and short", line.bounds.x == 0 && line.bounds.width < inner);
        }
        assertTrue("no text lost", chars >= TEXT.length());

        // a point maps to a character, and that character back to its place
        TextLine second = (TextLine) block.get(1);
        // One line height plus 2 pixels puts the point inside the second line.
        int y = ((TextLine) block.get(0)).bounds.height + 2;
        TextLocation hit = block.hitTest(new Point(60, y));
        assertEquals(1, hit.index);
        assertTrue(hit.offset > 0 && hit.offset < second.width());
        // Mapping the hit back must give the same x, and that x must be within 12 pixels of the
        // point.
        TextLocation back = block.getCharAt(hit.index, hit.offset);
        assertEquals(hit.position.x, back.position.x);
        assertTrue(Math.abs(back.position.x - 60) < 12);

        // painting inks only within the padded width and the block's height
        Image image = Image.createImage(160, 200);
        Graphics g = image.getGraphics();
        // A white background means that any pixel whose blue byte is below 128 is ink.
        g.setColor(0xFFFFFF);
        g.fillRect(0, 0, 160, 200);
        block.paint(g, new Point(0, 0));
        int[] px = new int[160 * 200];
        image.getRGB(px, 0, 160, 0, 0, 160, 200);
        int minX = 160, maxX = -1, maxY = -1;
        for (int i = 0; i < px.length; i++)
            if ((px[i] & 0xFF) < 128) {
                minX = Math.min(minX, i % 160);
                maxX = Math.max(maxX, i % 160);
                // Pixels are scanned row by row, so maxY ends as the last row that holds ink.
                maxY = i / 160;
            }
        assertTrue("inked", maxX > 0);
        // Ink lies between the 5-pixel paddings of the 120-pixel block, from x 5 to x 114.
        assertTrue(minX >= 5 && maxX < 120 - 5);
        assertTrue(maxY < block.getContentBounds().height);
    }

    @Test
    public void alignmentPlacesAShortLine() {
        FontStyle font = Registry.getItem("HIJEYPX");
        // Alignment bytes 1, 2 and 4 are used for left, right and centre; only the right label is
        // built with the third argument true, and the last assert shows it as mirrored.
        LayoutBlock left = LayoutBlock.build("Menu item", 100, false, (byte) 1, font, false);
        LayoutBlock right = LayoutBlock.build("Menu item", 100, true, (byte) 2, font, false);
        LayoutBlock centre = LayoutBlock.build("Menu item", 100, false, (byte) 4, font, false);
        TextLine l = (TextLine) left.get(0), r = (TextLine) right.get(0), c = (TextLine) centre.get(0);
        int inner = 100;
        assertEquals(0, l.bounds.x);
        assertEquals(inner, r.bounds.getRight());
        assertEquals((inner - c.bounds.width) / 2, c.bounds.x);
        assertTrue("right to left mirrors", right.isMirrored() && !left.isMirrored());
    }

    @Test
    public void wrappedLabelGoesOnToTheNextLines() {
        // The same call as the labels above but with the last argument true, so the long text goes
        // on over more than two lines at width 120.
        LayoutBlock block = LayoutBlock.build(TEXT, 120, false, (byte) 1, Registry.getItem("HIJEYPX"), true);
        int chars = 0;
        for (int i = 0; i < block.size(); i++)
            chars += ((TextLine) block.get(i)).width();
        assertTrue(block.size() > 2);
        assertTrue("no text lost", chars >= TEXT.length());
    }

    @Test
    public void spreadAndStretchStayWithinTheFreeSpace() {
        Vector row = new Vector(), column = new Vector();
        for (int i = 0; i < 4; i++) {
            row.addElement(new Rect(0, 0, 1, 1));
            column.addElement(new Rect(0, 0, 1, 1));
        }
        // Mode 8 spreads 4 rectangles over 11 pixels with gaps of 4, 4 and 3, putting them at 0,
        // 4, 8 and 11.
        Painter.placeAllInRow(row, 11, (byte) 8);       // 11 pixels over 3 gaps: 4, 4, 3
        Painter.placeAllInColumn(column, 11, (byte) 8);
        int[] at = {0, 4, 8, 11};
        for (int i = 0; i < 4; i++) {
            Rect spread = new Rect(0, 0, 1, 1), stretch = new Rect(0, 0, 1, 1);
            Painter.placeSpread(spread, 4, i, 11, (byte) 8);
            // Mode 16 with 12 pixels widens each rectangle by 3, from 1 to 4, and places them at
            // 0, 3, 6 and 9.
            Painter.placeSpread(stretch, 4, i, 12, (byte) 16);  // 3 more pixels each, end to end
            assertEquals(at[i], ((Rect) row.elementAt(i)).x);
            assertEquals(at[i], ((Rect) column.elementAt(i)).y);
            assertEquals(at[i], spread.x);
            assertEquals(3 * i, stretch.x);
            assertEquals(4, stretch.width);
        }
    }
}
