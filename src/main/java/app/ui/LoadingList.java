/*
 * Shows rows of a StringSource as a list of one or more columns, with a keyboard-driven selection
 * and an optional filter. loadText starts a worker thread that builds a MappedSource holding only
 * the rows where some cell matches the query; while that source exists, getSource returns it
 * instead of the base source, so painting, row counts and selection all follow the filter. Row
 * geometry comes from a Scroller whose view height is the font height. Painting starts at the
 * first row at the top of the view and stops below the bottom edge. When the first cell of the
 * selected row is wider than its column, a marquee scrolls it, but only while the loading flag is
 * true.
 */
package app.ui;

import app.element.Util;
import app.layout.FontStyle;
import app.layout.LayoutBlock;
import collections.Scroller;
import collections.ScrollerFactory;
import collections.TypedList;
import geometry.Color;
import geometry.Dimension;
import search.Match;
import geometry.Point;
import geometry.Rect;
import graphics.TextDirection;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import painting.Localizer;
import painting.Painter;
import text.MappedSource;
import text.StringSource;

public final class LoadingList extends ScrollPanel2 implements KeyDelegate, Runnable {

    /**
     * Selection skin sprite drawn behind the selected row. It is created by the first
     * setSelectionSkin call and reused after that.
     */
    private Sprite hint;
    /**
     * Query text for the current filter run.
     */
    private String text;
    private int selected;
    /**
     * Computes row rectangles and hit tests. Its view height is the row height, and its width
     * follows the content width.
     */
    private Scroller scroller;
    private FontStyle fontStyle;
    private StringSource source;
    /**
     * The worker currently allowed to filter. Replacing it or setting it to null makes an older
     * thread return at its next check.
     */
    private Thread worker;
    private ScrollAnimator marquee;
    /**
     * Alignment entries: a percentage of the content width, plus a pixel offset computed by
     * layoutColumns.
     */
    private TypedList columnWidths;
    private int pageSize;
    /**
     * True when no filter is running. The marquee may only start while this is true.
     */
    private boolean loading;
    /**
     * Filtered view built by run. When it is null, the base source is used.
     */
    private MappedSource loader;
    
    public LoadingList() {
        this(null, null, null);
    }

    /**
     * loading starts true so the marquee can run. setFontStyle must follow the scroller's creation
     * because it writes the row height into the scroller.
     */
    private LoadingList(StringSource source, ScrollBar bar1, ScrollBar bar2) {
        super(null, null);
        setReady(true);
        getBar(false).setSelected(true);
        loading = true;
        marquee = new ScrollAnimator((byte) 2);
        scroller = new Scroller(ScrollerFactory.create(false, 0, (byte) 4), new Dimension(0, 0));
        setFontStyle(FontStyle.DEFAULT);
        columnWidths = new TypedList();
        setSource((StringSource) null);
    }

    private boolean layoutColumns() {
        if (!isShown()) {
            return false;
        }
        int count = columnCount();
        Rect nativeRect;
        // A single column needs no offsets; handle returns the full content width for it.
        if (count <= 1) {
            return true;
        }
        nativeRect = getContentBounds();
        int remaining = nativeRect.width;
        for (int index = 0; index < count; ++index) {
            Alignment a = (Alignment) columnWidths.get(index);
            // The last column takes whatever width is left, so rounding never leaves a gap. For
            // example, width 200 with a first column at 30 percent gives 60 and then 140.
            if (index == count - 1) {
                a.offset = remaining;
            } else {
                a.offset = a.alignment * nativeRect.width / 100;
                remaining -= a.offset;
            }
        }
        return true;
    }

    /**
     * Order matters: column offsets first, then the scroller width and the row view, then the page
     * size from the content height, then the fit to content.
     */
    protected final void onChanged() {
        super.onChanged();
        layoutColumns();
        Rect nativeRect = getContentBounds();
        scroller.setWidth(nativeRect.width);
        scroller.setViewSize(new Dimension(nativeRect.width, scroller.getViewSize().height));
        pageSize = scroller.getPageSize(nativeRect.height);
        fitToContent();
    }

    /**
     * At least 1, so a list with no column entries still paints one column.
     */
    private int columnCount() {
        return Math.max(1, columnWidths.size());
    }

    public final void loadText(String query) {
        // Clearing worker makes any running filter thread abandon its work at its next check, and
        // leaving the loading state stops the marquee.
        setLoading(false);
        loader = null;
        worker = null;
        if (query != null && query.length() > 0) {
            text = new String(query);
            worker = new Thread(this);
            worker.start();
        } else {
            // An empty or null query restores the unfiltered source (loader is already null),
            // clamps the selection and fires event 256, as a finished filter run does.
            setLoading(true);
            barBounds(false);
            fireEvent(256);
        }
    }

    /**
     * Pixel width of a column: the whole content width when there is one column, otherwise that
     * column's computed offset.
     */
    private int handle(int index) {
        if (!isShown()) {
            return 0;
        }
        return columnCount() <= 1 ? getContentBounds().width : ((Alignment) columnWidths.get(index)).offset;
    }

    public final Dimension getContentSize() {
        // Syncs the scroller's item count with the current row count before measuring.
        scroller.setCount(getValue());
        return scroller.getBounds();
    }

    public final int getSelected() {
        return selected;
    }

    public final StringSource getSource() {
        return loader != null ? loader : source;
    }

    private Rect itemBounds(int index) {
        Rect result;
        // A row outside the source gives an empty Rect, so repainting it does nothing visible.
        if (!Util.inRange(index, 0, getValue() - 1)) {
            return new Rect();
        }
        result = scroller.getItem(index);
        result.offset(getContentBounds().origin());
        result = fromContent(result);
        return result;
    }

    protected final void onBlur() {
        super.onBlur();
        marquee.reset();
    }

    public final boolean canMove(int keyCode) {
        switch (keyCode) {
            // UP and DOWN wrap around: UP from row 0 jumps to the last row and aligns its bottom;
            // DOWN from the last row jumps to row 0 and aligns its top.
            case Canvas.UP:
                if (selected > 0) {
                    moveTo(selected - 1, (byte) 2);
                } else {
                    moveTo(getValue() - 1, (byte) 4);
                }
                return true;
            // Horizontal keys are not consumed here, so callers can pass them on.
            case Canvas.LEFT:
            case Canvas.RIGHT:
                return false;
            case Canvas.DOWN:
                if (selected < getValue() - 1) {
                    moveTo(selected + 1, (byte) 4);
                } else {
                    moveTo(0, (byte) 2);
                }
                return true;
            // KEY_NUM3 and KEY_NUM9 jump to the first and last rows.
            case Canvas.KEY_NUM3:
                moveTo(0, (byte) 2);
                return true;
            case Canvas.KEY_NUM9:
                moveTo(getValue() - 1, (byte) 4);
                return true;
            // Page moves step by pageSize minus 1 rows, so one row stays in view. With selected 10
            // and pageSize 5, KEY_NUM1 targets 6; moveTo clamps targets past the ends.
            case Canvas.KEY_NUM1:
                moveTo(selected - pageSize + 1, (byte) 2);
                return true;
            case Canvas.KEY_NUM7:
                moveTo(selected + pageSize - 1, (byte) 4);
                return true;
            default:
                return super.canMove(keyCode);
        }
    }

    public final void onLeave() {
        super.onLeave();
    }

    protected final void paintWithPrevious(Graphics graphics, Point translation) {
        super.paintWithPrevious(graphics, translation);
        if (!isShown() || getSource() == null || getValue() <= 0) {
            return;
        }
        Rect result = getContentBounds();
        Rect lastRect = new Rect();
        Point lastOffset = toContent(new Point(result.getX(false), result.y));
		// Finds the row under the top edge of the view, converted to content coordinates. Only
		// rows from there down are painted.
		int startIndex = scroller.find(lastOffset.x, lastOffset.y, lastRect, false);
        result.offset(translation);
        if (Util.inRange(startIndex, 0, getValue() - 1)) {
            Rect savedClip = Painter.getClip(graphics);
            // Clips to the content area so partly visible rows do not spill over, and keeps the
            // old clip to restore it afterwards.
            Painter.clipTo(graphics, result);
            result.intersect(savedClip);
            Rect lastItem = itemBounds(startIndex);
            lastItem.offset(translation);
            // The loop ends at the last row or at the first row whose top is below the visible
            // bottom.
            while (startIndex < getValue() && lastItem.y < result.getBottom()) {
                Rect r = lastItem;
                int index = startIndex;
                if (index == selected) {
                    if (hint != null) {
                        hint.draw(graphics, r);
                    }
                }

                // When highlighted, columns are laid out right to left: currX starts at the row's
                // right edge and each column is placed to its left.
                int currX = isHighlighted() ? r.width : 0;
                for (int columnIndex = 0; columnIndex < columnCount(); ++columnIndex) {
                    Rect column = new Rect(r);
                    column.width = handle(columnIndex);
                    column.offset(isHighlighted() ? (currX - column.width) : currX, 0);
                    String text = getSource().getText(index, columnIndex);
                    byte align;
                    // The cell alignment is chosen from the text direction detected for the cell.
                    switch (TextDirection.detect(text)) {
                        case 1:
                            align = 1;
                            break;
                        case 2:
                            align = 2;
                            break;
                        default:
                            align = 4;
                            break;
                    }
                    LayoutBlock b = LayoutBlock.create(graphics, text, column, align, fontStyle,
                            false, 16);

                    // scroll the first cell of the selected row when its text does not fit
                    if (loading && !marquee.isRunning() &&
                            index == selected && columnIndex == 0 && b.getContentBounds().width > column.width) {
                        // Starts once per selection. moveTo, onBlur and leaving the loading state
                        // reset it so it can restart on the new row.
                        marquee.start(getScreen(), b, column, b.isMirrored() ? (byte) 4 : (byte) 1);
                    }
                    // Moves to the next column edge, in the same direction the columns are laid
                    // out.
                    currX += isHighlighted() ? -column.width : column.width;
                }
                // Rows are stacked at the fixed row height taken from the font.
                lastItem.offset(0, scroller.getViewSize().height);
                ++startIndex;
            }
            Painter.setClipTo(graphics, savedClip);
        }

        // Separators are drawn between columns only, so there are count minus 1 of them. They are
        // measured from the right edge when highlighted.
        Point line1 = isHighlighted() ? result.topRight() : result.origin();
        Point line2 = isHighlighted() ? result.bottomRight() : result.bottomLeft();
        for (int index = 0; index < columnCount() - 1; ++index) {
            int handle = isHighlighted() ? -handle(index) : handle(index);
            line1.translate(handle, 0);
            line2.translate(handle, 0);
            Painter.drawSegment(graphics, line1, line2, Color.LINE, 1);
        }

        // The marquee is painted last, over the cell it scrolls.
        marquee.paint(graphics);
    }

    /**
     * Row count of the active source (filtered or base), or 0 when there is none.
     */
    private int getValue() {
        return getSource() != null ? getSource().getLength() : 0;
    }

    /**
     * Does nothing while the list is hidden. With min true the selection goes back to row 0;
     * otherwise it is clamped to the current rows.
     */
    public final void barBounds(boolean min) {
        if (!isShown()) {
            return;
        }
        fitToContent();
        if (min) {
            selected = 0;
        } else {
            selected = Util.clamp(selected, 0, getValue() - 1);
        }
        // Scrolls the selection into view only when the list has focus.
        if (isFocused()) {
            moveTo(selected, (byte) 1);
        }
        repaintSelf();
    }

    /**
     * The marquee is stopped for the scroll, and the loading flag is restored afterwards so a
     * finished filter still allows it.
     */
    protected final void setScroll(boolean horizontal, byte direction, int coord) {
        boolean oldLoading = loading;
        setLoading(false);
        super.setScroll(horizontal, direction, coord);
        setLoading(oldLoading);
    }

    /**
     * Sets the first column entry to 100 percent, creating it when there is none, then recomputes
     * pixel offsets.
     */
    public final boolean setColumnWidth(int column, int width, byte units, byte priority) {
        if (!Util.inRange(0, 0, columnCount())) {
            return false;
        }
        if (0 < columnWidths.size()) {
            ((Alignment) columnWidths.get(0)).setAlignment(0, (byte) 100, (byte) 4);
        } else {
            columnWidths.add(new Alignment(this, 0, (byte) 100, (byte) 4));
        }
        layoutColumns();
        return true;
    }

    private boolean moveTo(int newIndex, byte direction) {
        int target = Util.clamp(newIndex, 0, getValue() - 1);
        // After clamping, the target is still out of range only when there are no rows; nothing
        // changes in that case.
        if (!Util.inRange(target, 0, getValue() - 1)) {
            return false;
        }
        int oldIndex = selected;
        selected = target;
        // Both the old and the new rows are repainted so the selection skin moves.
        Rect oldRect = itemBounds(oldIndex);
        repaintBounds(oldRect);
        Rect newRect = itemBounds(selected);
        repaintBounds(newRect);
        Rect viewable = getContentBounds();

        // The row counts as visible only when all four of its edges lie inside the view.
        boolean visible = Util.inRange(newRect.x, viewable.x, viewable.getRight()) &&
                Util.inRange(newRect.y, viewable.y, viewable.getBottom()) &&
                Util.inRange(newRect.getRight(), viewable.x, viewable.getRight()) &&
                Util.inRange(newRect.getBottom(), viewable.y, viewable.getBottom());

        if (!visible) {
            int delta = 0;
            switch (direction) {
                // Direction 1 scrolls the least needed: up to the row's top when the row is above
                // the view, otherwise by the difference of getY(true). A row below the view falls
                // through to case 4.
                case 1:
                    if (newRect.getBottom() <= viewable.getBottom()) {
                        if (newRect.y < viewable.y) {
                            delta = newRect.y - viewable.y;
                            break;
                        }
                        delta = newRect.getY(true) - viewable.getY(true);
                        break;
                    }
                // Aligns the row's bottom with the view bottom. For a view 0..100 and a row
                // 120..140, delta is 40.
                case 4:
                    delta = newRect.getBottom() - viewable.getBottom();
                    break;
                case 2:
                    delta = newRect.y - viewable.y;
                    break;
                default:
                    break;
            }
            // Scrolls vertically only.
            adjustScroll(false, delta);
        }

        // Fires event 32 after every successful move, even when the index did not change.
        fireEvent(32);
        marquee.reset();
        return true;
    }

    /**
     * Drops any filter result and resets the selection to row 0.
     */
    public final void setSource(StringSource source) {
        this.source = source;
        loader = null;
        barBounds(true);
    }

    /**
     * Reuses the existing sprite when there is one. The same image is handed to the marquee.
     */
    public final void setSelectionSkin(String image) {
        if (hint == null) {
            hint = new Sprite(image);
        } else {
            hint.setImageName(image);
        }
        marquee.setContent(image);
        repaintSelf();
    }

    public final void setFontStyle(FontStyle fontStyle) {
        if (fontStyle != null) {
            this.fontStyle = fontStyle;
            // Row height equals the font height, so changing fonts changes the row geometry and
            // the page size.
            scroller.setViewSize(new Dimension(0, fontStyle.getMetrics().getHeight()));
            barBounds(false);
        }
    }

    /**
     * Pressing or releasing resets the selection to row 0.
     */
    public final boolean setPressed(boolean pressed) {
        boolean result = super.setPressed(pressed);
        barBounds(true);
        return result;
    }

    protected final void onActivate() {
        super.onActivate();
        barBounds(false);
    }

    /**
     * Leaving the loading state always resets the marquee. Entering it only sets the flag.
     */
    private void setLoading(boolean loading) {
        if (!loading) {
            marquee.reset();
        }
        this.loading = loading;
    }

    /**
     * Filter body of the worker thread. It returns at once when there is no source.
     */
    public final void run() {
        if (getSource() == null) {
            return;
        }

        // A thread that is no longer the current worker exits without touching state.
        if (Thread.currentThread() != worker) {
            return;
        }

        int rows = columnCount();
        rows = source.getLength();
        // The filtered view wraps the base source and starts with no rows; getSource returns it
        // from this point on.
        loader = new MappedSource(source);
        for (int i = 0; i < rows; ++i) {
            for (int j = 0; j < columnCount(); ++j) {

                // Checked before every cell, so a new loadText call stops this run within one cell
                // test.
                if (Thread.currentThread() != worker) {
                    return;
                }

                Match m = Localizer.findMatch(source.getText(i, j), text, 0);
                if (!m.isEmpty()) {
                    loader.addIndex(i);
                    // The view and the selection are updated after each match, so results appear
                    // while the scan continues.
                    barBounds(false);
                    // A row is listed once, however many of its cells match.
                    break;
                }
            }
        }
        // After the scan, the loading flag allows the marquee again and event 256 is fired, as for
        // an empty query.
        setLoading(true);
        barBounds(false);
        fireEvent(256);
    }
}
