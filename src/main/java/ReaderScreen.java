/*
 * Main reading screen: a ReaderView with a side ScrollBar shows the document described by the
 * PageIndex session. Keys open the search window or the page-number screen, switch the view's
 * paging and selection modes, or pass selected text on to MainMenuScreen. MenuScreen reads the
 * session and calls seekPage. The reading position is saved in onBlur and restored in
 * onScreenChanged. collectText rebuilds the content of every page that overlaps the visible range.
 */
import app.element.Util;
import app.element.XmlParser;
import app.layout.Registry;
import app.ui.Labeled;
import app.ui.ReaderView;
import app.ui.ScreenManager;
import app.ui.ScrollBar;
import app.ui.ScrollPanel2;
import app.ui.StackedScreen;
import java.io.IOException;
import java.io.Reader;
import navigator.Navigator;
import painting.Localizer;
import sms.SmsListener;
import stream.DataReader;
import stream.LineReader;
import text.ItemList;
import text.ItemProvider;

/**
 * Экран для чтения текста и навигации по нему.
 */
public final class ReaderScreen extends StackedScreen
        implements Labeled, SmsListener {

    /**
     * Shared with MenuScreen, which reads its page count through setReader.
     */
    PageIndex session;
    ReaderView view;
    /** индекс лексемы в тексте */
    int position;
    /**
     * Returned as this screen's value by getValue.
     */
    String bookTitle;
    private ScrollBar scrollBar;

    /**
     * Конструктор по-умолчанию.
     */
    public ReaderScreen() {

        setTitle("iocsc");
        scrollBar = new ScrollBar(false);
        scrollBar.setThumbSize(50, 10000);
        scrollBar.setTitle("blrcs");
        scrollBar.setLabel("tlrcs");
        scrollBar.setThumbSize(25, 25);
        addChild(scrollBar);
        view = new ReaderView(null, scrollBar);
        view.setWrap(true);
        view.addListener(this);
        view.setPaging(false);
        addChild(view);
        ScreenManager.show(view);

        session = new PageIndex();
        applyLayout();
    }

    /** Обновляет раскладку и внешний вид компонентов. */
    private void applyLayout() {

        int spacing = AppConfig.getLineHeight();
        setSize(3, spacing, -3, -spacing);

        // Languages 0 and 1 put the scroll bar from 1 to 1 + bar thickness and start the view at 2
        // + thickness. Language 2 mirrors this, with the bar from -1 - thickness to -1 and the
        // view ending at -2 - thickness. Other values keep the previous sizes.
        switch (AppConfig.getLanguage()) {
            case 0:
            case 1: {
                scrollBar.setBounds(4, 16,
                                    4, 32);
                scrollBar.setSize(1, 2,
                                  1 + ScrollPanel2.getBarThickness(), -2);
                view.setHighlighted(true);
                view.setSize(2 + ScrollPanel2.getBarThickness(), 1, -1, -1);
                break;
            }
            case 2: {
                scrollBar.setBounds(8, 16,
                                    8, 32);
                scrollBar.setSize(-1 - ScrollPanel2.getBarThickness(), 2, -1, -2);
                view.setHighlighted(false);
                view.setSize(1, 1, -2 - ScrollPanel2.getBarThickness(), -1);
                break;
            }
        }
        // The scroll step follows the large font height, so it changes whenever the font level
        // changes.
        view.setScrollStep(AppConfig.getLargeFont().getHeight());
    }

    /**
     * Формирует текст показанной пользователю последовательности лексем.
     */
    public final ItemProvider collectText() {

        // The first and last visible item indices are mapped to page entries, and the loop covers
        // both ends inclusively.
        int startPage = session.findEntry(view.getStart().itemIndex);
        int endPage = session.findEntry(view.getEnd().itemIndex);
        ItemList content = new ItemList();
        for (int page = startPage; page <= endPage; page++) {
            // Page streams are opened at page + 2, so page 0 reads stream 2.
            DataReader stream = session.openPageStream(page + 2);
            Reader reader = new LineReader(stream);
            XmlContentScreen.parseStream(reader, Registry.getStyle("HIJEYPX"),
                            Registry.getItem("HIJEYPX"), content);
            // Each page's reader is closed before the next is opened, and close errors are
            // ignored.
            try { reader.close(); } catch (IOException e) { /* ignore */ }
        }
        return content;
    }

    public final String getLabel() {
        return (!view.isCaretMode()) ? "FEGO" : "GERGIP";
    }

    public final String getDescription() {
        return (!view.isCaretMode()) ? "FSSOQSVI"
                         : (!view.isSelecting()) ? "WXEVXWIPIGX" : "WIRH";
    }

    public final String getValue() {
        return bookTitle;
    }

    /**
     * Переходит на заданую страницу документа.
     */
    public final boolean seekPage(int page) {

        // Worked example with baseIndex 5: page 5 gives offset 1 and page 9 gives 5. Anything
        // below 1 or above pageCount is clamped. The view then moves to the zero-based entry
        // offset page - 1.
        int offset = page - (session.baseIndex - 1);
        page = Util.clamp(offset, 1, session.pageCount);
        view.moveTo(session.entryOffset(page - 1), 0, (byte) 2);
        // Always returns true, even when the requested page was clamped.
        return true;
    }

    /**
     * Выполняет команду пользователя по коду клавиши.
     * @param keyCode - код нажатой клавиши.
     */
    public final void handle(int keyCode) {

        switch (keyCode) {
            case 10: {
                MainMidlet.searchScreen.setSource(view, 1);
                MainMidlet.searchScreen.pushBehind(getScreen());
                return;
            }
            case 11: {
                // MenuScreen needs this reader set before it is shown, because confirming there
                // calls seekPage on it.
                MenuScreen.instance.setReader(this);
                MenuScreen.instance.pushBehind(getScreen());
                break;
            }
            case 12: {
                view.setPaging(true);
                ((HomeScreen)getScreen()).refreshLabels();
                return;
            }
            case 14: {
                view.setSelecting(true);
                ((HomeScreen)getScreen()).refreshLabels();
                return;
            }
            case 17: {
                view.setPaging(false);
                view.setSelecting(false);
                view.clearSelection();
                ((HomeScreen)getScreen()).refreshLabels();
                return;
            }
            case 19: {
                // Without a set selection the key does nothing.
                if (!view.getSelection().isSet()) break;
                // MainMenuScreen is created lazily on first use and reused afterwards.
                if (MainMenuScreen.instance == null) {
                    MainMenuScreen.instance = new MainMenuScreen();
                }
                view.setSelecting(false);
                // The message text is the view's text followed by a localized suffix.
                MainMenuScreen.instance.messageText =
                        view.getText(true) + Localizer.localize(HomeScreen.lookupText("YVP"));
                MainMenuScreen.instance.pushBehind(getScreen());
                break;
            }
        }
    }

    /** Обрабатывает удаление экрана с дисплея. */
    protected final void onBlur() {

        super.onBlur();
        // Detaching the navigator stops search highlighting while this screen is not in front.
        view.setNavigator((Navigator)null);
        // In caret mode the saved position is the view's page index; otherwise it is the item
        // index at the start of the view. onScreenChanged compares it with getPageIndex.
        if (view.isCaretMode()) {
            position = view.getPageIndex();
        } else {
            position = view.getStart().itemIndex;
        }
    }

    public final boolean canMove(int direction) {
        // Always refuses, so no direction move is handled here.
        return false;
    }

    /** Обрабатывает изменение размера экрана. */
    protected final void onScreenChanged() {

        super.onScreenChanged();
        applyLayout();
        // The view moves only when its page index differs from the saved position, which avoids a
        // needless jump.
        if (view.getPageIndex() != position) {
            view.moveTo(position, 0, (byte) 2);
        }
    }
}
