package app.ui;

import javax.microedition.lcdui.Graphics;

import geometry.Dimension;
import geometry.Point;
import geometry.Rect;
import persiasoft.microedition.midlet.PersiaMidlet;
import tasks.ImageTask;
import timer.BitFlags;

/** Provides basic UI functionality */
public abstract class Widget extends MenuScreen implements Sized, Pollable {
   
  /**
   * Bit flags as used in this file: 1 is read by isSelected, 2 by isShown, 4 by isEnabled, and 8
   * by isReady and written by setReady. Container adds 16 for highlighted and 64 for pressed.
   * updateFlags takes the bits to set first and the bits to clear second.
   */
  BitFlags flags = new BitFlags (1);
  
  private ImageTask listener;
  private Insets padding = new Insets();
  
  Widget parent = null;
  
  public Widget () {
    this (null);
  }
  
  private Widget (ImageTask listener) {
    super();
    this.listener = null;
  }
  
  /** called when widget size is changed
   */
  protected void onChanged () {
  }
  
  /** compute the widget size from the screen or parent
   * @param forced - if true will recompute bounds even if they where set
   * */
  public final boolean relayout (boolean forced) {
    // A non-forced call recomputes only before the widget is first shown. After that it returns
    // false and changes nothing.
    boolean result = false;
    
    if (forced || !isShown()) {
      // A root widget fills its screen's bounds, and a child fills its parent's size. If the
      // screen is missing or the parent is not shown, nothing happens and false is returned.
      if (parent == null) {
        /* root screen takes all allowed space */
        MainCanvas screen = getScreen();
        
        if (screen != null) {
          result = true;
          
          fitSize (screen.getBounds().getSize());
        }
      } else {
        if (parent.isShown()) {
          result = true;
          fitSize (parent.getAbsoluteBounds().getSize());
        }
      }
    }
    
    if (result) {
      // Bit 2 is what makes isShown true, so a successful relayout is what lets repaintRect and
      // painting run at all.
      flags.updateFlags(2, 0);
      onChanged();
    }
    
    return result;
  }
  
  /** convert point from local to absolute coordinates
   *   @return local point formated to absolute point */
  public final Point toAbsolute (Point p) {
    Point result = p;
    /* add positions of this widget and all its parents */
    
    Widget widget = this;
    
    // Each level adds the position of its own absolute bounds. For example, point (1,1) in a
    // widget at (10,5) whose root is at (0,20) gives (11,26).
    do {
      // A fresh Point is made on each pass, so the caller's point is never modified.
      result = new Point (result);
      result.add(widget.getAbsoluteBounds().origin());
    } while ((widget = widget.parent) != null);
    
    return result;
  }
  
  /** convert point from container coordinates to local
   *   @return local point formated to local point */
  public final Point toContent (Point p) {
    Point result = new Point (p);
    // Adds the scroll offsets; fromContent subtracts them, so the two undo each other.
    result.translate (getOffsetX(), getOffsetY());
    return result;
  }
  
  /** get bounds in absolute coordinates
   *   @return widget bounds */
  public final Rect getAbsoluteBounds () {
    if (parent != null) {
      // A child's bounds are shifted by the parent's negative scroll offset. Both branches return
      // a new Rect, so callers may mutate the result.
      return parent.fromContent (getBounds());
    }
    return new Rect (getBounds());
  }
  
  /** get bounds in local coordinates
   *   @return widget bounds */
  public final Rect getLocalBounds () {
    Rect result = new Rect (getBounds());
    // Keeps the size but moves the origin to zero. For example, (12,30,40,20) becomes (0,0,40,20).
    result.offset (-result.x, -result.y);
    return result;
  }
  
  /** get current screen
   *   @return current screen */
  public MainCanvas getScreen () {
    // A plain widget reaches a screen only through its ancestors. ScreenItem overrides this to
    // return its attached canvas.
    if (parent == null)
      return null; //Widget is not attached to screen
    return parent.getScreen ();
  }
  
  /** get padding around widget bounds
   *   @return insets around widget */
  public final Insets getPadding () {
    return padding;
  }
  
  /** get width set for specified axis
   * @param axis - axis number
   *   @return width */
  public final int getSizeAt (byte axis) {
    // The axis is an array index with no check; an index outside the array throws
    // ArrayIndexOutOfBoundsException.
    return sizes [(axis)];
  }
  
  /** get position specified for axis
   * @param axis - axis number
   *   @return position */
  public final int getPosAt (byte axis) {
    return positions [(axis)];
  }
  
  /** get widget size
   */
  public final Dimension getSize () {
    return getBounds().getSize();
  }
  
  /** get widget bounds excluding padding area
   * @return widget bounds */
  public Rect getContentBounds () {
    Rect result = getLocalBounds();
    // Padding width and height hold the right and bottom insets given to setPadding.
    result.inset (padding.left, padding.top, padding.width, padding.height);
    return result;
  }
  
  /** translate contents by width in pixels
   * */
  public int getOffsetX () {
    return 0;
  }
  
  /** translate contents by height in pixels
   * */
  public int getOffsetY () {
    return 0;
  }
  
  /** called when widget leaves focus
   * */
  protected void onBlur () {
    if (listener != null) {
      listener.finish();
    }
  }
  
  /** check if widget is shown
   */
  public final boolean isShown () {
    return flags.hasFlag(2);
  }
  
  /** determine depth of this widget in hierarchy till the specified widget
   *   @return relative depth if this is descendant of other widget, zero otherwise
   */
  public final int getDepthFrom (Widget widget) {
    if (widget != null) {
      // Counts steps up the parent chain. It returns 0 when widget is null, when widget is this,
      // or when widget is not an ancestor. For a grandparent it returns 2.
      Widget parent = this;
      int result = 0;
      
      do {
        parent = parent.parent;
        ++ result;
        
        if (parent == widget) {
          return result;
        }
      } while (parent != null);
    }
    
    return 0;
  }
  
  /** determine is widget enabled/disabled
   * @return false if widget or any of its ancestors is disabled
   */
  public final boolean isEnabled () {
    // A widget counts as disabled if bit 4 is set on it or on any ancestor; the recursion walks up
    // to the root.
    if (!flags.hasFlag(4)) {
      if (parent != null) {
        if (!parent.isEnabled()) {
          return false;
        }
      }
      return true;
    }
    return false;
  }
  
  /** determine state
   * @return true if widget is ready/pending
   */
  public boolean isReady () {
    if (isEnabled()) {
      if (flags.hasFlag(8)) {
        return true;
      }
    }
    return false;
  }
  
  /** checks whether component has focus or not
   * @return true if widget is on focus
   */
  public final boolean isFocused () {
    if (ScreenManager.getCurrent () == this) {
      return true;
    }
    return false;
  }
  
  /** checks whether item is visible on screen
   * @return true if parent is on screen and item is selected
   */
  public boolean isOnScreen () {
    if (parent != null) {
      // Visibility requires this widget and every ancestor up to a ScreenItem root to be selected.
      // A widget with no parent is never on screen.
      if (parent.isOnScreen() && isSelected()) {
        return true;
      }
    }
    return false;
  }
  
  /** checks whether item is selected or not
   * @return true if item is on selected state
   */
  public final boolean isSelected () {
    return flags.hasFlag(1);
  }
  
  /** translate point into local coordinates
   * @param p - absolute point
   * @return point on local canvas
   * */
  public final Point fromContent (Point p) {
    Point result = new Point (p);
    result.translate (-getOffsetX(), -getOffsetY());
    return result;
  }
  
  /** translate rectangle into local coordinates
   * @param r - rectangle
   * @return rectangle in local coordinates
   * */
  public final Rect fromContent (Rect r) {
    Rect result = new Rect (r);
    result.offset (-getOffsetX(), -getOffsetY());
    return result;
  }
  
  /** called when widget acquires the focus
   */
  public void onEnter () {
    //Do nothing
  }
  
  /** called when widget loses the focus
   */
  public void onLeave () {
    //Do nothing
  }
  
  /** render widget contents to the specified origin on screen
   * @param g - used graphic context
   * @param p - origin point
   */
  public final void render (Graphics g, Point p) {
    /* widget not ready */
    if (listener != null && listener.isBusy()) {
      // While the listener is busy nothing is painted. Instead the listener is queued to run
      // serially on the display's event thread.
      PersiaMidlet.getDisplay().callSerially(listener);
    } else {
      paintWithPrevious (g, p);
    }
  }
  
  /** paint widget regardless of its state
   * @param g - graphics context used
   * @param p - origin point
   * @see render()
   */
  protected abstract void paintWithPrevious (Graphics g, Point p);
  
  /** repaints this item only
   * @return true if item may be requested for repaint
   */
  public final boolean repaintSelf () {
    // Local bounds are used because repaintRect takes coordinates relative to this widget.
    Rect bounds = getLocalBounds();
    return repaintRect (bounds.x, bounds.y, bounds.width, bounds.height);
  }
  
  /** repaints specified area of this item 
   * @param x
   * @param y
   * @param width
   * @param height 
   * @return true if item may be requested for repaint
   * @see repaintSelf
   */
  public boolean repaintRect (int x, int y, int width, int height) {
    if (isShown()) {
      /* convert origin to global coordinates */
      Rect local = getAbsoluteBounds();
      // Each level adds its own absolute position and hands the rectangle to its parent, so the
      // root receives screen coordinates. The result is false if any level is not shown or the
      // root has no screen.
      local.offset (x, y);
      /* get everything up to parent */
      if (parent != null) {
        return parent.repaintRect (local.x, local.y, width, height);
      }
      /* get current screen and add to repaint region */
      MainCanvas screen = getScreen();
      
      if (screen != null) {
        getScreen ().repaint (local.x, local.y, width, height);
        return true;
      }
    }
    return false;
  }

  /** repaints specified area of this item
   * @param rect - repainted region
   * @return true if item may be requested for repaint
   * @see repaintRect
   * @see repaintSelf
   */
  public final boolean repaintBounds (Rect rect) {
    return repaintRect (rect.x, rect.y, rect.width, rect.height);
  }

  /** called when widget becomes visible on screen
   */
  protected void onActivate () {
    if (listener != null) {
      listener.setSurface (this);
      listener.begin ();
    }
  }
  
  /** mark widget as ready (see isReady) or not
   * */
  protected final void setReady (boolean s) {
    if (s) {
      flags.updateFlags (8, 0);
    } else {
      flags.updateFlags (0, 8);
    }
  }
  
  /** translate widget and set new size
   * @see relayout()
   */
  public final void setBounds (int x, int y, int width, int height) {
    super.setBounds (x, y, width, height);
    // Geometry setters force a relayout, so onChanged runs and the shown bit is set whenever a
    // screen or shown parent exists.
    relayout (true);
  }
  
  /** set new size and recompute layout
   * @see relayout()
   */
  public final void setSize (int x, int y, int width, int height) {
    super.setSize(x, y, width, height);
    relayout(true);
  }
  
  /** set internal padding in pixels
   * @param left
   * @param top
   * @param right
   * @param bottom
   */
  public final void setPadding (int left, int top, int right, int bottom) {
    // Right and bottom are stored in the Insets width and height fields.
    padding.setBounds (left, top, right, bottom);
  }
  
  /** set widget gravity in container
   * @param axis
   * @param mode
   */
  public final void setGravity (byte axis, int mode) {
    super.setGravity(axis, mode);
    relayout(true);
  }
  
  /** set external spacing for specified axis
   * @param axis
   * @param value
   */
  public final void setSpacing (byte axis, int value) {
    super.setSpacing (axis, value);
    relayout(true);
  }
  
  /** set widget selection state
   * @param select - new state
   * @return previous state
   * @see isSelected()
   */
  public final boolean setSelected (boolean select) {
    // Returns the previous state. An unchanged state does nothing at all, not even a repaint.
    boolean result = isSelected ();
    /* only act on a change of state */
    if (result != select) {
      if (select) {
        flags.updateFlags (1, 0);
        // onActivate runs only when the whole chain up to the screen is visible.
        if (isOnScreen ()) {
          onActivate ();
        }
      } else {
        flags.updateFlags (0, 1);
        
        // On deselection, the screen manager is refreshed if focus is on this widget or on any
        // descendant of it.
        if (!isFocused ()) {
          
          /* refresh if the focused widget is a descendant of this one */
          Widget widget = ScreenManager.getCurrent ();
          if ((widget != null ? widget.getDepthFrom (this) : 0) > 0) {
            ScreenManager.refresh();
          }
        } else {
          ScreenManager.refresh();
        }
        // onBlur runs after the refresh, so the listener is finished last.
        onBlur ();
      }
      repaintSelf ();
    }
    return result;
  }
}
