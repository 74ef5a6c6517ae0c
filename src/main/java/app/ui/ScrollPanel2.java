/*
 * An abstract container that scrolls content whose size a subclass reports through getContentSize.
 * It keeps positions and ranges in a ScrollPair and mirrors them into two ScrollBars, one per
 * axis. Key presses and bar events all lead to applyScroll, which computes a target and either
 * animates through Scroller or calls setScroll directly. setScroll stores the position and pushes
 * it to the bar while keyHandler holds the bar, so the bar's echo is ignored in onSelect. Bars the
 * panel builds itself are placed inside its bounds, narrow its content area when selected, and are
 * painted by it; bars passed in are left to the caller.
 */
package app.ui;

import geometry.Dimension;
import geometry.Point;
import geometry.Rect;
import javax.microedition.lcdui.Graphics;

public abstract class ScrollPanel2 extends Container implements SelectionListener, KeyDelegate
{
  /**
   * Static, so setBarThickness changes the thickness for every panel.
   */
  private static int barThickness = 5;
  private ScrollPair scrollState;
  private boolean animated;
  protected ScrollBar horizontalBar;
  private ScrollBar verticalBar;
  private boolean defaultVertical;
  private boolean defaultHorizontal;
  private int scrollStep;
  
  public ScrollPanel2()
  {
    this(null, null);
  }
  
  /**
   * A null argument makes the panel build its own bar and mark it as default. Only default bars
   * are positioned in onChanged, subtracted from the content area and rendered in
   * paintWithPrevious.
   */
  public ScrollPanel2(ScrollBar vertical, ScrollBar horizontal)
  {
    this.animated = false;
    this.defaultVertical = false;
    this.defaultHorizontal = false;
    if (vertical == null)
    {
      vertical = new ScrollBar(true);
      this.defaultVertical = true;
    }
    if (horizontal == null)
    {
      horizontal = new ScrollBar(false);
      this.defaultHorizontal = true;
    }
    this.scrollStep = 20;
    this.scrollState = new ScrollPair();
    this.verticalBar = vertical;
    // Both bars start unselected, so at first the content area is not narrowed.
    this.verticalBar.setSelected(false);
    this.verticalBar.addListener(this);
    this.horizontalBar = horizontal;
    horizontal.setSelected(false);
    this.horizontalBar.addListener(this);
  }
  
  protected abstract Dimension getContentSize();
  
  protected void onChanged()
  {
    super.onChanged();
    // The boolean passed as true maps to the width throughout: verticalBar gets the content width
    // minus 1 as its page size, the same value getPageSize(true) returns.
    this.horizontalBar.stepSize = this.scrollStep;
    this.verticalBar.stepSize = this.scrollStep;
    Rect bounds = getContentBounds();
    this.horizontalBar.pageSize = (bounds.height - 1);
    this.verticalBar.pageSize = (bounds.width - 1);
    getAbsoluteBounds();
    if (this.defaultVertical) {
      getBar(true).setBounds(barBounds(true));
    }
    if (this.defaultHorizontal) {
      getBar(false).setBounds(barBounds(false));
    }
  }
  
  public static int getBarThickness()
  {
    return barThickness;
  }
  
  public final int getOffsetX() {
    return getValue(true);
  }
  
  public final int getOffsetY() {
    return getValue(false);
  }
  
  /**
   * For content 100 wide, the page size is 99.
   */
  protected final int getPageSize(boolean vertical) {
    if (vertical) {
      return getContentBounds().width - 1;
    }
    return getContentBounds().height - 1;
  }
  
  public final ScrollBar getBar(boolean vertical) {
    if (vertical) {
      return this.verticalBar;
    }
    return this.horizontalBar;
  }
  
  public final int getValue(boolean vertical) {
    return this.scrollState.getPosition(vertical);
  }
  
  /**
   * For true, a default bar takes a strip barThickness high along the bottom; with bottom 199 and
   * thickness 5 it spans y 195 to 199. For false, the strip is barThickness wide at the right
   * edge, or at the left edge while highlighted. A non-default bar gets the full absolute bounds.
   */
  private Rect barBounds(boolean vertical) {
    Rect bounds = getAbsoluteBounds();
    if (vertical)
    {
      if (this.defaultVertical)
      {
        bounds.y = (bounds.bottom() - barThickness + 1);
        bounds.height = barThickness;
      }
    }
    else if (this.defaultHorizontal)
    {
      if (!isHighlighted()) {
        bounds.x = (bounds.right() - barThickness + 1);
      }
      bounds.width = barThickness;
    }
    return bounds;
  }
  
  public final int getRange(boolean vertical)
  {
    return this.scrollState.getRange(vertical);
  }
  
  /**
   * Each selected default bar takes its own size plus a one-pixel gap from the content area. When
   * highlighted, the false-axis bar sits on the left, so the content starts just past its right
   * edge.
   */
  public final Rect getContentBounds()
  {
    Rect content = super.getContentBounds();
    if ((this.defaultVertical) && (this.verticalBar.isSelected())) {
      content.height -= barBounds(true).height + 1;
    }
    if ((this.defaultHorizontal) && (this.horizontalBar.isSelected()))
    {
      if (isHighlighted()) {
        content.x = (barBounds(false).right() + 1);
      } else {
        content.width -= barBounds(false).width + 1;
      }
    }
    return content;
  }
  
  public void onSelect(Container source, int event, int type)
  {
    // Sources that keyHandler matches are bars being updated by this panel itself, so their events
    // are dropped.
    if (keyHandler.matches(source, event)) {
      return;
    }
    switch (event)
    {
    // Event 4 from horizontalBar drives the false axis and event 8 from verticalBar drives the
    // true axis. The event type is reused as the applyScroll type, and the bar's value is passed
    // as pos, so type 0 jumps to that value.
    case 4: 
      if (source == this.horizontalBar) {
        applyScroll(false, (byte)type, this.horizontalBar.getValue());
      }
      break;
    case 8: 
      if (source == this.verticalBar) {
        applyScroll(true, (byte)type, this.verticalBar.getValue());
      }
      break;
    }
  }
  
  /**
   * Keys 1 and 6 step the false axis back and forward, and keys 2 and 5 do the same for the true
   * axis. On the false axis, '1' and '7' page back and forward, '3' jumps to 0 and '9' jumps to
   * the range. Handled keys report true even when the position does not change; other keys go to
   * the superclass.
   */
  public boolean canMove(int keyCode)
  {
    switch (keyCode)
    {
    case 1: 
      applyScroll(false, (byte)2, 0);
      return true;
    case 2: 
      applyScroll(true, (byte)2, 0);
      return true;
    case 5: 
      applyScroll(true, (byte)1, 0);
      return true;
    case 6: 
      applyScroll(false, (byte)1, 0);
      return true;
    case '1': 
      applyScroll(false, (byte)4, 0);
      return true;
    case '3': 
      applyScroll(false, (byte)6, 0);
      return true;
    case '7': 
      applyScroll(false, (byte)3, 0);
      return true;
    case '9': 
      applyScroll(false, (byte)5, 0);
      return true;
    }
    return super.canMove(keyCode);
  }
  
  public final boolean canSelect(int keyCode)
  {
    return super.canSelect(keyCode);
  }
  
  protected void paintWithPrevious(Graphics g, Point orig)
  {
    super.paintWithPrevious(g, orig);
    if (!isShown()) {
      return;
    }
    if ((this.defaultVertical) && (this.verticalBar.isSelected())) {
      getBar(true).render(g, orig);
    }
    if ((this.defaultHorizontal) && (this.horizontalBar.isSelected())) {
      getBar(false).render(g, orig);
    }
  }
  
  /**
   * The request is cut to the panel's local bounds before it is passed on, so nothing outside the
   * panel is marked for repaint.
   */
  public final boolean repaintRect(int x, int y, int width, int height)
  {
    Rect r = getLocalBounds();
    r.intersect(new Rect(x, y, width, height));
    return super.repaintRect(r.x, r.y, r.width, r.height);
  }
  
  /**
   * Type 1 adds scrollStep and 2 subtracts it, 3 and 4 add or subtract getPageSize, 5 jumps to
   * getRange, 6 jumps to 0, and 0 takes pos. Other types keep the current value. No clamping
   * happens here. Animation runs only while the panel is not pressed.
   */
  protected final void applyScroll(boolean vertical, byte type, int pos)
  {
    // The flag goes on to Scroller or setScroll; setScroll in this class does not read it.
    byte flag = 0;
    int updatedPosition = getValue(vertical);
    switch (type)
    {
    case 1: 
      flag = 4;
      // With a step of 20 at position 30, type 1 gives 50 and type 2 gives 10.
      updatedPosition += this.scrollStep;
      break;
    case 2: 
      flag = 2;
      updatedPosition -= this.scrollStep;
      break;
    case 3: 
      flag = 4;
      updatedPosition += getPageSize(vertical);
      break;
    case 4: 
      flag = 2;
      updatedPosition -= getPageSize(vertical);
      break;
    case 5: 
      updatedPosition = getRange(vertical);
      flag = 5;
      break;
    case 6: 
      flag = 3;
      updatedPosition = 0;
      break;
    case 0: 
      updatedPosition = pos;
      break;
    default: 
      break;
    }
    if ((this.animated) && (!isPressed())) {
      Scroller.start(this, vertical, flag, updatedPosition);
    } else {
      setScroll(vertical, flag, updatedPosition);
    }
  }
  
  /**
   * An unchanged position returns early, so the bar is not touched and nothing repaints. The bar
   * receives the value read back from the ScrollPair rather than pos itself.
   */
  protected void setScroll(boolean vertical, byte type, int pos) {
    if (getValue(vertical) == pos) {
      return;
    }
    this.scrollState.setPosition(vertical, pos);
    // the bar must not report this change back to us
    keyHandler.addTarget(getBar(vertical));
    getBar(vertical).setValue(getValue(vertical));
    keyHandler.removeTarget(getBar(vertical));
    repaintSelf();
  }
  
  /**
   * A zero delta does nothing; any other delta becomes an absolute target with type 0, so the same
   * animation rule applies.
   */
  protected final void adjustScroll(boolean vertical, int delta) {
    if (delta == 0) {
      return;
    }
    applyScroll(vertical, (byte)0, getValue(vertical) + delta);
  }
  
  public static final void setBarThickness(int proportion) {
    barThickness = proportion;
  }
  
  public final void setScrollStep(int delta) {
    this.scrollStep = delta;
  }
  
  /**
   * A bar passed in here is no longer default, so the panel stops placing, subtracting and
   * painting it. The listener is added only once, and fitToContent recomputes the ranges.
   */
  public final void setBar(boolean vertical, ScrollBar sb) {
    if (vertical) {
      this.verticalBar = sb;
      this.defaultVertical = false;
    } else {
      this.horizontalBar = sb;
      this.defaultHorizontal = false;
    }
    if (!sb.hasListener(this)) {
      sb.addListener(this);
    }
    fitToContent();
  }
  
  /**
   * pos is stored as the axis range in the ScrollPair and as the bar's maximum, with the bar held
   * by keyHandler. The current position is then applied again so the ScrollPair and the bar agree
   * under the new range.
   */
  public final void setScrollValue(boolean vertical, int pos, boolean announce) {
    this.scrollState.setRange(vertical, pos, announce);
    keyHandler.addTarget(getBar(vertical));
    getBar(vertical).setMaximum(pos, announce);
    keyHandler.removeTarget(getBar(vertical));
    applyScroll(vertical, (byte)0, getValue(vertical));
  }
  
  public final void setPosition(boolean vertical, int pos) {
    applyScroll(vertical, (byte)0, pos);
  }
  
  public final void setPositions(int vertical, int horizontal) {
    applyScroll(true, (byte)0, vertical);
    applyScroll(false, (byte)0, horizontal);
  }
  
  public final void setAnimated(boolean animate) {
    this.animated = animate;
  }
  
  /**
   * Each range is the content size minus the view size; content 300 wide in a view 100 wide gives
   * a range of 200 on the true axis. Returns false and changes nothing while hidden.
   */
  protected final boolean fitToContent() {
    if (!isShown()) {
      return false;
    }
    Rect bounds = getContentBounds();
    Dimension size = getContentSize();
    setScrollValue(true, size.width - bounds.width, false);
    setScrollValue(false, size.height - bounds.height, false);
    return true;
  }
}
