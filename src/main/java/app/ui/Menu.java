package app.ui;

import java.util.Enumeration;

import javax.microedition.lcdui.Graphics;

import app.layout.FontStyle;
import app.layout.LayoutBlock;
import app.layout.TextLine;
import geometry.Color;
import geometry.Dimension;
import geometry.Point;
import geometry.Rect;
import painting.Painter;

/** group of toggle items of which only one is checked
 * */
public final class Menu extends ReaderScreen implements SelectionListener {
  
  /**
   * The FontStyle used for title layout and frame padding.
   */
  private FontStyle titleStyle;
  
  private String title;
  
  public Menu () {
    super ();
    
    titleStyle = FontStyle.DEFAULT;
  }
  
  /** append a child; toggle items join this group and the first is checked
   */
  public final void addChild (Widget child) {
    super.addChild(child);
    
    if (child instanceof ToggleItem) {
      ((ToggleItem) child).addListener (this);
      
      // The first toggle item added while none is checked becomes checked; later ones keep their
      // own state.
      if (getCheckedItem () == null) {
        ((ToggleItem) child).setChecked (true);
      }
    }
  }
  
  /** get currently selected item
   *   @return current label item if any
   */
  public final ToggleItem getCheckedItem () {
    // Returns the first checked toggle item in child order, or null.
    Enumeration e = children();
    
    while (e.hasMoreElements()) {
      Widget widget = (Widget) e.nextElement();
      
      if (widget instanceof ToggleItem) {
        if (((ToggleItem) widget).checked) {
          return (ToggleItem) widget;
        }
      }
    }
    return null;
  }
  
  /** called when item state changes
   *   @param owner - source of message
   *   @param switchId - command
   */
  public final void onSelect (Container owner, int switchId, int data) {
    if (keyHandler.matches(owner, switchId)) {
      return;
    }
    
    switch (switchId) {
    /* child selected */
    case 32:
      // Only toggle items that are direct children change the group's selection.
      if (owner instanceof ToggleItem && owner.parent == this) {
        // All toggle children are unchecked before the owner is checked, so exactly one item ends
        // up checked. The addType and removeType calls bracket both steps.
        keyHandler.addType (owner.getClass(), -1);
        /* deselect all items */
        Enumeration e = children();
        while (e.hasMoreElements()) {
          Widget widget = (Widget) e.nextElement();
          if (widget instanceof ToggleItem) {
            ((ToggleItem) widget).setChecked (false);
          }
        }
        /* select current item */
        ((ToggleItem) owner).setChecked (true);
        // The bracket closes before fireEvent, so listeners see the settled state through
        // getCheckedItem.
        keyHandler.removeType(owner.getClass(), -1);
        
        /* inform listener about changes */
        fireEvent (32);
      }
    break;
    default:
    }
    
    // Every message, including 32, is also passed to the superclass.
    super.onSelect(owner, switchId, data);
  }
  
  /** render frame with title and children
   * @param g - graphics context
   * @param p - translation point
   */
  protected final void paintWithPrevious (Graphics g, Point p) {
    /* draw to content rect */
    Rect clip = getContentBounds();
    clip.offset(p);
    
    /* constrain drawing to content area */
    Rect rect = Painter.getClip (g);
    // rect keeps the original clip so it can be restored after each frame part.
    Painter.clipTo (g, clip);
    
    /* the title area: the clip bounds inset 10 pixels left and right */
    Rect square = new Rect (clip);
    square.inset (10, 0, 10, 0);
    
    /* create title layout to count lines */
    LayoutBlock block = LayoutBlock.create (g, title, square, isHighlighted() ? (byte) 2 : (byte) 1, 
      titleStyle, false, 0x10);
    
    /* create cumulative dimension starting at layout height */
    Dimension size = new Dimension (0, block.getContentBounds().height);
    
    /* width is the widest line */
    Enumeration e = block.elements();
    while (e.hasMoreElements()) {
      TextLine line = (TextLine) e.nextElement();
      
      size.width = Math.max (size.width, line.getSize().width);
    }
    
    // The title box is aligned inside the inset square, with flag 8 when highlighted and 4
    // otherwise, then shifted 4 pixels right.
    Rect box = Rect.align (square, size, (isHighlighted() ? 8 : 4) | 0x10);
    box.offset(4, 0);
    
    /* inset the menu rect from the top by half a line, so the frame runs through the title */
    clip.inset (0, titleStyle.getMetrics().getHeight() / 2, 0, 0);
    
    /* draw the frame in four parts around the title box */
    Painter.setClipTo (g, rect);
  // The outline is drawn four times, each clipped to one band (above, below, left and right of the
  // title box), so it never crosses the title. Each band reaches 1 pixel further to overlap its
  // neighbour.
  g.clipRect (clip.x, clip.y, clip.width, box.y - clip.y + 1);
  Painter.drawRoundRectOutline (g, clip, 8, 8, Color.HIGHLIGHT, 0);
  Painter.setClipTo (g, rect);
  
  g.clipRect (clip.x, box.getBottom(), clip.width, clip.getBottom() - box.getBottom() + 1);
  Painter.drawRoundRectOutline (g, clip, 8, 8, Color.HIGHLIGHT, 0);
  Painter.setClipTo (g, rect);  

  g.clipRect (clip.x, clip.y, box.x - clip.x + 1, clip.height);
  Painter.drawRoundRectOutline (g, clip, 8, 8, Color.HIGHLIGHT, 0);
  Painter.setClipTo (g, rect);
  
  g.clipRect (box.getRight(), clip.y, clip.getRight() - box.getRight() + 1, clip.height);
  Painter.drawRoundRectOutline (g, clip, 8, 8, Color.HIGHLIGHT, 0);
  // The clip is restored to the original before the children are painted.
  Painter.setClipTo (g, rect);
  
    /* paint all children to the client area */
    super.paintWithPrevious (g, p);
  }
  
  /** set text style for title
   * @param value - text style of the title
   */
  public final void setTitleStyle (FontStyle value) {
    titleStyle = value;
    repaintSelf();
  }
  
  /** Set title text of Menu
   * @param text - title text
   */
  public final void setCaption (String text) {
    if (text != null) {
    	// Copies the text; null clears the title.
    	title = new String (text);
    } else {
    	title = null;
    }
  	repaintSelf();
  }
}
