/*
 * Text view that shows laid-out pages and tracks a caret as a page index plus a TextLocation, with
 * a remembered x for vertical moves. In paging mode, keys move the caret by character, line or
 * view through moveCursor and scrollTo, which hit-test page-local points. Otherwise, once
 * markDirty has been called, keys 1 and 6 flip whole pages with wrap-around. Every caret move ends
 * in moveTo, which clamps page and line, scrolls the line into view and repaints changed pages;
 * the Cursor then follows the caret's screen point. Selection is an Extent whose two ranges get
 * the page index and character offset when selecting starts and when it stops.
 */
package app.ui;

import java.util.Enumeration;

import javax.microedition.lcdui.Graphics;

import app.element.Util;
import app.layout.LayoutBlock;
import app.layout.TextLine;
import app.layout.TextDocument;
import app.layout.TextElement;
import app.layout.TextLocation;
import geometry.Point;
import geometry.Rect;

public final class ReaderView extends LogoItem {
    /**
     * Set only by markDirty; until then, keys outside paging mode go to the superclass.
     */
    private boolean dirty;
    private boolean selecting;
    private boolean paging;
    private Cursor scroller;
    /**
     * Line index, offset, position and height of the caret in the current page's block; it is
     * replaced whole by getCharAt or hitTest results.
     */
    private TextLocation cursor;
    private Sprite background;
    private int pageIndex;
    /**
     * The x kept from the last horizontal move, so up and down keep the column across short lines;
     * activate(true) resets it to 0.
     */
    private int caretX;
    private Extent selection;

    public ReaderView() {
        this(null, null);
    }

    public ReaderView(ScrollBar unusedBar, ScrollBar scrollBar) {
        super(null, scrollBar);
        this.selecting = false;
        this.paging = true;
        this.scroller = new Cursor();
        this.cursor = new TextLocation();
        this.pageIndex = 0;
        this.caretX = 0;
        this.selection = new Extent(this);
    }

    public final void markDirty(boolean z) {
        // activate(true) then resets the page, the caret and the remembered x, when the superclass
        // allows activation.
        this.dirty = true;
        activate(true);
    }

    public final void setSelecting(boolean value) {
        // Repeating the current value does nothing, so a second start does not move the anchor.
        if (this.selecting == value) {
            return;
        }
        this.selecting = value;
        if (this.selecting) {
            this.selection.xRange.acquire(this.pageIndex);
            this.selection.yRange.acquire(getBlock(this.pageIndex, false).charOffset(this.cursor.index, this.cursor.offset));
            return;
        }
        this.selection.xRange.release(this.pageIndex);
        this.selection.yRange.release(getBlock(this.pageIndex, false).charOffset(this.cursor.index, this.cursor.offset));
    }

    /**
     * Both ranges are reset, but the selecting flag is left as it is.
     */
    public final void clearSelection() {
        this.selection.xRange.reset();
        this.selection.yRange.reset();
        repaintSelf();
    }

    /**
     * Caret position inside its line plus the origin of that line's bounds on the page; with z
     * true, the x is replaced by caretX. The false form places the Cursor, and the true form
     * serves vertical moves and view jumps.
     */
    private Point buildPosition(boolean z) {
        Point position = new Point(this.cursor.position);
        if (z) {
            position.x = this.caretX;
        }
        position.add(getCharBounds(this.pageIndex, this.cursor.index).origin());
        return position;
    }

    /**
     * Character offset of the caret in the current page's block, or 0 when the page has no block.
     */
    public final int getValue() {
        LayoutBlock block;
        if ((block = getBlock(this.pageIndex, true)) != null) {
            return block.charOffset(this.cursor.index, this.cursor.offset);
        }
        return 0;
    }

    public final int getPageIndex()
    {
	return pageIndex;
    }

    /**
     * While selecting, the current page and caret height are released before the extent is
     * normalized. The selecting flag itself stays set.
     */
    public final Extent getSelection() {
        if (this.selecting) {
            this.selection.xRange.release(this.pageIndex);
            this.selection.yRange.release(getBlock(this.pageIndex, false).charOffset(this.cursor.index, this.cursor.offset));
        }
        return this.selection.normalize();
    }

    public final boolean isCaretMode() {
        return this.paging;
    }

    public final boolean isSelecting() {
        return this.selecting;
    }

    private boolean isBackgroundShown() {
        return flags.hasFlag(256);
    }

    public final boolean canMove(int key) {
        if (!this.paging) {
            if (!this.dirty) {
                return super.canMove(key);
            }
            switch (key) {
            case 1: {
                // Page flips wrap around: with five pages, key 1 on page 0 goes to page 4, and key
                // 6 on page 4 goes to page 0.
                if (this.pageIndex > 0) {
                    moveTo(this.pageIndex - 1, 0, (byte) 1);
                } else {
                    moveTo(getPageCount() - 1, 0, (byte) 1);
                }
                return true;
            }
            case 6: {
                if (this.pageIndex < getPageCount() - 1) {
                    moveTo(this.pageIndex + 1, 0, (byte) 1);
                } else {
                    moveTo(0, 0, (byte) 1);
                }
                return true;
            }
            }
            return false;
        } else {
            switch (key) {
            case 1: {
                moveCursor((byte) 6);
                return true;
            }
            case 6: {
                moveCursor((byte) 5);
                return true;
            }
            // Key 5 normally moves the caret forward and key 2 back. On a mirrored block the two
            // swap. A page without a block takes the normal way, where moveCursor does nothing.
            case 5: {
                if (getBlock(this.pageIndex, true) == null || !getBlock(this.pageIndex, true).isMirrored()) {
                    moveCursor((byte) 1);
                } else {
                    moveCursor((byte) 2);
                }
                return true;
            }
            case 2: {
                if (getBlock(this.pageIndex, true) == null || !getBlock(this.pageIndex, true).isMirrored()) {
                    moveCursor((byte) 2);
                } else {
                    moveCursor((byte) 1);
                }
                return true;
            }
            case 49: {
                // The caret point, using the remembered x, is built before applyScroll changes the
                // view and is hit-tested through scrollTo afterwards.
                final Point buildPosition = buildPosition(true);
                applyScroll(false, (byte) 4, 0);
                scrollTo(buildPosition);
                return true;
            }
            case 55: {
                final Point buildPosition2 = buildPosition(true);
                applyScroll(false, (byte) 3, 0);
                scrollTo(buildPosition2);
                return true;
            }
            case 57: {
                applyScroll(false, (byte) 5, 0);
                // The page is set before moveCursor, whose action 9 then resolves the last
                // character of the last page.
                this.pageIndex = getPageCount() - 1;
                moveCursor((byte) 9);
                return true;
            }
            case 51: {
                applyScroll(false, (byte) 6, 0);
                this.pageIndex = 0;
                moveCursor((byte) 10);
                return true;
            }
            default: {
                return super.canMove(key);
            }
            }
        }
    }

    /**
     * Works on local copies of page, line and column and applies the action. It then resolves the
     * result with getCharAt on the target page's block, stores its x as caretX, calls moveTo and
     * moves the Cursor. Returns false without moving when the current page has no document or no
     * block.
     */
    private boolean moveCursor(byte action) {
        int pageIndex = this.pageIndex;
        int line = this.cursor.index;
        int column = this.cursor.offset;
        TextDocument document;
        if ((document = getDocument(pageIndex)) == null) {
            return false;
        }
        LayoutBlock layoutBlock;
        if ((layoutBlock = getBlock(pageIndex, true)) == null) {
            return false;
        }
        TextLine currentLine = (TextLine)layoutBlock.get(this.cursor.index);
        switch (action) {
        case 10: {
            pageIndex = 0;
            line = 0;
            column = 0;
            break;
        }
        case 9: {
            pageIndex = getPageCount() - 1;
            line = (layoutBlock = getBlock(pageIndex, true)).size() - 1;
            column = ((TextLine)layoutBlock.last()).width() - 1;
            break;
        }
        // Up and down aim one pixel past the line edge, plus the document margin inside a page,
        // and hit-test there. They use the remembered x so the column holds across short lines,
        // and they do not update caretX.
        case 6: {
            final Point point = buildPosition(true);
            final Rect rect = getCharBounds(pageIndex, line);
            if (line > 0) {
                point.y = rect.y - document.getMargin().height - 1;
            } else {
                if (pageIndex <= 0) {
                    break;
                }
                point.y = rect.y - 1;
            }
            return scrollTo(point);
        }
        case 5: {
            final Point point2 = buildPosition(true);
            final Rect rect2 = getCharBounds(pageIndex, line);
            if (line < layoutBlock.size() - 1) {
                point2.y = rect2.getBottom() + document.getMargin().height + 1;
            } else {
                if (this.pageIndex >= getPageCount() - 1) {
                    break;
                }
                point2.y = rect2.getBottom() + 1;
            }
            return scrollTo(point2);
        }
        case 2: {
            // At column 0, the caret goes to the last column of the previous line, or of the
            // previous page's last line; at the very start, the method returns false.
            if (column <= 0) {
                if (line > 0) {
                    --line;
                    column = ((TextLine) layoutBlock.get(line)).width() - 1;
                    break;
                }
                if (pageIndex != 0) {
                    line = (layoutBlock = getBlock(--pageIndex, true)).size() - 1;
                    column = ((TextLine)layoutBlock.last()).width() - 1;
                    break;
                }
                return false;
            } else {
                --column;
                break;
            }
        }
        case 1: {
            int next;
            // next is how far the move goes past the line's last column. With width 10 and column
            // 9, next is 0, so the caret moves to column 0 of the next line; column 4 just becomes
            // 5.
            if ((next = column - (currentLine.width() - 1)) >= 0) {
                if (line >= layoutBlock.size() - 1) {
                    // On the last line of the last page, line and column stay as they are, and the
                    // tail resolves the same spot.
                    if (pageIndex < getPageCount() - 1) {
                        ++pageIndex;
                        line = 0;
                        column = next;
                    }
                    break;
                }
                ++line;
                column = next;
                break;
            } else {
                ++column;
                break;
            }
        }
        }
        if ((layoutBlock = getBlock(pageIndex, true)) == null) {
            return false;
        }
        this.cursor = layoutBlock.getCharAt(line, column);
        this.caretX = this.cursor.position.x;
        moveTo(pageIndex, line, (byte)1);
        this.scroller.moveTo(getScreenPoint(buildPosition(false)));
        return true;
    }

    private boolean scrollTo(Point point) {
        // The page under the point is clamped into range, so points above the first page or below
        // the last page still reach a page.
        final int page = Util.clamp(getPageAt(point, new Point()), 0, getPageCount() - 1);
        final LayoutBlock block;
        if ((block = getBlock(page, true)) == null) {
            return false;
        }
        final Point origin = getOffset(page);
        final Point local = new Point(point);
        // The point is made page-local by subtracting the page offset before hitTest; the method
        // returns false when that page has no block.
        local.subtract(origin);
        this.cursor = block.hitTest(local);
        moveTo(page, this.cursor.index, (byte)1);
        this.scroller.moveTo(getScreenPoint(buildPosition(false)));
        return true;
    }

    public final void onEnter() {
        this.scroller.canvas = getScreen();
        // The Cursor is tied to the current screen and shown only in paging mode; onLeave hides it
        // in the same mode.
        if (this.paging) {
            this.scroller.show(getScreenPoint(buildPosition(false)));
        }
    }

    public final void onLeave() {
        if (this.paging) {
            this.scroller.hide();
        }
    }

    protected final void paintWithPrevious(final Graphics graphics, final Point point) {
        if (!isShown()) {
            super.paintWithPrevious(graphics, point);
            return;
        }
        // The background goes only under the current page. The Cursor is painted last, at the
        // caret's height, so it sits over the text.
        if (isBackgroundShown() && this.background != null) {
            final Rect rect;
            (rect = getPageRect(this.pageIndex)).offset(point);
            this.background.draw(graphics, rect);
        }
        super.paintWithPrevious(graphics, point);
        if (this.scroller.isVisible()) {
            this.scroller.moveTo(getScreenPoint(buildPosition(false)));
            this.scroller.height = this.cursor.height;
            this.scroller.paint(graphics);
        }
    }

    public final boolean activate(final boolean b) {
        if (!super.activate(b)) {
            return false;
        }
        if (b) {
            this.pageIndex = 0;
            this.caretX = 0;
            this.cursor.reset();
        }
        // moveTo clamps the stored page and line to the current layout.
        moveTo(this.pageIndex, this.cursor.index, (byte)1);
        return true;
    }

    public final boolean moveTo(int page, final int line, final byte mode) {
        final int previousPage = this.pageIndex;
        // The clamped page is stored even when the view is not shown, but the line is then left
        // alone.
        this.pageIndex = Util.clamp(page, 0, getPageCount() - 1);
        if (!isShown()) {
            return false;
        }
        final int index = Util.clamp(line, 0, getLineCount(this.pageIndex) - 1);
        this.cursor.index = index;
        final Rect charBounds = getCharBounds(this.pageIndex, index);
        final Rect viewRect = getViewRect();
        // A line taller than the view, sticking out at both edges, is left where it is, with no
        // scroll or repaint.
        if (charBounds.y < viewRect.y && charBounds.getBottom() > viewRect.getBottom()) {
            return true;
        }
        int position = 0;
        // Mode 2 puts the line's top at the view top, and mode 4 puts its bottom at the view
        // bottom; mode 1 does either only for a line sticking out above or below. With a view from
        // 100 to 300, a view length of 200 and a line at 320 of height 20, position is 320 - 200 +
        // 20 = 140.
        if (mode == 2 || charBounds.y < viewRect.y) {
            position = charBounds.y;
        } else if (mode == 4 || charBounds.getBottom() > viewRect.getBottom()) {
            position = charBounds.y - getViewLength(false) + charBounds.height;
        }
        adjustScroll(false, position);
        // The old and new pages are repainted when the page changed, and always while selecting.
        if (previousPage != this.pageIndex || this.selecting) {
            if (isPageVisible(previousPage)) {
                repaintBounds(getPageRect(previousPage));
            }
            repaintBounds(getPageRect(this.pageIndex));
        }
        return true;
    }

    public final boolean moveToPage(final int page, final int charOffset, final byte mode) {
        this.pageIndex = Util.clamp(page, 0, getPageCount() - 1);
        if (!isShown()) {
            return false;
        }
        LayoutBlock layoutBlock = getBlock(this.pageIndex, true);
        if (layoutBlock == null) {
            moveTo(page, 0, (byte)2);
            layoutBlock = getBlock(this.pageIndex, true);
        }
        if (layoutBlock != null) {
            // Walk the lines to turn the character offset into a line and column.
            int remaining = charOffset;
            boolean found = false;
            final Enumeration lines = layoutBlock.elements();
            int line = 0;
            int column = 0;
            while (!found && lines.hasMoreElements()) {
                final Enumeration elements = ((TextLine)lines.nextElement()).elements();
                column = 0;
                while (elements.hasMoreElements()) {
                    TextElement textElement;
                    if ((textElement = (TextElement)elements.nextElement()).source == null) {
                        continue;
                    }
                    if (remaining < textElement.width()) {
                        column += remaining;
                        found = true;
                        break;
                    }
                    remaining -= textElement.width();
                    column += textElement.width();
                }
                line++;
            }
            final TextLocation textLocation = new TextLocation(--line, column);
            this.cursor = layoutBlock.getCharAt(textLocation.index, textLocation.offset);
            // Mode 2 scrolls the caret's line to the top of the view.
            moveTo(this.pageIndex, this.cursor.index, (byte)2);
        }
        return true;
    }

    public final void setBackground(final String imageName) {
        // The Sprite is made on first use, and later calls only swap its image name. It is drawn
        // only while setBackgroundShown(true) holds.
        if (this.background == null) {
            this.background = new Sprite(imageName);
        } else {
            this.background.setImageName(imageName);
        }
        repaintSelf();
    }

    public final void setPaging(final boolean b) {
        if (b != this.paging) {
            this.paging = b;
            if (this.paging) {
                // Turning paging on shows the Cursor and hit-tests the view rect's point from
                // getX(false) and getY(false), which places the caret in view.
                this.scroller.show(getScreenPoint(buildPosition(false)));
                final Rect viewRect;
                scrollTo(new Point((viewRect = getViewRect()).getX(false), viewRect.getY(false)));
            } else {
                this.scroller.hide();
            }
        }
    }

    public final void setBackgroundShown(final boolean b) {
        flags.updateFlags(b ? 256 : 0, b ? 0 : 256);
    }
}
