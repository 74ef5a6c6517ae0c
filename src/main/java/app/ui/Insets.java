package app.ui;

/**
 * Specifies insets used in two-dimensional space
 *  */
public final class Insets {

  /**
   * width and height hold the right and bottom insets, not a size.
   */
  public int left, top, width, height;
  
  /** constructs new insets with zero margins
   */
  public Insets () {
    setBounds (0, 0, 0, 0);
  }
  
  /* get right corner of box
   * @return x + width
   */
  public final int getRight () {
    // Total horizontal inset. For example, left 2 and right 3 give 5.
    return left + width;
  }
  
  /* get bottom corner of box
   * @return y + height
   */
  public final int getBottom () {
    return top + height;
  }
  
  /** set insets and padding
   * @param x, y, width, height margins and padding
   */
  public final void setBounds (int x, int y, int width, int height) {
    left = x;
    top = y;
    this.width = width;
    this.height = height;
  }
}
