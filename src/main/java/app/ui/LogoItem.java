package app.ui;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import app.layout.LayoutBlock;
import app.layout.SelectionRange;
import app.layout.TextDocument;
import geometry.Color;
import geometry.Dimension;
import geometry.Point;
import geometry.Rect;
import layout.Span;
import navigator.Navigator;
import search.Match;
import text.ItemProvider;

/**
 * Paged document view: the items of an ItemProvider are pages, each laid out as one block at the
 * view's width and stacked top to bottom. Geometry getters return widget-local (scrolled)
 * coordinates.
 */
public abstract class LogoItem extends ScrollPanel2 {

  private ItemProvider document;
  /**
   * one entry per page: null until the page is laid out, then its LayoutBlock (NONE when the page
   * has no document). Pages are laid out only as the view reaches them (or a caller asks for one).
   */
  private Vector blocks = new Vector();
  private static final Object NONE = new Object();
  /** page tops in content coordinates, pages not laid out yet counted at est; null = to measure */
  private int[] tops;
  /** the height counted for a page not laid out yet: that of the first page laid out */
  private int est;
  private int layoutWidth = -1;
  private boolean wrap;
  private boolean laying;
  /** the search whose matches are highlighted; null highlights none */
  private Navigator navigator;

  public LogoItem (ScrollBar vertical, ScrollBar horizontal) {
    super(vertical, horizontal);
  }

  /** the current selection, pages in x and character offsets in y */
  public abstract Extent getSelection ();

  private void dropLayout () {
    blocks.removeAllElements();
    tops = null;
    est = 0;
  }

  private static int heightOf (Object o) {
    return o instanceof LayoutBlock ? ((LayoutBlock) o).getContentBounds().height : 0;
  }

  /** the page tops; lays nothing out */
  private int[] measure () {
    int width = getContentBounds().width;
    if (width != layoutWidth) {
      dropLayout();
      layoutWidth = width;
    }
    if (tops == null) {
      int n = getPageCount();
      blocks.setSize(n);
      tops = new int[n + 1];
      for (int i = 0; i < n; i++) {
        Object o = blocks.elementAt(i);
        tops[i + 1] = tops[i] + (o != null ? heightOf(o) : Math.max(est, 1));
      }
    }
    return tops;
  }

  /** lays out the pages the view shows that have no block yet */
  private void layoutView () {
    if (laying || document == null || !isShown()) {
      return;
    }
    laying = true;
    try {
      for (boolean again = true; again; ) {
        again = false;
        int[] t = measure();
        int y = getOffsetY(), bottom = y + getContentBounds().height;
        for (int i = 0; i < t.length - 1 && t[i] < bottom && !again; i++) {
          if (t[i + 1] > y && blocks.elementAt(i) == null) {
            getBlock(i, true);
            again = true;
          }
        }
      }
    } finally {
      laying = false;
    }
  }

  /** true when a page's change of height must not move what the view shows below it */
  private boolean isAbove (int page, int[] t) {
    int y = getOffsetY(), bottom = y + getContentBounds().height;
    for (int i = page + 1; i < t.length - 1 && t[i] < bottom; i++) {
      if (t[i + 1] > y && blocks.elementAt(i) != null) {
        return true;
      }
    }
    return t[page] < y;
  }

  /** a scroll lays out the pages it brings into the view */
  protected void setScroll (boolean vertical, byte type, int pos) {
    int old = getValue(vertical);
    super.setScroll(vertical, type, pos);
    if (getValue(vertical) != old) {
      layoutView();
    }
  }

  protected Dimension getContentSize () {
    int[] t = measure();
    return new Dimension(getContentBounds().width, t[t.length - 1]);
  }

  protected void onChanged () {
    super.onChanged();
    measure();
    fitToContent();
  }

  public final int getPageCount () {
    return document != null ? document.size() : 0;
  }

  public final TextDocument getDocument (int page) {
    if (document == null || page < 0 || page >= document.size()) {
      return null;
    }
    return document.getItem(page);
  }

  /**
   * the page's laid-out block, built and cached on first use; null when the page has no document.
   * Building a page above what the view shows scrolls the view by its change of height.
   */
  public final LayoutBlock getBlock (int page, boolean build) {
    int[] t = measure();
    if (page < 0 || page >= t.length - 1) {
      return null;
    }
    Object o = blocks.elementAt(page);
    if (o == null) {
      TextDocument doc = getDocument(page);
      o = doc != null ? (Object) LayoutBlock.buildFromNodes(doc, layoutWidth, wrap) : NONE;
      if (est == 0) {
        est = Math.max(1, heightOf(o));
        tops = null;
        t = measure();
      }
      boolean above = isAbove(page, t);
      blocks.setElementAt(o, page);
      tops = null;
      boolean was = laying;
      laying = true;
      try {
        fitToContent();
        if (above) {
          setPosition(false, getOffsetY() + heightOf(o) - (t[page + 1] - t[page]));
        }
      } finally {
        laying = was;
      }
    }
    return o instanceof LayoutBlock ? (LayoutBlock) o : null;
  }

  public final int getLineCount (int page) {
    LayoutBlock b = getBlock(page, true);
    return b != null ? b.size() : 0;
  }

  /** the page origin */
  public final Point getOffset (int page) {
    int[] t = measure();
    Rect c = getContentBounds();
    int top = t[Math.max(0, Math.min(page, t.length - 1))];
    return new Point(c.x - getOffsetX(), c.y + top - getOffsetY());
  }

  public final Rect getPageRect (int page) {
    Point o = getOffset(page);
    int[] t = measure();
    int h = page >= 0 && page < t.length - 1 ? t[page + 1] - t[page] : 0;
    return new Rect(o.x, o.y, getContentBounds().width, h);
  }

  /** the rectangle of a line of a page */
  public final Rect getCharBounds (int page, int line) {
    LayoutBlock b = getBlock(page, true);
    if (b == null) {
      return new Rect();
    }
    Rect r = b.getLineBounds(line);
    r.offset(getOffset(page));
    return r;
  }

  /** the visible content area */
  public final Rect getViewRect () {
    return getContentBounds();
  }

  /**
   * @return the index of the page under p (-1 above the first, the page count below the last);
   * out receives the point relative to that page
   */
  public final int getPageAt (Point p, Point out) {
    int[] t = measure();
    int y = p.y - getContentBounds().y + getOffsetY();
    int page = 0;
    if (y < 0) {
      page = -1;
    } else {
      while (page < t.length - 1 && y >= t[page + 1]) {
        page++;
      }
    }
    Point o = getOffset(page);
    out.set(p);
    out.subtract(o);
    return page;
  }

  public final Point getScreenPoint (Point local) {
    return toAbsolute(local);
  }

  public final boolean isPageVisible (int page) {
    Rect r = getPageRect(page);
    Rect v = getViewRect();
    return r.y < v.getBottom() && r.getBottom() > v.y;
  }

  public final int getViewLength (boolean axis) {
    Rect v = getViewRect();
    return axis ? v.width : v.height;
  }

  /** lay the document out again; reset scrolls back to the top */
  public boolean activate (boolean reset) {
    if (!isShown() || document == null) {
      return false;
    }
    dropLayout();
    fitToContent();
    if (reset) {
      setPosition(false, 0);
    }
    repaintSelf();
    return true;
  }

  public final void setWrap (boolean wrap) {
    this.wrap = wrap;
    dropLayout();
    activate(false);
  }

  public final void setNavigator (Navigator navigator) {
    this.navigator = navigator;
    repaintSelf();
  }

  public final ItemProvider getDocument () {
    return document;
  }

  public final void setDocument (ItemProvider document, boolean reset) {
    this.document = document;
    dropLayout();
    activate(reset);
  }

  /** first visible page and the line at the top of the view */
  public final Span getStart () {
    Rect v = getViewRect();
    return spanAt(new Point(v.x, v.y));
  }

  /** last visible page and the line at the bottom of the view */
  public final Span getEnd () {
    Rect v = getViewRect();
    return spanAt(new Point(v.x, v.getBottom() - 1));
  }

  private Span spanAt (Point p) {
    Point local = new Point();
    int page = Math.max(0, Math.min(getPageAt(p, local), getPageCount() - 1));
    LayoutBlock b = getBlock(page, true);
    return new Span(page, b != null ? b.lineAt(local, local) : 0);
  }

  /** character offset of the start of a line of a page */
  public final int offsetOf (int page, int line) {
    LayoutBlock b = getBlock(page, true);
    return b != null ? b.charOffset(line, 0) : 0;
  }

  /** the text covered by the selection, or null when nothing is selected */
  public final String getText (boolean trim) {
    Extent e = getSelection();
    if (!e.isSet()) {
      return null;
    }
    StringBuffer sb = new StringBuffer();
    for (int page = e.xRange.start(); page <= e.xRange.end(); page++) {
      TextDocument doc = getDocument(page);
      if (doc == null) {
        continue;
      }
      String s = doc.getText();
      int from = page == e.xRange.start() ? e.yRange.start() : 0;
      int to = page == e.xRange.end() ? e.yRange.end() : s.length();
      from = Math.max(0, Math.min(from, s.length()));
      to = Math.max(from, Math.min(to, s.length()));
      sb.append(s.substring(from, to));
    }
    return sb.toString();
  }

  protected void paintWithPrevious (Graphics g, Point p) {
    super.paintWithPrevious(g, p);
    if (!isShown() || document == null) {
      return;
    }
    layoutView();
    Rect view = getViewRect();
    Rect clip = new Rect(view);
    clip.offset(p);
    int cx = g.getClipX(), cy = g.getClipY(), cw = g.getClipWidth(), ch = g.getClipHeight();
    g.clipRect(clip.x, clip.y, clip.width, clip.height);
    Extent e = getSelection();
    int n = getPageCount();
    for (int i = 0; i < n; i++) {
      Rect r = getPageRect(i);
      if (r.y >= view.getBottom()) {
        break;
      }
      if (r.getBottom() <= view.y) {
        continue;
      }
      LayoutBlock b = blocks.elementAt(i) instanceof LayoutBlock ? (LayoutBlock) blocks.elementAt(i) : null;
      boolean selected = e.isSet() && i >= e.xRange.start() && i <= e.xRange.end();
      // a search over another document (the last one run) marks nothing here
      Vector matches = b != null && navigator != null && navigator.getSource() == document
          ? navigator.findMatches(i) : null;
      if (b != null && (selected || matches != null && !matches.isEmpty())) {
        // the matches and the selected characters get the highlight behind them; the rest keep their colours
        int length = b.charOffset(b.size(), 0);
        SelectionRange s = new SelectionRange();
        s.setAll(length, 16777215, 16777215);
        for (int k = 0; matches != null && k < matches.size(); k++) {
          Match m = (Match) matches.elementAt(k);
          s.setRange(m.getStart(), m.getEnd(), 16777215, Color.HIGHLIGHT);
        }
        if (selected) {
          s.setRange(i == e.xRange.start() ? e.yRange.start() : 0,
              i == e.xRange.end() ? e.yRange.end() : length, 16777215, Color.HIGHLIGHT);
        }
        b.paintTo(g, new Point(p.x + r.x, p.y + r.y), s);
      } else if (b != null) {
        b.paint(g, new Point(p.x + r.x, p.y + r.y));
      }
    }
    g.setClip(cx, cy, cw, ch);
  }
}
