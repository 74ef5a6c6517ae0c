package app.ui;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import app.element.Drawable;
import geometry.Point;
import geometry.Rect;
import listener.StateCheck;
import timer.ListenerRegistry;

/**
 * Visual element with optional title and hint that
 * notifies selection listeners.
 * */
public class Container extends Widget implements StateCheck {

  /* widget state styles */
  private Sprite title;
  private Sprite hint;
  
  protected ListenerRegistry keyHandler = new ListenerRegistry();
  
  /** callbacks to notify about changes */
  private Vector listeners = new Vector();
  
  public final void addListener (SelectionListener l) {
    // Duplicates are not checked; a listener added twice is notified twice. Call hasListener
    // first.
    listeners.addElement (l);
  }
  
  /** get drawable space. By default content is identical to local bounds
   * @return drawable rectangular area
   * */
  protected Rect getInnerBounds () {
    Rect result = getLocalBounds();
    return result;
  }
    
  /** check if listener is already added
   * @param l - listener to check
   * @return true if listener is added
   */
  public final boolean hasListener (SelectionListener l) {
    if (listeners.indexOf(l) != -1) {
      return true;
    }
    return false;
  }
  
  /** check if container is in highlighted state
   * @return true if in highlighted state
   */
  public final boolean isHighlighted () {
    // Bit 16 marks highlighted and bit 64 marks pressed; setHighlighted and setPressed write them.
    return flags.hasFlag(16);
  }
  
  /** check if container is in pressed state
   * @return true if in pressed state
   */
  public final boolean isPressed () {
    return flags.hasFlag(64);
  }
  
  /** check if we can select next/previous item
   * @param dir - +1 for next or -1 for previous
   */
  public boolean canMove (int dir) {
    // Default refuses to move; subclasses that navigate override this.
    return false;
  }
  
  /** check if there're alive schedulers started
   * @return true if no schedulers seems to run
   */
  public boolean isFinished () {
    return false;
  }
  
  /** check if we can select item at specified index
   * @param index - index of the tested object
   */
  public boolean canSelect (int index) {
    return false;
  }
  
  protected void paintWithPrevious (Graphics g, Point p) {
    
    // Nothing is painted until a relayout has marked the widget shown.
    if (!isShown ()) {
      return;
    }
    
    /* get bounds */
    Rect clip = getLocalBounds();
    // Local bounds moved to p give the caller's drawing origin.
    clip.offset(p);
    
    if (title != null) {
      title.draw (g, clip);
    }
    
    /* hint is drawn only when focused */
    if (isFocused() && hint != null) {
      // The hint uses the inner bounds, which subclasses may narrow, and is drawn only while this
      // widget holds focus.
      clip = getInnerBounds();
      clip.offset(p);
    
      hint.draw (g, clip);
    }
  }
  
  /** change title image
   * @param image2 - new title image
   */
  public final void setTitleIcon (Drawable image2) {
    if (title == null) {
      title = new Sprite (image2);
    } else {
      title.setImage (image2);
    }
    // Title changes repaint at once. setHint does not, so a new hint appears on the next paint.
    repaintSelf();
  }
  
  /** change widget title
   * @param text - new widget title
   */
  public final void setTitle (String text) {
    if (title == null) {
      title = new Sprite (text);
    } else {
      title.setImageName (text);
    }
    repaintSelf();
  }
  
  /** change widget hint
   * @param text - new hint
   */
  public final void setHint (String text) {
    if (hint == null) {
      hint = new Sprite (text);
    } else {
      hint.setImageName (text);
    }
  }
  
  /** toggle highlighted state
   * @param mode - mode to move into
   */
  public void setHighlighted (boolean mode) {
    if (mode) {
      flags.updateFlags (16, 0);
    } else {
      flags.updateFlags (0, 16);
    }
  }

  /** notify listeners with specified message
   */
  protected final void fireEvent (int switchId) {
    notifyListeners (switchId, 0);
  }
  
  /** notify listeners with specified message
   * @param switchId - message to send
   * @param data - extra data
   */
  protected final void notifyListeners (int switchId, int data) {
    // Listeners are called in the order they were added, each receiving this container as the
    // source.
    Enumeration e = listeners.elements();
    
    while (e.hasMoreElements()) {
      ((SelectionListener) e.nextElement()).onSelect (this, switchId, data);
    }
  }
  
  /** change widget pressed state
   * @param state - new state
   * @return previous state
   */
  public boolean setPressed (boolean state) {
    // Always repaints, even when the state is unchanged, and returns the old state.
    boolean result = isPressed();
    
    if (state) {
      flags.updateFlags (64, 0);
    } else {
      flags.updateFlags (0, 64);
    }
    repaintSelf();
    return result;
  }
}
