/*
 * Search window over a ReaderView. The user types a phrase in a TextEditor, and keys 21 and 22 run
 * a Navigator search backward or forward from the reader's current page and offset. As the
 * navigator's observer, the window advances a progress bar, moves the reader to each match and
 * reports the end of the search. The state byte becomes 2 after a match or after key 23, so a
 * repeated key with the same phrase and direction restarts the navigator instead of reopening it.
 * It returns to 1 when the search ends or the window closes. setSource must supply the reader
 * before any search key or activation.
 */
import app.layout.Registry;
import layout.Span;
import app.ui.Caption;
import app.ui.Container;
import app.ui.ImageView;
import app.ui.Labeled;
import app.ui.MainCanvas;
import ui.MessageBox;
import app.ui.ReaderView;
import app.ui.ScreenManager;
import app.ui.ScrollBar2;
import app.ui.StackedScreen;
import app.ui.TextEditor;
import navigator.Navigator;
import navigator.Observer;
import navigator.Position;
import navigator.Searchable;

/**
 * Окно поиска по тексту.
 */
public final class SettingsScreen extends StackedScreen
        implements Labeled, Observer {

    /**
     * The navigator that runs the search. onActivate attaches it to the reader and registers this
     * window as its listener.
     */
    private Navigator menu;
    private ReaderView source;
    private TextEditor editor;
    private Caption caption;
    private ScrollBar2 scrollBar;

    /**
     * Only 1 or 2. A search can be restarted, rather than reopened, only while the value is 2.
     */
    private byte state;
    /**
     * Page and offset where the last search was opened; the seek starts from them.
     */
    private int savedPage;
    private int savedOffset;

    /**
     * Создаёт окно поиска.
     * @param navigator - навигатор.
     */
    public SettingsScreen(Navigator navigator) {

        super();
        menu = navigator;
        state = 1;
        source = null;

        setGravity((byte) 1, 32);
        setTitle("bnm");
        ImageView icon = new ImageView();
        icon.setTitle("sin");
        icon.setBounds(4, 16, 4, 32);
        icon.setAnchor(20);
        icon.setSize(4, 4, 40, -4);
        addChild(icon);
        editor = new TextEditor();
        editor.setGravity((byte) 3, 16);
        editor.setFont(Registry.getItem("HIJEYPX"));
        editor.setHint("btd");
        editor.setPadding(2, 0, 2, 0);
        editor.addListener(this);
        addChild(editor);
        ScreenManager.show(editor);
        // Serves as a progress bar: its maximum is set to the document size when a search opens,
        // it advances on navigator event 2, and it is reset to 0 on event 8.
        scrollBar = new ScrollBar2(null, "fprs", 1);
        scrollBar.setGravity((byte) 1, 32);
        scrollBar.setSize(40, -10, -4, -2);
        addChild(scrollBar);
        caption = new Caption(Registry.getItem("DCSTS"));
        caption.setBounds(4, 16, 8, 16);
        addChild(caption);
        editor.setHint(caption);
        collectText();
    }

    /** Раскладывает компоненты окна. */
    private void collectText() {

        // Worked example with line height 20: height is 60, so the window spans -60 to -20.
        int height = 2 * AppConfig.getLineHeight() + 20;
        setSize(0, -height, 0, -AppConfig.getLineHeight());
        editor.setSize(40, 4, -4, AppConfig.getLineHeight() + 8);
        caption.setSize(41, 4, -5, AppConfig.getLineHeight() + 8);

        // Languages 0 and 1 use highlighting, alignment 2, caption format 1 and bar direction 1.
        // Language 2 uses no highlighting, alignment 1, format 2 and direction 4.
        switch (AppConfig.getLanguage()) {
            case 0:
            case 1: {
                editor.setHighlighted(true);
                editor.setAlignment((byte)2);
                caption.setFormat(true, (byte)1);
                scrollBar.setDirection((byte)1);
                break;
            }
            case 2: {
                editor.setHighlighted(false);
                editor.setAlignment((byte)1);
                caption.setFormat(true, (byte)2);
                scrollBar.setDirection((byte)4);
                break;
            }
        }
    }

    public final String getLabel() {
        return "GERGIP";
    }

    public final String getDescription() {

        // A running search takes priority; otherwise the description depends on whether any phrase
        // has been typed.
        if (menu.isActive()) return "WXST";
        return (editor.getText().length() > 0) ? "WIEVGLQSVI" : "OI]FSEVH";
    }

    public final String getValue() {
        return "";
    }

    /**
     * Выполняет действие пользователя по коду клавиши.
     * @param keyCode - код нажатой клавиши.
     */
    public final void handle(int keyCode) {

        switch (keyCode) {
            case 21: {
                // Any running search is stopped first, so only one search runs at a time.
                menu.stop();
                String phrase = editor.getText();
                if (phrase.length() > 0) {
                    // The search is reopened when the last one ran forward, when state is not 2,
                    // or when the phrase changed. Worked example: after a forward search, pressing
                    // 21 with the same phrase reopens and seeks backward.
                    if (menu.isForward() ||
                            state != 2 ||
                            !phrase.equals(menu.getQuery())) {
                        savedPage = source.getPageIndex();
                        savedOffset = source.getValue();
                        // open is called before the seek, and the progress maximum is set to the
                        // document size it will scan.
                        menu.open(source.getDocument(), phrase, true);
                        scrollBar.setMaximum(source.getDocument().size());
                        menu.seekBackward(savedPage, savedOffset);
                    } else {
                        // Same phrase, same direction and state 2: the existing search continues.
                        menu.restart();
                    }
                }
                break;
            }
            case 22: {
                menu.stop();
                String phrase = editor.getText();
                if (phrase.length() > 0) {
                    if (!menu.isForward() ||
                            state != 2 ||
                            !phrase.equals(menu.getQuery())) {
                        // Mirror of key 21: a backward last search, a state other than 2 or a new
                        // phrase reopens the search, then seeks forward from the reader's current
                        // page and offset.
                        savedPage = source.getPageIndex();
                        savedOffset = source.getValue();
                        menu.open(source.getDocument(), phrase, true);
                        scrollBar.setMaximum(source.getDocument().size());
                        menu.seekForward(savedPage, savedOffset);
                    } else {
                        menu.restart();
                    }
                }
                break;
            }
            case 17: {
                menu.stop();
                dismiss();
                break;
            }
            case 23: {
                menu.stop();
                // Stopping with state 2 lets the next key in the same direction and with the same
                // phrase resume through restart.
                state = 2;
                ((HomeScreen)getScreen()).refreshLabels();
                break;
            }
            case 60: {
                InfoScreen info = new InfoScreen(editor.getKeyMap().getKeyMap());
                MainCanvas screen = getScreen();
                // Same sizing as the page-number screen with 20 in place of 10. With line height
                // 20 and screen height 400, spacing is -190 and the height is min(-300, -190) =
                // -300.
                int spacing = -130 - 2 * AppConfig.getLineHeight() - 20;
                int height = Math.min(-3 * screen.getHeight() / 4, spacing);
                info.setSize(3, height, -3, -2 * AppConfig.getLineHeight() - 20);
                info.pushBehind(screen);
                info.itemList.setKeyListener(editor);
            }
        }
    }

    /**
     * Обрабатывает события, связанные с выполнением действий
     *         пользователя в подчинённых компонентах.
     */
    public final void onSelect(Container source, int code, int index) {

        if (source == editor) {
            switch (code) {
                // Only code 128 from the editor refreshes labels. Every event, including this one,
                // is also passed to the superclass.
                case 128: {
                    ((HomeScreen)getScreen()).refreshLabels();
                    break;
                }
            }
        }
        super.onSelect(source, code, index);
    }

    public final boolean canMove(int direction) {

        // Direction 1 runs key 22 and direction 6 runs key 21. Both report the move as handled,
        // and other directions fall back to the superclass.
        switch (direction) {
            case 1: {
                handle(22);
                return true;
            }
            case 6: {
                handle(21);
                return true;
            }
        }
        return super.canMove(direction);
    }

    public final void onSearchEvent(Searchable source, int event) {

        // Events from any other search source are ignored.
        if (source != menu) return;
        switch (event) {
            case 1: {
                ((HomeScreen)getScreen()).refreshLabels();
                break;
            }
            case 2: {
                scrollBar.advance();
                break;
            }
            case 4: {
                state = 2;
                Position position = menu.getPosition();
                // The reader moves only for a position with a non-empty match, going to the
                // match's item and start offset. Labels are refreshed either way.
                if (position != null && position.match != null && !position.match.isEmpty()) {
                    if (menu.isForward()) {
                        this.source.moveToPage(position.itemIndex, position.match.getStart(),
                                (byte) 2);
                    } else {
                        this.source.moveToPage(position.itemIndex, position.match.getStart(),
                                (byte) 2);
                    }
                }
                ((HomeScreen)getScreen()).refreshLabels();
                break;
            }
            case 8: {
                // At the end of the search, state returns to 1, so the next key reopens the
                // search. The progress is cleared and the labels are set directly instead of
                // refreshed.
                state = 1;
                scrollBar.setValue(0);
                MessageBox.show(getScreen(), HomeScreen.lookupText("WIEVGLIRH"), 1, null);
                ((HomeScreen)getScreen()).setLabels("", "SO");
                break;
            }
        }
    }

    /**
     * Сбрасывает состояние поиска при удалении окна с дисплея.
     */
    protected final void onBlur() {

        super.onBlur();
        // Resetting state makes the next search after reopening the window start fresh.
        state = 1;
        // The view stops highlighting the matches once the window is gone.
        source.setNavigator(null);
    }

    /**
     * Обрабатывает изменение размера экрана.
     * Заново раскладывает компоненты.
     */
    protected final void onScreenChanged() {

        super.onScreenChanged();
        collectText();
    }

    /** Задаёт источник данных для поиска. */
    public final void setSource(ReaderView source, int language) {

        // The stored reader is used by the search keys, onActivate and onBlur, so this must be
        // called before the window is shown.
        this.source = source;
        editor.setKeyMap(AppConfig.createSkin(language));
        // Italic is used for every language except 2. The style follows the language rule also
        // used in collectText.
        boolean italic = (language != 2);
        int style = ((AppConfig.getLanguage() == 2)
                ? 2 : 1);
        caption.setFormat(italic, (byte)style);
    }

    protected final void onActivate() {

        super.onActivate();
        // The listener is registered again on each activation. With a reader set, the navigator is
        // attached and the reader is moved to its start span, whose in-item offset is converted
        // through offsetOf.
        menu.setListener(this);
        if (source != null) {
            source.setNavigator(menu);
            Span span = source.getStart();
            source.moveToPage(span.itemIndex, source.offsetOf(span.itemIndex, span.offset),
                              (byte) 2);
        }
    }
}
