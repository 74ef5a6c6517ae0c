package app.ui;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import geometry.Point;
import geometry.Rect;

/**
 * Panel holding child widgets, laid out and painted inside it, and the focused one among its
 * descendants. Arrow keys move the focus to the next or previous ready descendant.
 */
public class ReaderScreen extends Container implements Navigator, SelectionListener {

  private Vector children = new Vector();
  private Widget focus = null;

  /** append a child and lay it out inside this panel */
  public void addChild (Widget child) {
    child.parent = this;
    children.addElement(child);
    child.relayout(false);
  }

  public final Enumeration children () {
    return children.elements();
  }

  public void onSelect (Container source, int event, int data) {
  }

  /** @return the focused descendant, or null when it is no longer selected */
  public Widget getMenu () {
    if (focus != null && focus.isSelected()) {
      return focus;
    }
    return null;
  }

  /** @return true when the widget is a descendant of this panel and is now its focus */
  public boolean setMenu (Widget widget) {
    if (widget != null && widget.getDepthFrom(this) > 0) {
      focus = widget;
      return true;
    }
    return false;
  }

  /** move the focus to the next or previous selected and ready descendant */
  public boolean tryMove (boolean forward, boolean wrap) {
    Vector all = new Vector();
    collect(this, all);
    int n = all.size();
    if (n == 0) {
      return false;
    }
    Widget current = ScreenManager.getCurrent();
    if (current == null || current.getDepthFrom(this) <= 0) {
      current = getMenu();
    }
    int i = all.indexOf(current);
    if (i < 0) {
      i = forward ? 0 : n - 1;
    } else {
      i += forward ? 1 : -1;
      if (i < 0 || i >= n) {
        if (!wrap) {
          return false;
        }
        i = (i + n) % n;
      }
    }
    focus = (Widget) all.elementAt(i);
    return true;
  }

  private static void collect (ReaderScreen panel, Vector out) {
    Enumeration e = panel.children();
    while (e.hasMoreElements()) {
      Widget w = (Widget) e.nextElement();
      if (!w.isSelected()) {
        continue;
      }
      if (w.isReady()) {
        out.addElement(w);
      }
      if (w instanceof ReaderScreen) {
        collect((ReaderScreen) w, out);
      }
    }
  }

  /** arrow keys move the focus; a nested panel hands the key on at its ends */
  public boolean canMove (int key) {
    boolean forward;
    switch (key) {
    case Canvas.UP:
    case Canvas.LEFT:
      forward = false;
      break;
    case Canvas.DOWN:
    case Canvas.RIGHT:
      forward = true;
      break;
    default:
      return super.canMove(key);
    }
    if (tryMove(forward, parent == null)) {
      ScreenManager.show(getMenu());
      return true;
    }
    return false;
  }

  protected void onChanged () {
    super.onChanged();
    Enumeration e = children();
    while (e.hasMoreElements()) {
      ((Widget) e.nextElement()).relayout(true);
    }
  }

  /** paint title and hint, then every selected child at its place */
  protected void paintWithPrevious (Graphics g, Point p) {
    super.paintWithPrevious(g, p);
    if (!isShown()) {
      return;
    }
    Enumeration e = children();
    while (e.hasMoreElements()) {
      Widget w = (Widget) e.nextElement();
      if (w.isSelected()) {
        Rect r = w.getAbsoluteBounds();
        w.render(g, new Point(p.x + r.x, p.y + r.y));
      }
    }
  }

  protected void onActivate () {
    super.onActivate();
    Enumeration e = children();
    while (e.hasMoreElements()) {
      Widget w = (Widget) e.nextElement();
      if (w.isSelected()) {
        w.onActivate();
      }
    }
  }

  protected void onBlur () {
    super.onBlur();
    Enumeration e = children();
    while (e.hasMoreElements()) {
      Widget w = (Widget) e.nextElement();
      if (w.isSelected()) {
        w.onBlur();
      }
    }
  }
}
