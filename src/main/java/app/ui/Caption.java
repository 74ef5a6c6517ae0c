/*
 * A container that paints one text string in its content area, with the character at a stored
 * offset drawn on the HIGHLIGHT background. setText stores a copy and resets that offset to 0, and
 * setHighlightIndex moves the offset and repaints. Painting clips to the content bounds, rebuilds
 * the layout from the text, and then restores the earlier clip.
 */
package app.ui;

import app.layout.FontStyle;
import app.layout.SelectionRange;
import app.layout.LayoutBlock;
import geometry.Color;
import geometry.Point;
import geometry.Rect;
import javax.microedition.lcdui.Graphics;

public final class Caption extends Container
{
  private String text;
  private FontStyle font;
  private boolean bold;
  private byte fontSize;
  private int offset;
  
  public Caption()
  {
    this(FontStyle.DEFAULT);
  }
  
  public Caption(FontStyle fontView) {
    this.font = fontView;
    this.fontSize = 4;
    setText((String)null);
  }
  
  protected final void paintWithPrevious(Graphics g, Point pos)
  {
    super.paintWithPrevious(g, pos);
    if (!isShown()) {
      return;
    }
    if (this.text == null) {
      return;
    }
    int clipX = g.getClipX();
    int clipY = g.getClipY();
    int clipWidth = g.getClipWidth();
    int clipHeight = g.getClipHeight();
    
    Rect rect = getContentBounds();
    rect.offset(pos);
    g.clipRect(rect.x, rect.y, rect.width, rect.height);
    // The layout is rebuilt on every paint at the current content width, with style byte 2 when
    // bold and 1 otherwise.
    LayoutBlock label = LayoutBlock.createFromText(this.text, rect.width, this.bold ? (byte)2 : 1, this.fontSize, this.font, false);
    
    // the character at the offset gets its own background
    SelectionRange decorations = new SelectionRange();
    // The whole text gets the font's own colors first, so only the range set next stands out.
    decorations.setAll(this.text.length(), this.font.foreground, this.font.background);
    decorations.setRange(this.offset, this.offset + 1, this.font.foreground, Color.HIGHLIGHT);
    
    label.paintTo(g, rect.origin(), decorations);
    // Restores the clip saved at the start so drawing after this caption is not limited to its
    // box.
    g.setClip(clipX, clipY, clipWidth, clipHeight);
  }
  
  /**
   * Repaints nothing, so a new format shows only on the next paint.
   */
  public final void setFormat(boolean makeBold, byte size) {
    this.bold = makeBold;
    this.fontSize = size;
  }
  
  public final void setText(String msg) {
    // Resetting the offset keeps a highlight from earlier text from pointing past the end of
    // shorter new text. No repaint is requested here.
    this.offset = 0;
    if (msg != null) {
      this.text = new String(msg);
    } else {
      this.text = null;
    }
  }
  
  public final void setHighlightIndex(int index) {
    this.offset = index;
    repaintSelf();
  }
}
