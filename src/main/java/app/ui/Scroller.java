package app.ui;

import listener.StepListener;
import timer.TimerHandle;

/** Scrolling animator
 * */
public final class Scroller implements StepListener {
  
  /**
   * One shared instance, so starting a scroll replaces any running target.
   */
  private static final Scroller INSTANCE = new Scroller ();
  
  private TimerHandle timer;
  
  private int speed;
  
  /** scrolling target */
  private ScrollPanel2 target;
  
  /** target offset */
  private int targetPos;
  
  /** scroll direction passed to the target */
  private byte direction;
  
  /** axis selector passed to the target */
  private boolean forward;
  
  public Scroller () {
    super ();
    
    timer = new TimerHandle (101, this);
  }
  
  /** set new scrolling target
   * @param target - target to scroll
   * @param forward - axis selector
   * @param direction - scroll direction
   * @param value - value to scroll to
   */
  public static void start (ScrollPanel2 target, boolean forward, byte direction, int value) {
    INSTANCE.target = target;
    INSTANCE.forward = forward;
    INSTANCE.direction = direction;
    INSTANCE.targetPos = value;
    
    int delta = value - target.getValue(forward);
    
    // With zero delta the speed from the previous run remains, but onStep clamps it to zero and
    // the timer then stops.
    if (delta != 0) {
      if (delta < 0) {
        INSTANCE.speed = -5;
      } else {
        INSTANCE.speed = 5;
      }
    }
    
    // Steps every 10 ms until onStep cancels.
    INSTANCE.timer.scheduleRepeating(10L);
  }
  
  /** listener callback function
   * @param total - timer value
   */
  public final void onStep (int total) {
    int offset = target.getValue(forward);
    
    if (speed < 0) {
      // Clamps the step so the last move lands exactly on the target. For example, at 97 with
      // target 100 and speed 5, the step becomes 3. The next tick computes 0, scrolls by 0, and
      // the tick after that cancels.
      speed = Math.max (Math.min (0, targetPos - offset), speed);
    } else if (speed > 0) {
      speed = Math.min (Math.max (0, targetPos - offset), speed);
    } else {
      timer.cancel();
      return;
    }
    
    /* set desired offset */
    target.setScroll (forward, direction, offset + speed);
    
    /* repaint current bounds */
    target.getScreen().serviceRepaints();
  }
}
