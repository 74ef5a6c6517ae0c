package app.ui;

import app.layout.FontStyle;
import geometry.Dimension;
import geometry.Rect;

/** Visual element centered on screen and used
 * to provide short message
 * */
public class Dialog extends StackedScreen {
  
  private LoadingList content;
  
  /** create dialog with message text
   * @param fontStyle - text style
   * @param title - dialog title
   * @param text - dialog body
   * @param button1 - label for left button
   * @param button2 - label for right button
   */
  public Dialog (FontStyle fontStyle, String title, String text, String button1, String button2) {
    content = new LoadingList ();
    content.setFontStyle(fontStyle);
    content.setTitle (title);
    content.setSelectionSkin (text);
    content.getBar (false).setTitle (button1);  
    content.getBar(false).setLabel (button2);
    
    addChild (content);
    // The content list is both added as a child and shown as current by the screen manager.
    ScreenManager.show (content);
  }
  
  /** center dialog vertically on screen */
  protected void placeOnScreen () {
    if (getScreen() != null) {
      
      Dimension screenSize = content.getContentSize();
      // Content size plus all padding gives the dialog's full extent.
      screenSize.setSize(content.getPadding().getRight(), content.getPadding().getBottom());
      
      Rect boundsRect = getScreen().getBounds();
      
      // Half the leftover height, with content capped at three quarters of the screen. For
      // example, on a 320-pixel screen, content 100 gives 110, and content 300 is capped at 240,
      // giving 40.
      int offset = (boundsRect.height - Math.min (3 * boundsRect.height / 4, screenSize.height)) / 2;
      // The same offset is applied with opposite signs on axes 3 and 1.
      setSpacing ((byte) 3, -offset); 
      setSpacing ((byte) 1, offset);
    }
  }
  
  /** get dialog content
   * @return content list
   */
  public final LoadingList getList () {
    return content;
  }
  
  public final void onScreenChanged () {
    // Centring is recomputed whenever the screen changes.
    placeOnScreen();
  }
}
