/*
 * An editable text field: keys move a caret left or right, delete, or feed an optional
 * MultiTapInput whose results insert or replace characters. Each edit rebuilds the LayoutBlock
 * from the whole text at the content width, re-resolves the caret through move, and fires event
 * 128. move turns a character offset into a TextLocation and shifts scrollPos so the caret's x
 * stays inside the content bounds. The caret and the hint Caption are shown on enter, and on
 * activate when dirty. They are hidden on blur, and on leave unless dirty.
 */
package app.ui;

import app.element.Util;
import app.layout.FontStyle;
import app.layout.LayoutBlock;
import app.layout.TextLine;
import app.layout.TextLocation;
import geometry.Dimension;
import geometry.Point;
import geometry.Rect;
import input.MultiTapInput;
import javax.microedition.lcdui.Graphics;
import painting.Painter;

public final class TextEditor extends Container
{
  private Cursor caret;
  private Caption hint;
  private FontStyle font;
  private TextLocation position2;
  private LayoutBlock layout;
  private MultiTapInput easyTyper;
  private String text;
  private int scrollPos;
  private byte alignment;
  /**
   * When set, onLeave keeps the caret and hint visible and onActivate shows them again.
   */
  private boolean dirty;
 
  public TextEditor()
  {
    this.text = new String("");
    this.alignment = 4;
    this.caret = new Cursor();
    this.position2 = new TextLocation();
    this.hint = null;
    this.easyTyper = null;
    this.scrollPos = 0;
    this.font = FontStyle.DEFAULT;
    setReady(true);
    setHighlighted(false);
  }
  
  protected final void onChanged() {
    super.onChanged();
    rebuildLayout();
  }
  
  public final void markDirty(boolean set) {
    this.dirty = set;
  }
  
  /**
   * The result is still in local coordinates; onEnter and paint pass it through toAbsolute.
   */
  private Point cursorBounds() {
    Point pt = fromContent(this.position2.position);
    pt.add(getContentBounds().origin());
    return pt;
  }
  
  /**
   * Type 2 deletes the character at the caret offset, type 3 replaces the character before it, and
   * type 1 inserts arg at it. Any other type, or type 3 at offset 0, returns false without
   * changes.
   */
  private boolean edit(byte type, String arg) {
    int pos = this.position2.offset;
    switch (type) {
      case 2: 
        this.text = Util.removeCharAt(this.text, pos, 1);
        rebuildLayout();
        // Direction 0 matches no case in move, so the offset is kept and only the location in the
        // rebuilt layout and the scroll are refreshed.
        move((byte)0);
        fireEvent(128);
        return true;
      case 3: 
        // replaces the character before the caret
        pos = Util.clamp(pos, 0, this.text.length());
        if (pos == 0) {
          break;
        }
        pos--;
        this.text = Util.removeCharAt(this.text, pos, 1);
        this.text = Util.insertAt(this.text, arg, pos);
        rebuildLayout();
        // The caret stays after the swapped character.
        move((byte)0);
        fireEvent(128);
        return true;
      case 1: 
        this.text = Util.insertAt(this.text, arg, pos);
        rebuildLayout();
        // The caret steps past the inserted character: offset 3 becomes 4, as long as that stays
        // below the line width.
        move((byte)1);
        fireEvent(128);
        return true;
    }
    return false;
  }
  
  public final String getText() {
    return this.text;
  }
  
  public final MultiTapInput getKeyMap() {
    return this.easyTyper;
  }
  
  public final int getOffsetX() {
    return this.scrollPos;
  }
  
  protected final void onBlur() {
    super.onBlur();
    this.caret.hide();
    if (this.easyTyper != null) {
      this.easyTyper.setDisplay((Caption)null);
    }
  }
  
  public final boolean canMove(int keyCode) {
    switch (keyCode) {
      case -8: 
      case 42: 
        // Nothing lies before the caret at column 0, so nothing is deleted there. Otherwise the
        // deletion runs only if move succeeds, and move fails here only when no layout exists.
        if (this.position2.offset > 0 && move((byte)2)) {
          // move has already stepped the caret back, so the character that was before it is
          // removed: at offset 3 the caret goes to 2 and the character at 2 is deleted.
          return edit((byte)2, "");
        }
        break;
      case 2: 
        // Being highlighted swaps which of keys 2 and 5 moves the offset forward.
        if (isHighlighted()) {
          move((byte)1);
        } else {
          move((byte)2);
        }
        break;
      case 5: 
        if (isHighlighted()) {
          move((byte)2);
        } else {
          move((byte)1);
        }
        break;
      default: 
        if (this.easyTyper != null) {
          // A result of 2 replaces the character before the caret and a result of 1 inserts a new
          // one; a current character of 0 edits nothing. A handled edit returns without consulting
          // the superclass.
          int result = this.easyTyper.pressKey(keyCode);
          char chr = this.easyTyper.currentChar();
          if (chr != 0) {
            switch (result) {
              case 2: 
                return edit((byte)3, String.valueOf(chr));
              case 1: 
                if (chr != 65535) {
                  return edit((byte)1, String.valueOf(chr));
                }
                break;
            }
          }
        }
        break;
    }
    return super.canMove(keyCode);
  }
  
  public final boolean canSelect(int keyCode) {
    return canMove(keyCode);
  }
  
  /**
   * Direction 9 goes to the line's last column, 10 to column 0, 1 and 2 step by one, and 5 and 6
   * are refused. Any other direction keeps the offset. Returns false when there is no layout yet.
   */
  private boolean move(byte dir) {
    if (this.layout == null) {
      return false;
    }
    int pos = this.position2.offset;
    TextLine line = (TextLine)this.layout.get(this.position2.index);
    switch (dir) {
      case 9: 
        pos = line.width() - 1;
        break;
      case 10: 
        pos = 0;
        break;
      case 5: 
        return false;
      case 6: 
        return false;
      case 1: 
        if (pos < line.width() - 1) {
          pos++;
        }
        break;
      case 2: 
        if (pos > 0) {
          pos--;
        }
        break;
    }
    // The new location is always looked up with 0 as the first argument, whatever line the caret
    // was on.
    this.position2 = this.layout.getCharAt(0, pos);
    // keep the caret inside the visible area
    Point pt = cursorBounds();
    Rect clip = getContentBounds();
    // With clip.x at 10 and the caret x at 4, scrollPos drops by 6; a caret 3 past the right edge
    // raises it by 3.
    if (pt.x < clip.x) {
      this.scrollPos += pt.x - clip.x;
    } else if (pt.x > clip.right()) {
      this.scrollPos += pt.x - clip.right();
    }
    repaintSelf();
    return true;
  }
  
  public final void onEnter() {
    // The caret needs its canvas before show, which positions it at the absolute caret point.
    this.caret.canvas = getScreen();
    this.caret.show(toAbsolute(cursorBounds()));
    if (this.easyTyper != null) {
      this.easyTyper.setDisplay(this.hint);
    }
  }
  
  public final void onLeave() {
    if (!this.dirty) {
      this.caret.hide();
      if (this.easyTyper != null) {
        this.easyTyper.setDisplay((Caption)null);
      }
    }
  }
  
  protected final void paintWithPrevious(Graphics g, Point pos)
  {
    super.paintWithPrevious(g, pos);
    if (!isShown()) {
      return;
    }
    Rect clip = Painter.getClip(g);
    Rect rect = getContentBounds();
    rect.offset(pos);
    Painter.clipTo(g, rect);
    Point pt = fromContent(rect.origin());
    if ((this.layout != null) && (this.layout.isBuilt()))
    {
      Dimension shiftRect = this.layout.getContentBounds();
      Rect.align(rect, shiftRect, (byte)2);
      this.layout.paint(g, pt);
    }
    if (this.caret.isVisible())
    {
      Point caretPos = cursorBounds();
      caretPos = toAbsolute(caretPos);
      this.caret.moveTo(caretPos);
      // The caret takes its height from the current text location, so it matches the line it is
      // on.
      this.caret.height = this.position2.height;
      this.caret.paint(g);
    }
    // Puts back the clip read at the start of this method.
    Painter.setClipTo(g, clip);
  }
  
  /**
   * Skipped while hidden, so the layout can stay null until onChanged; move then returns false and
   * no caret movement happens.
   */
  private void rebuildLayout()
  {
    if (!isShown()) {
      return;
    }
    Rect contentArea = getContentBounds();
    this.layout = LayoutBlock.build(this.text, contentArea.width, isHighlighted(), this.alignment, this.font, false);
  }
  
  public final void setAlignment(byte align) {
    this.alignment = align;
    rebuildLayout();
    // After a new alignment the caret returns to column 0 of the rebuilt layout.
    move((byte)10);
  }
  
  public final void setHint(Caption c) {
    this.hint = c;
  }
  
  public final void setKeyMap(MultiTapInput map) {
    this.easyTyper = map;
  }
  
  /**
   * The highlight state is passed to LayoutBlock.build, so the layout is rebuilt whenever it
   * changes.
   */
  public final void setHighlighted(boolean set) {
    super.setHighlighted(set);
    rebuildLayout();
  }
  
  public final void setFont(FontStyle f) {
    this.font = f;
    rebuildLayout();
  }
  
  protected final void onActivate()
  {
    super.onActivate();
    if (this.dirty)
    {
      this.caret.canvas = getScreen();
      this.caret.show(toAbsolute(cursorBounds()));
      if (this.easyTyper != null) {
        this.easyTyper.setDisplay(this.hint);
      }
    }
    // Re-resolves the caret location and scroll against the current layout on every activation.
    move((byte)0);
  }
}
