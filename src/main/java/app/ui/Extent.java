package app.ui;

import geom.Range;

public final class Extent
{
  Range xRange;
  Range yRange;
  private final LogoItem owner;
  
  public Extent(LogoItem owner)
  {
    this.owner = owner;
    this.xRange = new Range();
    this.yRange = new Range();
  }
  
  private Extent(LogoItem owner, Extent source) {
    this.owner = owner;
    this.xRange = new Range(source.xRange);
    this.yRange = new Range(source.yRange);
  }
  
  public final boolean isSet() {
    // Both axes must be set.
    if ((this.xRange.isSet()) && (this.yRange.isSet())) {
      return true;
    }
    return false;
  }
  
  /**
   * Returns a new Extent running forward. If x starts after it ends, both x's and y's ends are
   * swapped. Otherwise, on one page, y's ends are swapped when y starts after it ends.
   */
  public final Extent normalize()
  {
    Extent norm = new Extent(this.owner, this);
    if (norm.xRange.start() > norm.xRange.end()) {
      norm.xRange.set(norm.xRange.end(), norm.xRange.start());
      norm.yRange.set(norm.yRange.end(), norm.yRange.start());
    } else if (norm.xRange.start() == norm.xRange.end() && norm.yRange.start() > norm.yRange.end()) {
      norm.yRange.set(norm.yRange.end(), norm.yRange.start());
    }
    return norm;
  }
}
