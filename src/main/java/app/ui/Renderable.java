package app.ui;

import javax.microedition.lcdui.Graphics;

import geometry.Dimension;
import geometry.Point;

/** Content of a known size painted at an origin, as a laid-out block of text. */
public interface Renderable {
  Dimension getContentBounds();
  void paint(Graphics g, Point origin);
}
