import app.element.Util;
import app.layout.Registry;
import app.ui.Labeled;
import app.ui.LoadingList;
import app.ui.MainCanvas;
import app.ui.ScreenManager;
import app.ui.StackedScreen;
import geometry.Dimension;
import geometry.Rect;
import painting.Localizer;
import sms.SmsSender;
import text.StringSource;

/**
 * Экран выбора номера телефона из списка для отправки SMS.
 */
public final class PageListScreen extends StackedScreen
        implements Labeled, StringSource {

    private static PageListScreen instance;

    private String messageText;
    private String[] numbers;
    private LoadingList list;

    static {
        // One instance is built when the class loads. open() refills it instead of creating a new
        // screen, so the list widget and its settings are reused on every opening.
        instance = new PageListScreen();
    }


    /**
     * Конструктор по-умолчанию.
     */
    public PageListScreen() {
        setGravity((byte) 1, 32);
        setTitle("bnm");
        list = new LoadingList();
        list.setFontStyle(Registry.getItem("HIJEYPX"));
        list.setSelectionSkin("ftsl");
        list.getBar(false).setSelected(false);
        list.setPadding(2, 2, 2, 2);
        list.setSource((StringSource) this);
        addChild(list);
        ScreenManager.show(list);
    }

    /**
     * Открывает список телефонов.
     */
    public static void open(MainCanvas display, String messageText, String[] numbers) {

        instance.messageText = messageText;
        instance.numbers = numbers;
        instance.list.barBounds(true);
        instance.pushBehind(display);
    }

    public final String getText(int index, int flags) {
        // Any index outside 0..getLength()-1 yields "". This includes every index while numbers is
        // still null, so the list never reads past the array.
        if (Util.inRange(index, 0, getLength() - 1)) return numbers[index];
        return "";
    }

    public final int getLength() {
        // Null numbers count as zero entries, so the list shows its empty text until open() supplies
        // phone numbers.
        if (numbers == null) return 0;
        return numbers.length;
    }

    public final String getLabel() {
        return "GERGIP";
    }

    public final String getDescription() {
        return (getLength() > 0) ? "WIPIGX" : "";
    }

    public final String getValue() {
        return "";
    }


    /**
     * Выполняет действие по коду клавиши.
     * @param keyCode - код клавиши.
     */
    public final void handle(int keyCode) {

        switch (keyCode) {
            case 13: {
                dismiss();
                // The screen is dismissed first. The chosen entry is localized and sent only if
                // the result is numeric; otherwise, as with no entry at all, nothing is sent.
                String phone = Localizer.localize(getText(list.getSelected(), 0));
                if (Util.isNumeric(phone)) SmsSender.INSTANCE.send(messageText, phone);
                break;
            }
            case 17:
                dismiss();
                break;
        }
    }

    /**
     * Обрабатывает изменения размера экрана.
     * Заново раскладывает вложенные компоненты.
     */
    public final void onScreenChanged() {
        super.onScreenChanged();

        int spacing = -2 * AppConfig.getLineHeight() - 10;
        setSize(0, spacing, 0, -AppConfig.getLineHeight());
        final PageListScreen self = this;
        if (getScreen() != null) {
            self.setGravity((byte) 1, 32);
            Dimension preferredSize = self.list.getContentSize();
            preferredSize.setSize(self.list.getPadding().getRight(),
                    self.list.getPadding().getBottom());
            Rect bounds = self.getScreen().getBounds();
            int lineHeight = AppConfig.getLineHeight();
            self.setSpacing((byte) 3, -lineHeight);
            // The height follows the content but is capped at three quarters of the screen. For
            // example, height 320, content 150 and line 20 give min(240, 170) = 170.
            self.setSpacing((byte) 1, -Math.min(3 * bounds.height / 4, preferredSize.height + lineHeight));
        }
    }
}
