package app.ui;

import geometry.Dimension;
import geometry.Rect;

/**
 * Layout spec of a widget: per edge (0 left, 1 top, 2 right, 3 bottom) an anchor in the parent
 * (Graphics LEFT/HCENTER/RIGHT or TOP/VCENTER/BOTTOM) and an offset from it, plus the bounds
 * computed from them in the parent's coordinates.
 */
public abstract class MenuScreen {

  /** anchor per edge; by default the widget fills its parent */
  int[] positions = {4, 16, 8, 32};
  /** offset per edge in pixels */
  int[] sizes = {0, 0, 0, 0};

  private Rect bounds = new Rect();

  /** set the anchors of the left, top, right and bottom edges */
  public void setBounds (int left, int top, int right, int bottom) {
    positions[0] = left;
    positions[1] = top;
    positions[2] = right;
    positions[3] = bottom;
  }

  /** set the offsets of the left, top, right and bottom edges */
  public void setSize (int left, int top, int right, int bottom) {
    sizes[0] = left;
    sizes[1] = top;
    sizes[2] = right;
    sizes[3] = bottom;
  }

  public void setGravity (byte edge, int anchor) {
    positions[edge] = anchor;
  }

  public void setSpacing (byte edge, int offset) {
    sizes[edge] = offset;
  }

  /** plain setter of the computed bounds */
  public void setBounds (Rect r) {
    bounds.set(r);
  }

  public Rect getBounds () {
    return new Rect(bounds);
  }

  /** compute the bounds inside a parent of the given size */
  public void fitSize (Dimension parent) {
    int[] c = new int[4];
    for (int e = 0; e < 4; e++) {
      int extent = (e & 1) == 0 ? parent.width : parent.height;
      int a = positions[e];
      int base = 0;
      if ((a & (8 | 32)) != 0) {
        base = extent;
      } else if ((a & (1 | 2)) != 0) {
        base = extent / 2;
      }
      c[e] = base + sizes[e];
    }
    bounds.set(c[0], c[1], c[2] - c[0], c[3] - c[1]);
  }
}
