/*
 * Wraps an optional Image that subclasses fill lazily through load(); getImageSize calls load()
 * first when hasImage() is false, and returns an empty Dimension if there is still no image.
 */
package app.element;

import geometry.Dimension;

import javax.microedition.lcdui.Image;

public abstract class ImageElement { protected Image image;

  public ImageElement() { this(null); }

  public ImageElement(Image i) { image = i; }

  public abstract boolean load();

  public final Image getImage() { return image; }

  public final Dimension getImageSize() { 
    if (hasImage() || load()) {
        return new Dimension(image.getWidth(), image.getHeight()); }
    	return new Dimension(); }

  public boolean hasImage() { if (image != null) { return true; }
    return false; }}
