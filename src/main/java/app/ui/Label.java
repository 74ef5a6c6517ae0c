/*
 * A container that draws a text in its content box, using an alignment, a TextFormat and a
 * FontStyle. When it is scrollable, text too wide for the box is handed to a ScrollAnimator. Every
 * setter, plus onChanged and onBlur, goes through refresh, which resets a running animator and
 * repaints. Painting either lets a running animator draw, or lays the text out in the box and
 * starts the animator when a non-wrapping layout overflows. Scrolling can start only after
 * setScrollable(true) has created the animator.
 */
package app.ui;

import app.layout.FontStyle;
import app.layout.LayoutBlock;
import app.layout.TextFormat;
import geometry.Point;
import geometry.Rect;
import javax.microedition.lcdui.Graphics;

public final class Label extends Container
{
  String text;
  byte alignment;
  private ScrollAnimator scroller;
  private boolean scrollable;
  TextFormat font;
  FontStyle style;
  
  public Label()
  {
    this.scrollable = false;
    this.alignment = 4;
    this.font = TextFormat.DEFAULT;
    this.style = FontStyle.DEFAULT;
    this.text = null;
    this.scroller = null;
    setReady(false);
  }
  
  protected final void onChanged() {
    super.onChanged();
    refresh();
  }
  
  protected final void onBlur() {
    super.onBlur();
    refresh();
  }
  
  public final void setAlignment(byte align) {
    this.alignment = align;
    refresh();
  }
  
  public final void setFont(TextFormat f) {
    this.font = f;
    refresh();
  }
  
  public final void setStyle(FontStyle s) {
    this.style = s;
    refresh();
  }
  
  /**
   * Text that is unchanged (an equal string, or null after null) returns early, so the animator is
   * not reset and no repaint is requested.
   */
  public final void setText(String msg) {
    if (msg != null)
    {
      if (msg.equals(this.text)) {
        return;
      }
      this.text = new String(msg);
    }
    else
    {
      if (this.text == null) {
        return;
      }
      this.text = null;
    }
    refresh();
  }
  
  private void refresh() {
    // The reset makes a running scroll start over with the new content instead of continuing with
    // the old one.
    if (this.scroller != null) {
      this.scroller.reset();
    }
    repaintSelf();
  }
  
  /**
   * Passing false keeps an existing animator, and it still paints while it is running; the flag
   * only stops new scrolls from starting.
   */
  public final void setScrollable(boolean set) {
    this.scrollable = set;
    if ((this.scrollable) && (this.scroller == null)) {
      this.scroller = new ScrollAnimator((byte)2);
    }
  }
  
  protected final void paintWithPrevious(Graphics g, Point pt)
  {
    super.paintWithPrevious(g, pt);
    if ((!isShown()) || (this.text == null) || (this.text.length() <= 0)) {
      return;
    }
    Rect absolute = getContentBounds();
    absolute.offset(pt);
    // While the animator runs, it draws the text itself and the normal box layout is skipped.
    if ((this.scroller != null) && (this.scroller.isRunning()))
    {
      this.scroller.paint(g);
      return;
    }
    LayoutBlock block = LayoutBlock.createInBox(g, this.text, absolute, this.font, this.alignment, this.style);
    // text wider than the box scrolls as a single line
    if ((this.scrollable) && (block != null) && (!this.font.wrap) && 
      (block.getContentBounds().width > absolute.width))
    {
      // The single-line layout gets 2 instead of 1 when the boxed layout is mirrored.
      byte flags = 1;
      if (block.isMirrored()) {
        flags = 2;
      }
      LayoutBlock label = LayoutBlock.createFromText(this.text, absolute.width, (byte)0, flags, this.style, false);
      
      int cent = absolute.bottom();
      absolute.y += (absolute.height - label.getContentBounds().height >> 1);
      absolute.height = (cent - absolute.y + 1);
      
      this.scroller.start(getScreen(), label, absolute, (byte)(label.isMirrored() ? 4 : 1));
    }
  }
}
