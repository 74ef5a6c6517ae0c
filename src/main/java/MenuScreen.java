/*
 * Page-number entry screen. One shared instance holds a label and a multi-tap text editor and lays
 * them out by the configured language. On confirm it parses the typed text and asks the attached
 * ReaderScreen to seek that page. Key 60 opens an InfoScreen for the editor's key map, and that
 * screen's list forwards keys to the editor.
 */
import app.layout.Registry;
import app.ui.Label;
import app.ui.Labeled;
import app.ui.MainCanvas;
import app.ui.ScreenManager;
import app.ui.StackedScreen;
import app.ui.TextEditor;
import input.MultiTapInput;
import painting.Localizer;

/**
 * Экран ввода номера страницы.
 */
public final class MenuScreen extends StackedScreen implements Labeled {

    /**
     * Single shared instance, built at class initialization. ReaderScreen calls setReader on it
     * before pushing it, so host is set before a confirm can reach seekPage.
     */
    public static final MenuScreen instance = new MenuScreen();

    private TextEditor reader;
    private Label menuBar;
    private ReaderScreen host;

    /**
     * Конструктор по-умолчанию.
     */
    public MenuScreen() {

        setSize(0, -2 * AppConfig.getLineHeight() - 10, 0, -AppConfig.getLineHeight());
        setGravity((byte) 1, 32);
        setTitle("bnm");
        menuBar = new Label();
        menuBar.setStyle(Registry.getItem("TEKI"));
        addChild(menuBar);
        reader = new TextEditor();
        reader.setAlignment((byte) 4);
        reader.setFont(Registry.getItem("HIJEYPX"));
        reader.setHint("btd");
        reader.setPadding(1, 1, 1, 1);
        reader.setKeyMap(new MultiTapInput("pn"));
        addChild(reader);
        ScreenManager.show(reader);
        // Layout and label text are set here once and again in onScreenChanged, so a language
        // change is picked up on the next screen change.
        collectText();
    }

    /** Обновляет надпись и раскладку компонентов экрана. */
    private void collectText() {

        final MenuScreen self = this;
        self.menuBar.setText(HomeScreen.lookupText("TEKIRYQFIV"));

        // Languages 0 and 1 share one arrangement: the label takes the slot from -70 to -4 and the
        // editor from 4 to -75. Language 2 moves the label to 4..75 and the editor to 70..-4, and
        // turns editor highlighting off. Any other value leaves the previous sizes in place.
        switch (AppConfig.getLanguage()) {
            case 0:
            case 1: {
                self.menuBar.setBounds(8, 16, 8, 32);
                self.menuBar.setSize(-70, 4, -4, -4);
                self.menuBar.setAlignment((byte) 2);
                self.reader.setSize(4, 4, -75, -4);
                self.reader.setHighlighted(true);
                break;
            }
            case 2: {
                self.menuBar.setBounds(4, 16, 4, 32);
                self.menuBar.setSize(4, 4, 75, -4);
                self.menuBar.setAlignment((byte) 2);
                self.reader.setSize(70, 4, -4, -4);
                self.reader.setHighlighted(false);
                break;
            }
        }
    }

    public final String getLabel() {
        return "GERGIP";
    }

    public final String getDescription() {
        return "TEKIQSVI";
    }

    public final String getValue() {
        return "";
    }

    /** Выполняет действие по коду клавиши. */
    public final void handle(int keyCode) {

        switch (keyCode) {
            case 17: {
                dismiss();
                break;
            }
            case 60: {
                InfoScreen info = new InfoScreen(reader.getKeyMap().getKeyMap());
                MainCanvas screen = getScreen();
                // Worked example with line height 20 and screen height 400: available is -130 - 40
                // - 10 = -180, and -3*400/4 is -300. Math.min picks -300, so the more negative of
                // the two bounds is used as the top.
                int available = -130 - 2 * AppConfig.getLineHeight() - 10;
                int height = Math.min(-3 * screen.getHeight() / 4, available);
                info.setSize(3, height, -3, -2 * AppConfig.getLineHeight() - 10);
                info.pushBehind(screen);
                info.itemList.setKeyListener(reader);
                break;
            }
            // The screen is dismissed before the seek. Empty text skips the seek. Otherwise the
            // localized text is parsed as a decimal int with Integer.valueOf and handed to the
            // host set by setReader.
            case 13: {
                dismiss();
                String text = reader.getText();
                if (text.length() > 0) {
                    int page = Integer.valueOf(Localizer.localize(text)).intValue();
// seek page

                    host.seekPage(page);
                }
                break;
            }
        }
    }

    /** Обрабатывает изменение размера экрана. */
    protected final void onScreenChanged() {
        super.onScreenChanged();
        // Layout is redone after the base class reacts to the size change.
        collectText();
    }

    /**
     * Задаёт экран чтения, на котором выполняется переход.
     * @param host - экран чтения.
     */
    public final void setReader(ReaderScreen host) {
        // Stores the reader whose seekPage is called on confirm. The session read here is the same
        // PageIndex that ReaderScreen.seekPage clamps against.
        this.host = host;
        final PageIndex cfg = this.host.session;
        String hint = String.valueOf(cfg.pageCount);
        Localizer.localize(hint);
    }
}
