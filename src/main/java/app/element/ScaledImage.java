/*
 * Lazily makes a scaled copy of a source ImageElement. load() loads the source if needed, fits the
 * target size against the source's size through Dimension.fitWithin, and scales to the result; an
 * IllegalArgumentException along the way leaves no image.
 */
package app.element;

import geometry.Dimension;
import painting.Painter;

public final class ScaledImage extends ImageElement { private ImageElement source;
  private Dimension size;
  
  public ScaledImage(ImageElement s, Dimension dim) {
    source = s; size = new Dimension(dim);}

  public final boolean load() {
    if (hasImage()) { return true; }
    if (source.hasImage() || source.load()) {
	  try {
        size = Dimension.fitWithin(source.getImageSize(), size);
    	        image = Painter.scaleImage(source.getImage(), size);
      } catch (IllegalArgumentException bounds) {}
    }
    return hasImage();
  }

  public final ImageElement getSource() { return source; }

  /**
   * An image counts only while it matches the current target size, so scaleTo and setSize make the
   * next load rescale.
   */
  public final boolean hasImage() { if (super.hasImage() &&
        image.getWidth() == size.width && image.getHeight() == size.height) { 
      return true;      }      return false; }

  public final boolean scaleTo(int percentage) {
    if (!load()) { return false; }
    size.width = (source.getImageSize().width * percentage) / 100;
    size.height = (source.getImageSize().height * percentage) / 100;
    return true; }
    
  public final void setSize(Dimension dim){
    size.set(dim);}}
