package app.ui;

import javax.microedition.lcdui.Graphics;

import geometry.Point;
import geometry.Rect;

/** Item to be shown on Canvas
 * */
public class ScreenItem extends ReaderScreen {

  protected MainCanvas screen;
  
  public ScreenItem () {
  	super();
  	screen = null;
  }
  
  /** remove this widget from screen if added
   *   @return true if item was dismissed successfully
   *   @see ScreenManager
   */
  public boolean dismiss () {
    // An unattached item returns false and skips onBlur.
    if (screen == null) {
      return false;
    }
    
    if (isOnScreen ()) {
      // onBlur runs while the item is still attached, so focus-related state can still see the
      // screen.
      onBlur ();
    }
    
    boolean result = screen.removeOverlay (this);
    // The screen is cleared even when removeScreen reports failure.
    screen = null;
    
    return result;
  }
  
  /** Add screen to specified canvas
   *   @param canvas - canvas to attach to
   *   @return true if item was successfully attached
   *   @see ScreenManager
   */
  public boolean pushOnto (MainCanvas canvas) {
    if (canvas != null) {
      boolean result = false;
      // Refuses an item that is already the current panel or already an overlay, so it is never
      // attached twice.
      if (this != canvas.currentPanel && canvas.overlays.indexOf (this) < 0) {
      	canvas.overlays.addElement (this);
        canvas.onOverlayAdded(this);
        result = true;
      }
      if (result) {
        setScreen (canvas);
        return true;
      }
    }
    return false;
  }
  
  /** get current screen
   *   @return screen item is attached to
   */
  public final MainCanvas getScreen () {
    return screen;
  }
  
  /** checks whether item is visible on screen
   * @return true if screen is shown and item is selected
   */
  public final boolean isOnScreen () {
    if (screen != null) {
      if (screen.isShown() && isSelected()) {
        return true;
      }
    }
    return false;
  }
 
  /** called when widget screen is changed
   */
  protected void onScreenChanged () {
  }
  
  /** draw item at its absolute position
   *   @see Graphics
   */
  public final void paint (Graphics g) {
    Rect rect = getAbsoluteBounds();
    
    Point p = rect.origin();
    render (g, p);
  }

  /** attach widget to the specified screen
   */
  protected final void setScreen (MainCanvas value) {
    // The state is captured before the switch so onActivate fires only on a hidden-to-visible
    // transition. The non-forced relayout that follows sizes only an item not yet shown.
    boolean active = isOnScreen();
    
    /* reset associated screen */
    screen = value;
    
    /* compute new bounds */
    relayout (false);
    
    onScreenChanged();
    /* render now */
    repaintSelf();
    
    if (!active && isOnScreen ()) {
      onActivate ();
    }
    
    // value must be non-null, since repaints are serviced on it.
    screen.serviceRepaints();
  }
  
}
