/*
 * Options screen with two menus of ToggleItems. The first menu has three items whose types 0, 1
 * and 2 stand for font levels. The second has two items, of types 1 and 0, that stand for
 * languages. collectText lays both menus out and checks the toggles that match the current
 * AppConfig values. Choices have no effect until key 25, which writes the checked items' types
 * back to AppConfig, rebuilds the host's display and navigator, and closes the screen.
 */
import app.layout.Registry;
import app.ui.Container;
import app.ui.Labeled;
import app.ui.Menu;
import ui.MessageBox;
import app.ui.SelectionListener;
import app.ui.StackedScreen;
import app.ui.ToggleItem;

/**
 * Экран настройки параметров программы.
 */
public final class OptionsScreen extends StackedScreen implements Labeled {

    private MainMidlet midlet;
    private Menu menu;
    private Menu subMenu;
    /**
     * Indexed by font level; each slot holds the toggle whose type equals its index, so
     * AppConfig.getFontLevel can index it directly.
     */
    private ToggleItem[] menuItems = new ToggleItem[3];
    /**
     * Indexed by language. Only slots 0 and 1 are filled, each with the toggle whose type equals
     * the index.
     */
    private ToggleItem[] subItems = new ToggleItem[3];

    /**
     * Создаёт экран настроек.
     * @param midlet - хост.
     */
    public OptionsScreen(MainMidlet midlet) {
        this.midlet = midlet;
        setTitle("iocsc");
        menu = new Menu();
        menu.setHighlighted(true);
        menu.setGravity((byte) 3, 16);
        menu.setTitleStyle(Registry.getItem("QIRY"));
        // The constructor argument is the toggle's type, which handle reads back through getType
        // to decide which setting value is stored.
        ToggleItem toggle = new ToggleItem(0);
        toggle.setGravity((byte) 3, 16);
        toggle.setHint("ftsl");
        toggle.setColor(Registry.getItem("QIRY"));
        toggle.setHighlighted(true);
        toggle.setLabel("brn");
        toggle.setActiveLabel("brs");
        menu.addChild(toggle);
        this.menuItems[0] = toggle;
        toggle = new ToggleItem(1);
        toggle.setGravity((byte) 3, 16);
        toggle.setHint("ftsl");
        toggle.setColor(Registry.getItem("QIRY"));
        toggle.setHighlighted(true);
        toggle.setLabel("brn");
        toggle.setActiveLabel("brs");
        menu.addChild(toggle);
        this.menuItems[1] = toggle;
        toggle = new ToggleItem(2);
        toggle.setGravity((byte) 3, 16);
        toggle.setHint("ftsl");
        toggle.setColor(Registry.getItem("QIRY"));
        toggle.setHighlighted(true);
        toggle.setLabel("brn");
        toggle.setActiveLabel("brs");
        menu.addChild(toggle);
        this.menuItems[2] = toggle;
        menu.addListener((SelectionListener) this);
        addChild(menu);

        this.subMenu = new Menu();
        subMenu.setHighlighted(true);
        subMenu.setGravity((byte) 3, 16);
        subMenu.setTitleStyle(Registry.getItem("QIRY"));
        // The type-1 language toggle is added to the submenu first, and collectText gives
        // subItems[1] the first row.
        toggle = new ToggleItem(1);
        toggle.setGravity((byte) 3, 16);
        toggle.setHint("ftsl");
        toggle.setColor(Registry.getItem("QIRY"));
        toggle.setHighlighted(true);
        toggle.setLabel("brn");
        toggle.setActiveLabel("brs");
        toggle.setText("o\u0087\u0081yp\u00adq");
        subMenu.addChild(toggle);
        this.subItems[1] = toggle;

        toggle = new ToggleItem(0);
        toggle.setGravity((byte) 3, 16);
        toggle.setHint("ftsl");
        toggle.setColor(Registry.getItem("QIRY"));
        toggle.setHighlighted(true);
        toggle.setLabel("brn");
        toggle.setActiveLabel("brs");
        toggle.setText("\u0084oy{\u00ad");
        subMenu.addChild(toggle);
        this.subItems[0] = toggle;
        subMenu.addListener((SelectionListener) this);
        addChild(subMenu);
        // Must run after every toggle exists, because collectText sizes and labels all of them by
        // index.
        collectText();
    }

    /** Раскладывает экранные компоненты и обновляет их подписи. */
    private void collectText() {

        setSize(3, AppConfig.getLineHeight(), -3, -AppConfig.getLineHeight());
        int lineHeight = AppConfig.getLineHeight();
        // Worked example with line height 20: the menu spans 10..90, and its items sit at rows
        // 20..40, 40..60 and 60..80. Then top is 90 + 10 = 100, so the submenu spans 100..160 with
        // its items at 20..40 and 40..60.
        this.menu.setSize(10, 10, -10, 10 + lineHeight * 4);
        int top = 10 + 4 * AppConfig.getLineHeight();
        this.menuItems[0].setSize(3, lineHeight, -3, lineHeight + lineHeight);
        int spacing = lineHeight + lineHeight;
        this.menuItems[1].setSize(3, spacing, -3, spacing + lineHeight);
        spacing += lineHeight;
        this.menuItems[2].setSize(3, spacing, -3, spacing + lineHeight);
        top += 10;
        this.subMenu.setSize(10, top, -10, top + lineHeight * 3);
        this.subItems[1].setSize(3, lineHeight, -3, lineHeight + lineHeight);
        spacing = lineHeight + lineHeight;
        this.subItems[0].setSize(3, spacing, -3, spacing + lineHeight);

        // Checks the toggles for the stored language and font level. Both values are used directly
        // as array indices.
        this.subItems[AppConfig.getLanguage()].setChecked(true);
        this.menuItems[AppConfig.getFontLevel()].setChecked(true);
        menu.setCaption(HomeScreen.lookupText("JSRXWM^I"));
        subMenu.setCaption(HomeScreen.lookupText("YMPERK"));
        this.menuItems[0].setText(HomeScreen.lookupText("WQEPPJSRX"));
        this.menuItems[1].setText(HomeScreen.lookupText("QIHMYQJSRX"));
        this.menuItems[2].setText(HomeScreen.lookupText("FMKJSRX"));
    }

	public final String getLabel() {
        return "GERGIP";
	}

	public final String getDescription() {
        return "SO";
	}

	public final String getValue() {
        return HomeScreen.lookupText("WIXXMRK");
	}

	/**
	 * Empty handler: selecting a toggle changes nothing until key 25 saves the checked items.
	 */
	public final void onSelect(Container source, int index, int code) {
	}

    public final void handle(int keyCode) {

        switch (keyCode) {
            // Order matters here. The settings are stored first, so the display layout, navigator
            // layout and rebuilt items all read the new language and font level. collectText then
            // refreshes this screen's captions before it is dismissed.
            case 25: {
	            MessageBox.show(getScreen(), HomeScreen.lookupText("[EMX"), 0, null);
                // The type of each menu's checked toggle becomes the stored value, so language
                // comes from the submenu and font level from the first menu.
                AppConfig.setLanguage(this.subMenu.getCheckedItem().getType());
                AppConfig.setFontLevel(this.menu.getCheckedItem().getType());
                midlet.display.layoutControls();
                // reload UI
                midlet.screenNavigator.layoutContent();
                midlet.screenNavigator.buildItems();
                MessageBox.resetMenu();
                collectText();
				dismiss();
                break;
            }
            case 17: {
                dismiss();
                break;
            }
        }
    }
}
