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
     * state[0] and state[2] hold flag bits; state[1] holds a kind value read by the getters below.
     */
    protected int[] state;

    public Painter(Localizer paramLocalizer)
    {
        this.state = new int[3];
    }

    /**
     * Only kinds 1 and 2 are reported as they are; any other value reads as 0.
     */
    public final byte getKind()
    {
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

    /**
     * Values 3 to 7 count as vertical and 1 and 2 as horizontal; 0 is neither.
     */
    public final boolean isVertical()
    {
        return (this.state[1] == 3) || (this.state[1] == 4) || (this.state[1] == 5) || (this.state[1] == 6) || (this.state[1] == 7);
    }

    public final boolean isTransparent()
    {
        return Util.hasAnyFlagInt(this.state[0], 8);
    }

    /**
     * True only when none of these flags is set: 256, 4 and 16 in state[0], and 1024 and 2 in
     * state[2].
     */
    public final boolean needsLayout()
    {
        return !((Util.hasAllFlagsInt(this.state[0], 256)) || (isEnabled()) || (Util.hasAllFlagsInt(this.state[2], 1024)) || (Util.hasAllFlagsInt(this.state[0], 16)) || (isFocusable()));
    }

    public Painter()
    {
    }

    /**
     * Alignment codes: 1 leaves the rectangle, 2 and 8 shift it by all the free space, 4 by half,
     * and 16 widens it by the space. A null rectangle or negative space changes nothing.
     */
    public static void placeAt(Rect paramRect, int paramInt, byte paramByte)
    {
        if ((paramRect == null) || (paramInt < 0))
            return;
        switch (paramByte)
        {
        case 1:
            break;
        case 2:
            paramRect.offset(paramInt, 0);
            break;
        case 4:
            // Half the free space, rounded down: 7 pixels give 3.
            paramRect.offset(paramInt >> 1, 0);
            break;
        case 8:
            paramRect.offset(paramInt, 0);
            break;
        case 16:
            paramRect.resize(0, 0, paramInt, 0);
        }
    }

    /**
     * Uses the same alignment codes as placeAt; the count and index arguments are used only by
     * codes 8 and 16.
     */
    public static void placeSpread(Rect paramRect, int paramInt1, int paramInt2, int paramInt3, byte paramByte)
    {
        if ((paramRect == null) || (paramInt3 < 0))
            return;
        switch (paramByte)
        {
        case 1:
            break;
        case 2:
            paramRect.offset(paramInt3, 0);
            break;
        case 4:
            paramRect.offset(paramInt3 >> 1, 0);
            break;
        case 8:
            if (paramInt1 > 1)
                paramRect.offset(paramInt2 * (paramInt3 / (paramInt1 - 1)) + Math.min(paramInt2, paramInt3 % (paramInt1 - 1)), 0);
            break;
        case 16:
            int i = paramInt3 % paramInt1;
            int j = paramInt3 / paramInt1 + (paramInt2 < i ? 1 : 0);
            int k = paramInt2 * (paramInt3 / paramInt1) + Math.min(paramInt2, i);
            paramRect.resize(0, 0, j, 0);
            paramRect.offset(k, 0);
        }
    }

    /**
     * Applies one alignment code to every rectangle in the row; paramInt is the free horizontal
     * space.
     */
    public static void placeAllInRow(Vector paramVector, int paramInt, byte paramByte)
    {
        if ((paramVector == null) || (paramInt < 0))
            return;
        int i = paramVector.size();
        switch (paramByte)
        {
        case 1:
            break;
        case 2:
            for (int j = 0; j < i; j++)
                ((Rect)paramVector.elementAt(j)).offset(paramInt, 0);
            break;
        case 4:
            for (int j = 0; j < i; j++)
                ((Rect)paramVector.elementAt(j)).offset(paramInt >> 1, 0);
            break;
        case 8:
            // Spreading needs at least two items; a single item stays where it is. For example, 10
            // pixels over 4 items give offsets 0, 4, 7 and 10.
            if (i > 1)
            {
                // Spread the remainder over the first gaps
                int j = paramInt / (i - 1);
                int k = paramInt % (i - 1);
                int m = 0;
                for (int n = 0; n < i; n++)
                {
                    ((Rect)paramVector.elementAt(n)).offset(m, 0);
                    m += j + (k > 0 ? 1 : 0);
                    k = Math.max(0, k - 1);
                }
            }
            break;
        case 16:
            // Stretch: each item gets an equal share, the first paramInt % i items get one pixel
            // more, and they are laid end to end. For example, 10 over 3 gives widths 4, 3, 3 at
            // offsets 0, 4, 7.
            int j = paramInt / i;
            int k = 0;
            int m = paramInt % i;
            int n = 0;
            int i1 = 0;
            while (k < i)
            {
                Rect localRect = (Rect)paramVector.elementAt(k);
                n = j + (m > 0 ? 1 : 0);
                localRect.resize(0, 0, n, 0);
                localRect.offset(i1, 0);
                m = Math.max(0, m - 1);
                i1 += n;
                k++;
            }
        }
    }

    /**
     * Vertical counterpart of placeAt, with the same codes applied to y and height.
     */
    public static void placeAtY(Rect paramRect, int paramInt, byte paramByte)
    {
        if ((paramRect == null) || (paramInt < 0))
            return;
        switch (paramByte)
        {
        case 1:
            break;
        case 2:
            paramRect.offset(0, paramInt);
            break;
        case 4:
            paramRect.offset(0, paramInt >> 1);
            break;
        case 8:
            paramRect.offset(0, paramInt);
            break;
        case 16:
            paramRect.resize(0, 0, 0, paramInt);
        }
    }

    /**
     * Column counterpart of placeAllInRow, with the same codes applied to y and height.
     */
    public static void placeAllInColumn(Vector paramVector, int paramInt, byte paramByte)
    {
        if ((paramVector == null) || (paramInt < 0))
            return;
        int i = paramVector.size();
        switch (paramByte)
        {
        case 1:
            break;
        case 2:
            for (int j = 0; j < i; j++)
                ((Rect)paramVector.elementAt(j)).offset(0, paramInt);
            break;
        case 4:
            for (int j = 0; j < i; j++)
                ((Rect)paramVector.elementAt(j)).offset(0, paramInt >> 1);
            break;
        case 8:
            if (i > 1)
            {
                // Spread the remainder over the first gaps
                int j = paramInt / (i - 1);
                int k = paramInt % (i - 1);
                int m = 0;
                for (int n = 0; n < i; n++)
                {
                    ((Rect)paramVector.elementAt(n)).offset(0, m);
                    m += j + (k > 0 ? 1 : 0);
                    k = Math.max(0, k - 1);
                }
            }
            break;
        case 16:
            int j = paramInt / i;
            int k = 0;
            int m = paramInt % i;
            int n = 0;
            int i1 = 0;
            while (k < i)
            {
                Rect localRect = (Rect)paramVector.elementAt(k);
                n = j + (m > 0 ? 1 : 0);
                localRect.resize(0, 0, 0, n);
                localRect.offset(0, i1);
                m = Math.max(0, m - 1);
                i1 += n;
                k++;
            }
        }
    }

    /**
     * Fills the rectangle with paramInt1 first, where 16777215 skips the fill, then draws the
     * image aligned by paramInt2 and clipped to the rectangle.
     */
    public static void drawImage(Graphics paramGraphics, Image paramImage, Rect paramRect, int paramInt1, int paramInt2)
    {
        fillRectArea(paramGraphics, paramRect, paramInt1);
        if (paramImage == null)
            return;
        // The clip is saved here and restored below, so narrowing it to paramRect does not affect
        // later drawing.
        int i = paramGraphics.getClipX();
        int j = paramGraphics.getClipY();
        int k = paramGraphics.getClipWidth();
        int m = paramGraphics.getClipHeight();
        Rect localRect = Rect.align(paramRect, new Dimension(paramImage.getWidth(), paramImage.getHeight()), paramInt2);
        paramGraphics.clipRect(paramRect.x, paramRect.y, paramRect.width, paramRect.height);
        // Anchor 20 is TOP|LEFT, so the image's top-left corner lands on the aligned position.
        paramGraphics.drawImage(paramImage, localRect.x, localRect.y, 20);
        paramGraphics.setClip(i, j, k, m);
    }

    public static void drawSegment(Graphics paramGraphics, Point paramPoint1, Point paramPoint2, int paramInt1, int paramInt2)
    {
        drawLine(paramGraphics, paramPoint1.x, paramPoint1.y, paramPoint2.x, paramPoint2.y, paramInt1, paramInt2);
    }

    public static void drawLine(Graphics paramGraphics, int paramInt1, int paramInt2, int paramInt3, int paramInt4, int paramInt5, int paramInt6)
    {
        // 16777215 means "no color"
        if (paramInt5 == 16777215)
            return;
        // Color and stroke style are put back afterwards, so the caller's Graphics state is
        // unchanged.
        int i = paramGraphics.getColor();
        paramGraphics.setColor(paramInt5);
        int j = paramGraphics.getStrokeStyle();
        paramGraphics.setStrokeStyle(paramInt6);
        paramGraphics.drawLine(paramInt1, paramInt2, paramInt3, paramInt4);
        paramGraphics.setStrokeStyle(j);
        paramGraphics.setColor(i);
    }

    public static void drawRectOutline(Graphics paramGraphics, Rect paramRect, int paramInt1, int paramInt2)
    {
        int i = paramRect.x;
        int j = paramRect.y;
        int k = paramRect.width;
        int m = paramRect.height;
        int n = paramInt2;
        int i1 = paramInt1;
        int i2 = m;
        int i3 = k;
        int i4 = j;
        int i5 = i;
        Graphics localGraphics = paramGraphics;
        if (i1 == 16777215)
            return;
        int i6 = localGraphics.getColor();
        localGraphics.setColor(i1);
        int i7 = localGraphics.getStrokeStyle();
        localGraphics.setStrokeStyle(n);
        // drawRect covers one pixel more than the given size, so width-1 by height-1 keeps the
        // outline inside the rectangle.
        localGraphics.drawRect(i5, i4, i3 - 1, i2 - 1);
        localGraphics.setStrokeStyle(i7);
        localGraphics.setColor(i6);
    }

    /**
     * Uses the same one-pixel reduction as drawRectOutline; paramInt1 and paramInt2 are the arc
     * width and height, and 16777215 as color skips drawing.
     */
    public static void drawRoundRectOutline(Graphics paramGraphics, Rect paramRect, int paramInt1, int paramInt2, int paramInt3, int paramInt4)
    {
        int i = paramRect.x;
        int j = paramRect.y;
        int k = paramRect.width;
        int m = paramRect.height;
        int n = paramInt4;
        int i1 = paramInt3;
        int i2 = paramInt2;
        int i3 = paramInt1;
        int i4 = m;
        int i5 = k;
        int i6 = j;
        int i7 = i;
        Graphics localGraphics = paramGraphics;
        if (i1 == 16777215)
            return;
        int i8 = localGraphics.getColor();
        localGraphics.setColor(i1);
        int i9 = localGraphics.getStrokeStyle();
        localGraphics.setStrokeStyle(n);
        localGraphics.drawRoundRect(i7, i6, i5 - 1, i4 - 1, i3, i2);
        localGraphics.setStrokeStyle(i9);
        localGraphics.setColor(i8);
    }

    public static void fillRect(Graphics paramGraphics, int paramInt1, int paramInt2, int paramInt3, int paramInt4, int paramInt5)
    {
        // 16777215 skips the fill; fillRect covers exactly width by height, so no size reduction
        // is needed.
        if (paramInt5 == 16777215)
            return;
        int i = paramGraphics.getColor();
        paramGraphics.setColor(paramInt5);
        paramGraphics.fillRect(paramInt1, paramInt2, paramInt3, paramInt4);
        paramGraphics.setColor(i);
    }

    public static void fillRectArea(Graphics paramGraphics, Rect paramRect, int paramInt)
    {
        fillRect(paramGraphics, paramRect.x, paramRect.y, paramRect.width, paramRect.height, paramInt);
    }

    // Mixes two colors channel by channel; paramInt3 / paramInt4 is the weight of the first one
    public static int blendColor(int paramInt1, int paramInt2, int paramInt3, int paramInt4)
    {
        // Weight 3 of 4, mixing red 200 with red 0, gives 150. A paramInt4 of 0 throws
        // ArithmeticException.
        int i = (Color.red(paramInt1) * paramInt3 + Color.red(paramInt2) * (paramInt4 - paramInt3)) / paramInt4;
        int j = (Color.green(paramInt1) * paramInt3 + Color.green(paramInt2) * (paramInt4 - paramInt3)) / paramInt4;
        int k = (Color.blue(paramInt1) * paramInt3 + Color.blue(paramInt2) * (paramInt4 - paramInt3)) / paramInt4;
        int m = (Color.alpha(paramInt1) * paramInt3 + Color.alpha(paramInt2) * (paramInt4 - paramInt3)) / paramInt4;
        return Color.argb(m, i, j, k);
    }

    /**
     * Nearest-neighbour scaling that keeps alpha: each target pixel copies the source pixel at the
     * proportional position. Scaling width 100 to 50 takes every second column.
     */
    public static Image scaleImage(Image paramImage, Dimension paramDimension)
    {
        int i = paramImage.getWidth();
        int j = paramImage.getHeight();
        int k = paramDimension.width;
        int m = paramDimension.height;
        int[] arrayOfInt1 = new int[i * j];
        paramImage.getRGB(arrayOfInt1, 0, i, 0, 0, i, j);
        int[] arrayOfInt2 = new int[k * m];
        for (int n = 0; n < m; n++)
        {
            // Multiplying before dividing picks the proportional source row, which is then scaled
            // by the source width to get its offset. Target row 10 of 50, taken from 100 rows,
            // reads source row 20.
            int i1 = n * j / m * i;
            int i2 = k * n;
            for (int i3 = 0; i3 < k; i3++)
                arrayOfInt2[(i2 + i3)] = arrayOfInt1[(i1 + i3 * i / k)];
        }
        return Image.createRGBImage(arrayOfInt2, k, m, true);
    }

    /**
     * Snapshot of the current clip, so it can be restored later with setClipTo.
     */
    public static Rect getClip(Graphics paramGraphics)
    {
        return new Rect(paramGraphics.getClipX(), paramGraphics.getClipY(), paramGraphics.getClipWidth(), paramGraphics.getClipHeight());
    }

    /**
     * clipRect intersects with the current clip, so this can only narrow it; setClipTo replaces
     * the clip instead.
     */
    public static void clipTo(Graphics paramGraphics, Rect paramRect)
    {
        paramGraphics.clipRect(paramRect.x, paramRect.y, paramRect.width, paramRect.height);
    }

    public static void setClipTo(Graphics paramGraphics, Rect paramRect)
    {
        paramGraphics.setClip(paramRect.x, paramRect.y, paramRect.width, paramRect.height);
    }
}
