/*
 * Container of text Items laid out by a PageLayout. relayout lays out each item in the content
 * size and stores one rectangle per item in visible. When flag 32 is set, it places those
 * rectangles in a row with step spacing, mirrored when highlighted. Painting draws each item's
 * text into its rectangle, clipped to the content area, and then restores the previous clip.
 * relayout runs again after items are added, on content changes and on highlight changes.
 */
package app.ui;

import app.element.Util;
import app.layout.FontStyle;
import app.layout.LayoutBlock;
import collections.ItemCollection;
import collections.PageLayout;
import collections.TypedList;
import geometry.Dimension;
import geometry.Point;
import geometry.Rect;
import java.util.Enumeration;
import java.util.Vector;
import javax.microedition.lcdui.Graphics;
import painting.Painter;

public final class ScrollPanel extends Container implements KeyDelegate, ItemCollection {

    /**
     * Size passed to each item's layout. It stays null until setViewSize is called.
     */
    private Dimension viewSize;
    private FontStyle style;
    /**
     * Item rectangles in content coordinates, parallel to items by index. It stays null until the
     * first relayout with items.
     */
    private Vector visible;
    /**
     * Layout mode passed to the items and to Rect.advance when painting.
     */
    private int mode;
    /**
     * Gap, in pixels, used when placing items in a row.
     */
    private byte step;
    private TypedList items;

    public ScrollPanel(boolean scrolling, byte edge, FontStyle style) {
        // Sets flag 32, so isActive is true from the start and relayout places items in a row.
        flags.updateFlags(32, 0);
        step = 8;
        this.style = style;
        items = new TypedList();
        viewSize = null;
        visible = null;
        mode = 2;
    }

    /**
     * Returns false only when hidden. When there are no items it keeps the old visible list and
     * returns true.
     */
    private boolean relayout() {
        if (!isShown()) {
            return false;
        }
        if (items.size() > 0) {
            Rect nativeRect = getContentBounds();
            Enumeration e = items.elements();
            while (e.hasMoreElements()) {
                Item item = (Item) e.nextElement();
                item.layout(style, mode, viewSize, nativeRect.getSize());
            }
            // visible is rebuilt for the whole range on every relayout, so indices match items
            // again after any change.
            PageLayout pl = new PageLayout(this);
            pl.setItems(items);
            visible = pl.layoutRange(0, items.size() - 1);
            if (isActive()) {
                // Free width left after the layout, passed to the row placement along with the
                // step.
                int offset = nativeRect.width - pl.getSize().width;
                Painter.placeAllInRow(visible, offset, step);
                if (isHighlighted()) {
                    // mirror the placed items horizontally
                    e = visible.elements();
                    while (e.hasMoreElements()) {
                        Rect r = (Rect) e.nextElement();
                        // Mirrors each rectangle horizontally. With width 100 and a rectangle at x
                        // 10 of width 20, the shift is 100 - 30 - 10 = 60, giving x 70 and a right
                        // margin of 10.
                        r.offset(nativeRect.width - r.getRight() - r.x, 0);
                    }
                }
            }
        }
        return true;
    }

    /**
     * A null text adds nothing and returns null. Otherwise the new item is laid out immediately.
     */
    public final Item addItem(String text, int itemStyleBits, byte align) {
        if (text == null) {
            return null;
        }
        Item item = new Item(this, text, itemStyleBits, align);
        items.add(item);
        relayout();
        return item;
    }

    protected final void onChanged() {
        super.onChanged();
        relayout();
    }

    /**
     * Empties visible along with items so a repaint before the next relayout draws nothing.
     */
    public final void clearItems() {
        items.clear();
        if (visible != null) {
            visible.removeAllElements();
        }
        repaintSelf();
    }

    public final byte getStep() {
        return step;
    }

    private Item getItem(int index) {
        return (Item) items.get(index);
    }

    /**
     * Returns a 0x0 size in both branches.
     */
    public final Dimension preferredSize() {
        if (isActive()) {
            return new Dimension(0, 0);
        }
        return new Dimension(0, 0);
    }

    /**
     * Converts the stored content rectangle to panel coordinates and shifts it to the content
     * origin. Indices outside items, or a hidden panel, give an empty Rect.
     */
    private Rect getItemRect(int index) {
        if (isShown() && Util.inRange(index, 0, items.size() - 1)) {
            Rect nativeRect = fromContent((Rect) visible.elementAt(index));
            Point run = getContentBounds().origin();
            nativeRect.offset(run);
            return nativeRect;
        } else {
            return new Rect();
        }
    }

    public final boolean isActive() {
        return flags.hasFlag(32);
    }

    public final boolean isScrollable() {
        return true;
    }

    protected final void paintWithPrevious(Graphics graphics, Point translation) {
        super.paintWithPrevious(graphics, translation);
        if (isShown() && items.size() > 0 && visible != null) {
            Rect nativeRect = getContentBounds();
            Point offset = new Point();
            nativeRect.offset(translation);
            if (Util.inRange(0, 0, items.size() - 1)) {
                // The clip is saved as four ints so it can be restored after clipping to the
                // content area.
                int prevClipX = graphics.getClipX();
                int prevClipY = graphics.getClipY();
                int prevClipW = graphics.getClipWidth();
                int prevClipH = graphics.getClipHeight();
                graphics.clipRect(nativeRect.x, nativeRect.y, nativeRect.width, nativeRect.height);
                for (int index = 0; index < visible.size(); ++index) {
                    Rect r = getItemRect(index);
                    r.offset(translation);
                    // Stops only when an item lies both below and right of the content area.
                    if (r.y >= nativeRect.getBottom() && r.x >= nativeRect.getRight()) {
                        break;
                    }
                    Item item = getItem(index);
                    // The rectangle is adjusted by the layout mode before the text is drawn into
                    // it.
                    r.advance(mode);
                    LayoutBlock.create(graphics, item.getName(), r, item.align,
                            style, false, 2);
                }
                graphics.setClip(prevClipX, prevClipY, prevClipW, prevClipH);
            }
        }
    }

    /**
     * Stores a Dimension built from the argument. It is used at the next relayout.
     */
    public final void setViewSize(Dimension viewsize) {
        this.viewSize = new Dimension(viewsize);
    }

    /**
     * Runs relayout so the mirroring follows the new highlight state.
     */
    public final void setHighlighted(boolean highlighted) {
        super.setHighlighted(highlighted);
        relayout();
    }
}
