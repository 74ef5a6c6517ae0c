/*
 * Shows a stacked screen whose title icon is an image read from the resource archive at page file
 * path 116. Entry 1 is used when the display width is below 200 and entry 0 otherwise, and the
 * image is wrapped in an ImageBox with a fixed RGB color.
 */
import app.element.ImageBox;
import app.element.StreamImage;
import app.ui.BaseCanvas;
import app.ui.StackedScreen;
import geometry.Color;
import stream.ResourceArchive;
import stream.StreamSource;

public final class LogoItem extends StackedScreen {

    /**
     * Создаёт экран с изображением, выбранным по ширине дисплея.
     * @param owner - хост.
     */
    public LogoItem(MainMidlet owner) {
        ResourceArchive logo = new ResourceArchive(
                new StreamSource(MainMidlet.pageFilePath(116)));
        StreamImage image;
        if (BaseCanvas.getDisplaySize().width < 200) {
            image = new StreamImage(logo.getEntry(1));
        } else {
            image = new StreamImage(logo.getEntry(0));
        }
        setTitleIcon(new ImageBox(image, Color.rgb(246, 233, 214), 3));
    }
}
