package app.ui;

import app.layout.FontStyle;
import app.layout.LayoutBlock;
import geometry.Dimension;

/** Visual element of ScrollPanel */
public class Item implements Sized {
  
  private String name;
  
  private Dimension size;
  protected int width;
  protected byte align;
  
  /** create menu item with label 
   * @param list - owning list
   * @param text - item text
   * @param length - desired item width
   * @param alignment - position inside parent screen
   * */
  public Item (ScrollPanel list, String text, int length, byte alignment) {
    
    // A null text throws NullPointerException here.
    name = new String (text);
    
    width = length;
    align = alignment;
    
    size = new Dimension();
  }
  
  /** layout item contents and set bounds
   * @param fontStyle - style used for the text
   * @param pad - horizontal padding on each side
   * @param minDimension - minimum item size
   * @param maxDimension - maximum size layout will be fit to
   * */
  protected final Dimension layout (FontStyle fontStyle, int pad, Dimension minDimension, 
  		Dimension maxDimension) {
    
  	LayoutBlock block = LayoutBlock.createFromText (name, 0, (byte) 0, 
  	  (byte) 4, fontStyle, false);
  	
    size.set (block.getContentBounds());
    // Padding is added on both sides. For example, text 40 wide with pad 3 gives 46.
    size.width += pad * 2;
    
    // The minimum is applied before the maximum, so the maximum wins on conflict. For example, min
    // width 50 and max width 45 give 45.
    if (minDimension != null) {
      size.set(Math.max(size.width, minDimension.width), Math.max(size.height, minDimension.height));
    }
    
    if (maxDimension != null) {
      size.set (Math.min(maxDimension.width, size.width), Math.min(maxDimension.height, size.height));
    }
    
    // Returns the stored Dimension itself, which the next layout call overwrites.
    return size;
  }
  
  /** get item size computed by layout()
   *   @return item size
   *   @see layout */
  public final Dimension getSize () {
    return size;
  }
  
  /** get item text
   * @return item text
   */
  public final String getName () {
    return name;
  }
  
  /**
   * Leaves name and size null. getSize returns null, and layout throws on size.set.
   */
  public Item () {
  }
 
}
