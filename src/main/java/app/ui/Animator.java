/*
 * Animator is a Widget that draws a Util content in its content bounds and steps it frame by
 * frame. Steps come from two paths: onStep, or the run loop, which sleeps interval milliseconds
 * between frames. Both use the same step: a counter of -1 sets the counter back to frame and, when
 * not looping, also resets the content; otherwise the content advances. Each step then repaints
 * and services repaints at once.
 */
package app.ui;

import javax.microedition.lcdui.Graphics;

import app.element.Util;
import geometry.Point;
import geometry.Rect;
import listener.StepListener;

public final class Animator extends Widget implements Runnable, StepListener {
  
  private int frame;
  private long interval;
  Util content;
  private boolean looping;
  
  public Animator (Util content, long interval, int frame, boolean looping) {
    reset();
    this.content = content;
    this.interval = interval;
    this.frame = frame;
    this.looping = looping;
  }
  
  protected final void paintWithPrevious (Graphics g, Point p) {
    /* draw to content rect */
    Rect rect = getContentBounds();
    rect.offset(p);
    
    if (content != null) {
      content.draw (g, rect);
    }
  }
  
  public final void reset () {
    if (content != null) {
      content.reset();
    }
  }
  
  public final void onStep (int value) {
    // Only the step value 256 produces a frame; every other value is ignored.
    if (value == 256) {
      /* check if animation ended */
      if (content.getCounter() == -1) {
        content.setCounter(frame);
        
        if (!looping) {
          /* reset animation if not LOOPING */
          reset ();
        }
      } else {                                    
        /* move forward */
        content.advance();
      }
      /* render to screen */
      repaintSelf();
      getScreen().serviceRepaints();
    }
  }
  
  public final void run () {
    reset ();
    
    // The loop ends only once the widget is deselected; an interrupt during the sleep is
    // swallowed, so it does not stop the loop.
    while (isSelected ()) {
      /* check if animation ended */
      if (content.getCounter() == -1) {
        content.setCounter(frame);
        
        if (!looping) {
          /* reset animation if not LOOPING */
          reset ();
        }
      } else {                                    
        /* move forward */
        content.advance();
      }
      /* render to screen */
      repaintSelf();
      getScreen().serviceRepaints();
      try {
        Thread.sleep(interval);
      } catch (InterruptedException e) {
      }
    }
  }
}
