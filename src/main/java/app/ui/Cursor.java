package app.ui;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import geometry.Color;
import geometry.Point;
import painting.Painter;

/** Visual element of Canvas showing current cursor location */
public final class Cursor implements Runnable {

  private int color;
  private Point position;
  int height;
  boolean visible;
  
  private boolean blinkOn = false;
  
  /**
   * Stays null until package code assigns it. Until then every repaint request is skipped, but
   * painting still works.
   */
  Canvas canvas = null;
  
  public Cursor () {
    this (null, Color.DEFAULT);
  }
  
  private Cursor (Canvas canvas, int color) {
    this.color = color;
    this.position = new Point();
    this.height = 10;
    this.visible = false;
  }
  
  /* hide cursor graphics
   * @see Canvas
   */
  public final void hide () {
    visible = false;
    
    if (canvas != null) {
      if (canvas.isShown()) {
        // A 2-pixel-wide strip of the cursor's height covers the one-pixel line drawn in paint.
        canvas.repaint(position.x, position.y, 2, height);
      }
    }
  }
  
  /* make cursor graphics visible, moving it to p if given
   * @see Canvas
   */
  public final void show (Point p) {
    if (p != null) {
      moveTo (p);
    }
    
    if (!isVisible ()) {
      visible = true;
      // Starting in the on phase makes the cursor appear at once instead of after the first blink.
      blinkOn = true;
    }
  }
  
  /* check visibility of cursor
   * @see Canvas
   */
  public final boolean isVisible () {
    if ((visible & true)) {
      return true;
    }
    return false;
  }
  
  /* paint cursor graphics
   * @param g
   */
  public final void paint (Graphics g) {
    // The non-short-circuit & is harmless here because both operands are plain booleans.
    if (isVisible() & blinkOn) {
      // Ends at y + height - 1, so the line covers exactly height pixels.
      Painter.drawLine (g, position.x, position.y, position.x, position.y + height - 1, color, 0);
    }
  }
  
  /* move cursor to new position, repainting old and new area
   * @param p
   * @see Canvas
   */
  public final void moveTo (Point p) {
    // Moving to the same spot returns early and avoids two repaints.
    if ((position.x == p.x) && (position.y == p.y)) {
      return;
    }
    
    if (canvas != null) {
    	if (canvas.isShown()) {
    		// The old area is repainted before the position changes, so the previous line gets
    		// erased.
    		canvas.repaint (position.x, position.y, 2, height);
  		}
    }
    
    position.set(p);
    
    if (canvas != null) {
   		if (canvas.isShown()) {
    		canvas.repaint (position.x, position.y, 2, height);
  		}
    }
  }
  
  public final void run () {
    // Toggles every 500 ms and stops once the cursor is hidden or the thread is interrupted. It
    // sleeps, so it needs its own thread.
    while (isVisible ()) {
      blinkOn = !blinkOn;
     
      if (canvas != null) {
     		if (canvas.isShown()) {
        	canvas.repaint(position.x, position.y, 2, height);
      	}
      }
      
      try {
        Thread.sleep (500);
      } catch (InterruptedException e) {
        return;
      }
    }
  }

}
