/*
 * Static layout and drawing helpers plus a small per-instance state array. The place methods shift
 * or size rectangles inside free space by an alignment code: 1 leaves them alone, 2 moves them, 4
 * centres them and 16 stretches them. Code 8 moves a single rectangle but spreads the items over
 * the gaps in the multi-item forms. The line, outline and fill helpers set color and stroke on the
 * Graphics, draw, then restore the old values, and each treats 16777215 as no color. The instance
 * methods read flag bits and a kind code from state.
 */
package painting;

import geometry.Color;
import geometry.Dimension;
import geometry.Point;
import geometry.Rect;

import app.element.Util;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Painter
{
    /**
     * Three ints read by the query methods: [0] and [2] hold flag bits and [1] holds a kind code.
     * The Localizer constructor creates them zeroed; the no-argument constructor leaves state
     * null, so the queries need the Localizer form.
     */
    protected int[] state;

    public Painter(Localizer localizer)
    {
        this.state = new int[3];
    }

    public final byte getKind()
    {
        // Only kinds 1 and 2 pass through; any other value in state[1] reads as 0.
        switch (this.state[1])
        {
        case 1:
            return 1;
        case 2:
            return 2;
        }
        return 0;
    }

    public final int getValue()
    {
        return this.state[1];
    }

    public final boolean isSelectable()
    {
        return Util.hasAllFlagsInt(this.state[0], 32);
    }

    public final boolean isFocusable()
    {
        return Util.hasAllFlagsInt(this.state[2], 2);
    }

    public final boolean isEnabled()
    {
        return Util.hasAllFlagsInt(this.state[0], 4);
    }

    public final boolean isHorizontal()
    {
        return (this.state[1] == 1) || (this.state[1] == 2);
    }

    public final boolean isVertical()
    {
        // Codes 3 to 7 count as vertical, while 0 and values above 7 are neither horizontal nor
        // vertical.
        return (this.state[1] == 3) || (this.state[1] == 4) || (this.state[1] == 5) || (this.state[1] == 6) || (this.state[1] == 7);
    }

    public final boolean isTransparent()
    {
        return Util.hasAnyFlagInt(this.state[0], 8);
    }

    public final boolean needsLayout()
    {
        // True only when none of the five checks holds: bits 256, 4 and 16 of state[0], and bits
        // 1024 and 2 of state[2].
        return !((Util.hasAllFlagsInt(this.state[0], 256)) || (isEnabled()) || (Util.hasAllFlagsInt(this.state[2], 1024)) || (Util.hasAllFlagsInt(this.state[0], 16)) || (isFocusable()));
    }

    public Painter()
    {
    }

    /**
     * Positions one rectangle within space free pixels horizontally, and a null rect or negative
     * space leaves it unchanged. Code 4 moves by half, rounded down, so 7 free pixels move it by
     * 3. Code 16 passes space to resize as the width argument instead of moving the rectangle.
     */
    public static void placeAt(Rect rect, int space, byte align)
    {
        if ((rect == null) || (space < 0))
            return;
        switch (align)
        {
        case 1:
            break;
        case 2:
            rect.offset(space, 0);
            break;
        case 4:
            rect.offset(space >> 1, 0);
            break;
        case 8:
            rect.offset(space, 0);
            break;
        case 16:
            rect.resize(0, 0, space, 0);
        }
    }

    /**
     * Same as placeAt, for item index of count items that share the space.
     */
    public static void placeSpread(Rect rect, int count, int index, int space, byte align)
    {
        if ((rect == null) || (space < 0))
            return;
        switch (align)
        {
        case 1:
            break;
        case 2:
            rect.offset(space, 0);
            break;
        case 4:
            rect.offset(space >> 1, 0);
            break;
        case 8:
            // Gaps are space / (count - 1), and the first remainder gaps are one pixel wider, so 4
            // items over 10 pixels sit at 0, 4, 7 and 10. A single item stays where it is.
            if (count > 1)
                rect.offset(index * (space / (count - 1)) + Math.min(index, space % (count - 1)), 0);
            break;
        case 16:
            // Item index gets its own width and offset directly, so 7 pixels over 2 items give
            // width 4 at 0 and width 3 at 4. A count of 0 throws ArithmeticException.
            int i = space % count;
            int j = space / count + (index < i ? 1 : 0);
            int k = index * (space / count) + Math.min(index, i);
            rect.resize(0, 0, j, 0);
            rect.offset(k, 0);
        }
    }

    /**
     * Applies one alignment code to every rectangle in the row; space is the free horizontal
     * space.
     */
    public static void placeAllInRow(Vector rects, int space, byte align)
    {
        if ((rects == null) || (space < 0))
            return;
        int i = rects.size();
        switch (align)
        {
        case 1:
            break;
        case 2:
            for (int j = 0; j < i; j++)
                ((Rect)rects.elementAt(j)).offset(space, 0);
            break;
        case 4:
            for (int j = 0; j < i; j++)
                ((Rect)rects.elementAt(j)).offset(space >> 1, 0);
            break;
        case 8:
            // With 3 rects and 10 pixels the gap is 5 with remainder 0, giving offsets 0, 5 and
            // 10. A single rect is left in place.
            if (i > 1)
            {
                // Spread the remainder over the first gaps
                int j = space / (i - 1);
                int k = space % (i - 1);
                int m = 0;
                for (int n = 0; n < i; n++)
                {
                    ((Rect)rects.elementAt(n)).offset(m, 0);
                    m += j + (k > 0 ? 1 : 0);
                    k = Math.max(0, k - 1);
                }
            }
            break;
        case 16:
            // Stretch: each item gets an equal share, the first space % i items get one pixel
            // more, and they are laid end to end. For example, 10 over 3 gives widths 4, 3, 3 at
            // offsets 0, 4, 7.
            int j = space / i;
            int k = 0;
            int m = space % i;
            int n = 0;
            int i1 = 0;
            while (k < i)
            {
                Rect rect = (Rect)rects.elementAt(k);
                n = j + (m > 0 ? 1 : 0);
                rect.resize(0, 0, n, 0);
                rect.offset(i1, 0);
                m = Math.max(0, m - 1);
                i1 += n;
                k++;
            }
        }
    }

    /**
     * Vertical form of placeAt: offsets use the y axis, and code 16 passes space to resize as the
     * height argument.
     */
    public static void placeAtY(Rect rect, int space, byte align)
    {
        if ((rect == null) || (space < 0))
            return;
        switch (align)
        {
        case 1:
            break;
        case 2:
            rect.offset(0, space);
            break;
        case 4:
            rect.offset(0, space >> 1);
            break;
        case 8:
            rect.offset(0, space);
            break;
        case 16:
            rect.resize(0, 0, 0, space);
        }
    }

    /**
     * Vertical form of placeAllInRow, with the same arithmetic per code applied to y offsets and
     * heights. An empty vector under code 16 also throws ArithmeticException.
     */
    public static void placeAllInColumn(Vector rects, int space, byte align)
    {
        if ((rects == null) || (space < 0))
            return;
        int i = rects.size();
        switch (align)
        {
        case 1:
            break;
        case 2:
            for (int j = 0; j < i; j++)
                ((Rect)rects.elementAt(j)).offset(0, space);
            break;
        case 4:
            for (int j = 0; j < i; j++)
                ((Rect)rects.elementAt(j)).offset(0, space >> 1);
            break;
        case 8:
            if (i > 1)
            {
                // Spread the remainder over the first gaps
                int j = space / (i - 1);
                int k = space % (i - 1);
                int m = 0;
                for (int n = 0; n < i; n++)
                {
                    ((Rect)rects.elementAt(n)).offset(0, m);
                    m += j + (k > 0 ? 1 : 0);
                    k = Math.max(0, k - 1);
                }
            }
            break;
        case 16:
            int j = space / i;
            int k = 0;
            int m = space % i;
            int n = 0;
            int i1 = 0;
            while (k < i)
            {
                Rect rect = (Rect)rects.elementAt(k);
                n = j + (m > 0 ? 1 : 0);
                rect.resize(0, 0, 0, n);
                rect.offset(0, i1);
                m = Math.max(0, m - 1);
                i1 += n;
                k++;
            }
        }
    }

    /**
     * Fills the rectangle with background first, where 16777215 skips the fill, then draws the
     * image aligned by anchor and clipped to the rectangle.
     */
    public static void drawImage(Graphics g, Image image, Rect rect, int background, int anchor)
    {
        // The fill runs even when image is null, so a missing image still shows the background.
        fillRectArea(g, rect, background);
        if (image == null)
            return;
        // The clip is saved here and restored below, so narrowing it to rect does not affect
        // later drawing.
        int clipX = g.getClipX();
        int clipY = g.getClipY();
        int clipWidth = g.getClipWidth();
        int clipHeight = g.getClipHeight();
        // The x and y of the aligned rectangle are drawn as the image's top-left corner, which is
        // why the Graphics call uses anchor 20.
        Rect position = Rect.align(rect, new Dimension(image.getWidth(), image.getHeight()), anchor);
        g.clipRect(rect.x, rect.y, rect.width, rect.height);
        g.drawImage(image, position.x, position.y, 20);
        g.setClip(clipX, clipY, clipWidth, clipHeight);
    }

    /**
     * Draws from one Point to another through drawLine, with the same no-color rule.
     */
    public static void drawSegment(Graphics g, Point from, Point to, int color, int stroke)
    {
        drawLine(g, from.x, from.y, to.x, to.y, color, stroke);
    }

    public static void drawLine(Graphics g, int x1, int y1, int x2, int y2, int color, int stroke)
    {
        // 16777215 means "no color"
        if (color == 16777215)
            return;
        // Color and stroke style are saved and put back, so the caller's Graphics settings survive
        // the call.
        int oldColor = g.getColor();
        g.setColor(color);
        int oldStroke = g.getStrokeStyle();
        g.setStrokeStyle(stroke);
        g.drawLine(x1, y1, x2, y2);
        g.setStrokeStyle(oldStroke);
        g.setColor(oldColor);
    }

    public static void drawRectOutline(Graphics g, Rect rect, int color, int stroke)
    {
        if (color == 16777215)
            return;
        int oldColor = g.getColor();
        g.setColor(color);
        int oldStroke = g.getStrokeStyle();
        g.setStrokeStyle(stroke);
        // Graphics.drawRect covers width + 1 by height + 1 pixels, so subtracting one keeps the
        // outline inside rect.
        g.drawRect(rect.x, rect.y, rect.width - 1, rect.height - 1);
        g.setStrokeStyle(oldStroke);
        g.setColor(oldColor);
    }

    /**
     * Uses the same one-pixel reduction as drawRectOutline, and 16777215 as color skips drawing.
     */
    public static void drawRoundRectOutline(Graphics g, Rect rect, int arcWidth, int arcHeight, int color, int stroke)
    {
        if (color == 16777215)
            return;
        int oldColor = g.getColor();
        g.setColor(color);
        int oldStroke = g.getStrokeStyle();
        g.setStrokeStyle(stroke);
        g.drawRoundRect(rect.x, rect.y, rect.width - 1, rect.height - 1, arcWidth, arcHeight);
        g.setStrokeStyle(oldStroke);
        g.setColor(oldColor);
    }

    public static void fillRect(Graphics g, int x, int y, int width, int height, int color)
    {
        // 16777215 is pure white, so white cannot be filled through this helper.
        if (color == 16777215)
            return;
        int oldColor = g.getColor();
        g.setColor(color);
        g.fillRect(x, y, width, height);
        g.setColor(oldColor);
    }

    public static void fillRectArea(Graphics g, Rect rect, int color)
    {
        fillRect(g, rect.x, rect.y, rect.width, rect.height, color);
    }

    // Mixes two colors channel by channel; weight / total is the weight of the first one
    public static int blendColor(int first, int second, int weight, int total)
    {
        // Weight 3 of 4, mixing red 200 with red 0, gives 150. A total of 0 throws
        // ArithmeticException.
        int red = (Color.red(first) * weight + Color.red(second) * (total - weight)) / total;
        int green = (Color.green(first) * weight + Color.green(second) * (total - weight)) / total;
        int blue = (Color.blue(first) * weight + Color.blue(second) * (total - weight)) / total;
        int alpha = (Color.alpha(first) * weight + Color.alpha(second) * (total - weight)) / total;
        return Color.argb(alpha, red, green, blue);
    }

    /**
     * Nearest-neighbour resize: target row n samples source row n * j / m, and target column i3
     * samples source column i3 * i / k. Shrinking a width of 4 to 2 takes source columns 0 and 2.
     * Passing true to createRGBImage keeps alpha.
     */
    public static Image scaleImage(Image image, Dimension size)
    {
        int i = image.getWidth();
        int j = image.getHeight();
        int k = size.width;
        int m = size.height;
        int[] source = new int[i * j];
        image.getRGB(source, 0, i, 0, 0, i, j);
        int[] target = new int[k * m];
        for (int n = 0; n < m; n++)
        {
            // The integer division happens first and is then multiplied by the source width i,
            // giving the start index of the chosen source row.
            int i1 = n * j / m * i;
            int i2 = k * n;
            for (int i3 = 0; i3 < k; i3++)
                target[(i2 + i3)] = source[(i1 + i3 * i / k)];
        }
        return Image.createRGBImage(target, k, m, true);
    }

    /**
     * Returns the current clip as a new Rect that can be handed back to setClipTo later.
     */
    public static Rect getClip(Graphics g)
    {
        return new Rect(g.getClipX(), g.getClipY(), g.getClipWidth(), g.getClipHeight());
    }

    public static void clipTo(Graphics g, Rect rect)
    {
        // clipRect intersects with the existing clip, so this can only narrow it.
        g.clipRect(rect.x, rect.y, rect.width, rect.height);
    }

    public static void setClipTo(Graphics g, Rect rect)
    {
        // Replaces the clip outright, for example to restore one saved with getClip.
        g.setClip(rect.x, rect.y, rect.width, rect.height);
    }
}
