package app.ui;

import javax.microedition.lcdui.Graphics;

import app.layout.FontStyle;
import app.layout.LayoutBlock;
import app.layout.TextFormat;
import geometry.Point;
import geometry.Rect;

/**
 * Visual element to dispatch selection event.
 * Button has a textual label plus optional images.
 * */
public class  Button extends Container {
  
  /** draw different info styles */
  private Sprite label;
  /** draw different info styles */
  private Sprite secondaryLabel;
  /** draw different info styles */
  private Sprite hoverLabel;
  /** draw different info styles */
  private Sprite activeLabel;
  
  private TextFormat font;
  private FontStyle color;
  
  /* button type */
  int kind;
  
  /* text label */
  private String text;
  
  /** create button without predefined style
   * @param type - button type */
  public Button (int type) {
    /* save type */
    this.kind = type;
    // All sprites stay null until their setters are called; a null sprite is simply not drawn.
    this.activeLabel = this.hoverLabel = this.secondaryLabel = this.label = null;
    this.text = null;
    this.font = TextFormat.DEFAULT;
    this.color = FontStyle.DEFAULT;
    // Sets bit 8, which isReady reads.
    this.setReady(true);
  }
  
  /** get area where style is drawn
   * @return target area where style is drawn
   */
  protected Rect getBoundsForLabel () {
    /* draws with padding */
    return getLocalBounds();
  }
  
  /** get area where text is drawn
   *   @return target area where text should be drawn
   */
  protected Rect getLabelBounds () {
    /* draws without padding */
    return getContentBounds();
  }
  
  /** get button type
   * @return button type
   */
  public final int getType () {
    return kind;
  }
  
  /**
   * The base button always returns false, so activeLabel is drawn only by subclasses overriding
   * this.
   */
  public boolean isChecked () {
    return false;
  }
  
  protected final void paintWithPrevious (Graphics g, Point p) {
    // Layers in order: title and hint first, then the label sprite, then the text on top.
    super.paintWithPrevious (g, p);
    if (!isShown ()) {
      return;
    }
    
    /* get horizontal content offset */
    Rect clip = getBoundsForLabel();
    clip.offset(p);
    
    /* draw if there are style styles available */
    if (isChecked() && activeLabel != null) {
      activeLabel.draw (g, clip);
    } else if (label != null) {
      // Falls back to the default label when the active one is not selected or missing.
      label.draw (g, clip);
    }
    clip = getLabelBounds();
    clip.offset(p);
    
    // The highlighted state picks text style 2 instead of 1.
    LayoutBlock.createInBox (g, text, clip, font, isHighlighted() ? (byte) 2 : (byte) 1, color);
  }

  /** set default image being used
   * @param text - image label
   */
  public final void setLabel (String text) {
    if (label == null) {
      label = new Sprite (text);
    } else {
      label.setImageName (text);
    }
  }
  
  /** set image being used when item is active
   * @param text - image label
   * */
  public final void setActiveLabel (String text) {
    if (activeLabel == null) {
      activeLabel = new Sprite (text);
    } else {
      activeLabel.setImageName (text);
    }
  }
  
  /** set style used to draw button label
   * @param color - new text style
   */
  public final void setColor (FontStyle color) {
    // Does not repaint; the new style shows on the next paint.
    this.color = color;
  }
  
  /** set button text
   */
  public final void setText (String text) {
    if (text != null) {
    	// Copies the text; null clears it and the button then draws no text.
    	this.text = new String (text);
    } else {
    	this.text = null;
    }
    repaintSelf();
  }  
}
