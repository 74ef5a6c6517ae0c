package app.ui;

import javax.microedition.lcdui.Graphics;

import app.element.Drawable;
import app.element.SkinRegistry;
import geometry.Rect;

/**
 * Paints a Drawable into a rectangle. The Drawable is given directly or by its skin name, which is
 * looked up at paint time. Nothing is drawn when neither resolves.
 */
public final class Sprite {

  private Drawable image;
  private String name;

  public Sprite () {
  }

  public Sprite (Drawable image) {
    this.image = image;
  }

  public Sprite (String name) {
    this.name = name;
  }

  public final void setImage (Drawable image) {
    this.image = image;
    this.name = null;
  }

  public final void setImageName (String name) {
    this.name = name;
    this.image = null;
  }

  public final void draw (Graphics g, Rect r) {
    Drawable d = image;
    if (d == null && name != null) {
      d = SkinRegistry.lookup(name);
    }
    if (d != null) {
      d.draw(g, r);
    }
  }
}
