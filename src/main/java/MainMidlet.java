/*
 * Starts the application and then routes its commands. startApp shows a splash screen with a
 * progress bar, registers the skins, styles, text items and key maps that screens look up by key,
 * builds the screens and the catalog tree, and switches to the home display. After that, onSelect
 * turns list and scroll events into key codes for canMove. canMove turns soft keys into numeric
 * commands read from tree nodes, or opens a popup of a node's children. handle runs each command.
 * Opened screens go onto both the display and screenStack, and unfinished commands go to a shown
 * root panel that is a Handler.
 */
import app.ui.BaseCanvas;
import app.element.GradientBox;
import app.element.ImageBox;
import app.element.RoundedBox;
import app.element.SkinRegistry;
import app.element.StreamImage;
import geometry.Color;
import geometry.Dimension;
import app.layout.Registry;
import app.layout.Style;
import app.ui.ScrollPanel;
import app.ui.Container;
import app.element.XmlParser;
import app.ui.Dialog;
import app.ui.ImageView;
import app.ui.IndexListener;
import app.ui.LoadingList;
import app.ui.MainCanvas;
import ui.MessageBox;
import app.ui.ScrollBar2;
import app.ui.SelectionListener;
import app.ui.StackedScreen;
import input.EmptyKeyMap;
import input.FileKeyMap;
import input.KeyMap;
import listener.Handler;
import listener.StateCheck;
import navigator.Navigator;
import painting.Localizer;
import stream.LineReader;
import stream.ResourceArchive;
import stream.StreamSource;
import text.ItemList;
import text.ItemProvider;
import text.MappedSource;
import text.NodeStringSource;
import text.StringSource;
import text.TreeNode;
import timing.TimeoutThread;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.util.Stack;

import javax.microedition.lcdui.Display;

import persiasoft.microedition.midlet.PersiaMidlet;

public class MainMidlet extends PersiaMidlet
        implements SelectionListener, IndexListener, StateCheck, Handler {
    /**
     * Assigned in startApp with a fresh Navigator. It is null until then.
     */
    public static SettingsScreen searchScreen;
    /**
     * Static because showProgress is static. It is set to null at the end of startApp, after which
     * showProgress does nothing.
     */
    private static ScrollBar2 progressBar;
    /**
     * One reader screen, reused for every book opened through commands 4 and 6.
     */
    private ReaderScreen textScreen;
    ListScreen screenNavigator;
    /**
     * Popup that lists a non-leaf soft-key node's children. This object handles its commands and
     * listens to its list.
     */
    private PickerScreen popupManager;
    HomeScreen display;
    /**
     * The navigator pushed at the end of startApp stays at the bottom. Command 2 pops down to it,
     * and command 3 pops one screen.
     */
    private Stack screenStack;
    private TreeNode catalogTree;
    private OptionsScreen optionsScreen;
    /**
     * Parsed the first time command 13 shows page 2, and reused after that.
     */
    private ItemProvider helpPage;

    public void startApp() {
        try {
            MainCanvas canvas;
            (canvas = new MainCanvas())
                    .showMessage(new XmlParser(Color.rgb(246, 233, 214)));
            canvas.switchToDisplayable();
            StackedScreen rootPanel = canvas.getRootPanel();
            // The splash and button images all come from data file 1.
            ResourceArchive archive = new ResourceArchive(
                    new StreamSource(pageFilePath(1)));
            ImageView headerView;
            (headerView = new ImageView()).setBounds(4, 16, 8, 16);
            StreamImage image;
            // Displays narrower than 200 pixels take different entries for each splash image: 3,
            // 2, 5 and 7 instead of 1, 0, 4 and 6.
            if (BaseCanvas.getDisplaySize().width < 200)
                image = new StreamImage(archive.getEntry(3));
            else
                image = new StreamImage(archive.getEntry(1));
            headerView.setSize(0, 10, -5, image.getImageSize().height + 10);
            headerView.setImage(image);
            rootPanel.addChild(headerView);
            rootPanel.pushOnto(canvas);
            ImageView logoView;
            (logoView = new ImageView()).setBounds(1, 16, 1, 16);
            if (BaseCanvas.getDisplaySize().width < 200)
                image = new StreamImage(archive.getEntry(2));
            else
                image = new StreamImage(archive.getEntry(0));
            Dimension size = image.getImageSize();
            // Centred across its anchor and starting at three sevenths of the display height.
            // Example: a 60-pixel-wide image on a 320-pixel-high display spans -30 to 30 and
            // starts at 3*320/7 = 137.
            logoView.setSize(-size.width / 2,
                    3 * BaseCanvas.getDisplaySize().height / 7, size.width / 2,
                    3 * BaseCanvas.getDisplaySize().height / 7 + size.height);
            logoView.setImage(image);
            rootPanel.addChild(logoView);
            rootPanel.pushOnto(canvas);
            ImageView footerView;
            (footerView = new ImageView()).setBounds(4, 32, 8, 32);
            if (BaseCanvas.getDisplaySize().width < 200)
                image = new StreamImage(archive.getEntry(5));
            else
                image = new StreamImage(archive.getEntry(4));
            footerView.setSize(0, -image.getImageSize().height - 5, 0, -5);
            footerView.setImage(image);
            rootPanel.addChild(footerView);
            StreamImage progressImage;
            if (BaseCanvas.getDisplaySize().width < 200)
                progressImage = new StreamImage(archive.getEntry(7));
            else
                progressImage = new StreamImage(archive.getEntry(6));
            size = progressImage.getImageSize();
            (progressBar = new ScrollBar2(null, new ImageBox(progressImage, 16777215), 0)).setMaximum(100);
            progressBar.setDirection((byte) 1);
            progressBar.setBounds(1, 16, 1, 16);
            progressBar.setSize(-size.width / 2,
                    3 * BaseCanvas.getDisplaySize().height / 7, size.width / 2,
                    3 * BaseCanvas.getDisplaySize().height / 7 + size.height);
            rootPanel.addChild(progressBar);
            new TimeoutThread(3000000L).start();
            showProgress(2);
            // Screens name these skin keys in calls such as setTitle and setSelectionSkin,
            // including GameScreen's title, scroll bar, selection and button bar skins. That is
            // why registration comes before any screen is built.
            SkinRegistry.register("bopc",
                    new XmlParser(Color.rgb(231, 173, 116), Color.rgb(174, 123, 72)));
            SkinRegistry.register("iotsc",
                    new GradientBox((byte) 8, Color.rgb(240, 215, 189), Color.rgb(231, 172, 114)));
            SkinRegistry.register("iobsc",
                    new GradientBox((byte) 8, Color.rgb(235, 197, 158), Color.rgb(231, 175, 120)));
            SkinRegistry.register("iocsc",
                    new GradientBox((byte) 8, Color.rgb(240, 223, 191), Color.rgb(250, 244, 235), 0, 100, Color.lightGray, 1, 0));
            showProgress(4);
            SkinRegistry.register("bnm",
                    new XmlParser(Color.rgb(250, 245, 241), Color.rgb(143, 130, 116)));
            SkinRegistry.register("btd",
                    new XmlParser(Color.rgb(250, 244, 235), Color.rgb(182, 156, 131)));
            showProgress(6);
            // This is the background that MessageBox.configure names below.
            SkinRegistry.register("bgmsg", new RoundedBox(Color.white, Color.black, 4, 4));
            SkinRegistry.register("ndrbk",
                    new XmlParser(Color.rgb(250, 244, 235), Color.rgb(231, 173, 116)));
            SkinRegistry.register("fdrbk",
                    new XmlParser(Color.rgb(240, 223, 191), Color.rgb(231, 173, 116)));
            showProgress(8);
            RoundedBox borderBox;
            (borderBox = new RoundedBox(Color.rgb(227, 204, 181), Color.rgb(108, 54, 0), 3, 3)).setInset(2);
            SkinRegistry.register("blrcs", borderBox);
            showProgress(10);
            SkinRegistry.register("tlrcs", new RoundedBox(Color.rgb(237, 196, 154),
                    Color.rgb(108, 54, 0), 2, 2));
            showProgress(12);
            SkinRegistry.register("ftsl",
                    new XmlParser(Color.rgb(235, 210, 180), Color.rgb(200, 100, 0), 1, 1));
            showProgress(14);
            SkinRegistry.register("fprs",
                    new XmlParser(Color.rgb(215, 120, 26), 16777215));
            showProgress(16);
            ImageBox normalButton;
            (normalButton = new ImageBox(new StreamImage(archive.getEntry(9)))).setAnchor(3);
            showProgress(20);
            SkinRegistry.register("brn", normalButton);
            ImageBox selectedButton = new ImageBox(new StreamImage(archive.getEntry(10)));
            showProgress(24);
            selectedButton.setAnchor(3);
            SkinRegistry.register("brs", selectedButton);
            showProgress(28);
            SkinRegistry.register("sin", new ImageBox(new StreamImage(archive.getEntry(8))));
            showProgress(32);
            // The HIJEYPX style and item pair is what CachedPage and the XmlContentScreen.parse
            // calls in handle use to read pages.
            Registry.createStyle("TEKI", true, (byte) 4, (short) 5, (short) 5, (short) 5);
            Registry.createStyle("XMXPI", true, (byte) 4, (short) 5, (short) 5, (short) 5);
            Registry.createStyle("HIJEYPX", true, (byte) 8, (short) 5, (short) 5, (short) 0);
            Registry.createStyle("PIJX", false, (byte) 8, (short) 5, (short) 5, (short) 0);
            showProgress(34);
            Registry.putStyle("dlttf", new Style(AppConfig.usesRtlLayout(AppConfig.getLanguage()), (short) 5));
            showProgress(36);
            // Both branches create the same eight item keys, so lookups succeed in either mode.
            // The non-demo set mixes small and large fonts and uses gray and blue colours. The
            // demo set uses the large font and the text colour for every item.
            if (!AppConfig.isDemo()) {
                Registry.createItem("HIJEYPX", AppConfig.getLargeFont(), Color.text, 16777215, (short) 0);
                showProgress(38);
                Registry.createItem("drib", AppConfig.getLargeFont(), Color.text, 16777215, (short) 0);
                showProgress(40);
                Registry.createItem("QIRY", AppConfig.getLargeFont(), Color.text, 16777215, (short) -4);
                showProgress(42);
                Registry.createItem("E]EL", AppConfig.getLargeFont(), Color.gray, 16777215, (short) 0);
                showProgress(44);
                Registry.createItem("TEKI", AppConfig.getSmallFont(), Color.text, 16777215, (short) 0);
                showProgress(46);
                Registry.createItem("LIEHIV", AppConfig.getLargeFont(), Color.blue, 16777215, (short) 0);
                showProgress(48);
                Registry.createItem("MJRX", AppConfig.getSmallFont(), Color.text, 16777215, (short) -5);
                showProgress(50);
                Registry.createItem("DCSTS", AppConfig.getSmallFont(), Color.text, 16777215, (short) 0);
                showProgress(52);
            } else {
                Registry.createItem("HIJEYPX", AppConfig.getLargeFont(), Color.text, 16777215, (short) 0);
                showProgress(38);
                Registry.createItem("drib", AppConfig.getLargeFont(), Color.text, 16777215, (short) 0);
                showProgress(40);
                Registry.createItem("QIRY", AppConfig.getLargeFont(), Color.text, 16777215, (short) -4);
                showProgress(42);
                Registry.createItem("E]EL", AppConfig.getLargeFont(), Color.text, 16777215, (short) 0);
                showProgress(44);
                Registry.createItem("TEKI", AppConfig.getLargeFont(), Color.text, 16777215, (short) 0);
                showProgress(46);
                Registry.createItem("LIEHIV", AppConfig.getLargeFont(), Color.text, 16777215, (short) 0);
                showProgress(48);
                Registry.createItem("MJRX", AppConfig.getLargeFont(), Color.text, 16777215, (short) -5);
                showProgress(50);
                Registry.createItem("DCSTS", AppConfig.getLargeFont(), Color.text, 16777215, (short) 0);
                showProgress(52);
            }
            // Must follow the item creation above, because it reads the HIJEYPX item.
            MessageBox.configure(Registry.getItem("HIJEYPX"), "bgmsg");
            KeyMap.register("pn", new EmptyKeyMap());
            showProgress(54);
            // Nokia devices read the two key maps from data files 20 and 21, and others read them
            // from 18 and 19. The pn key always gets an empty map.
            if (AppConfig.isNokia()) {
                KeyMap.register("pfa", new FileKeyMap(pageFilePath(20)));
                showProgress(58);
                KeyMap.register("pen", new FileKeyMap(pageFilePath(21)));
                showProgress(62);
            } else {
                KeyMap.register("pfa", new FileKeyMap(pageFilePath(18)));
                showProgress(58);
                KeyMap.register("pen", new FileKeyMap(pageFilePath(19)));
                showProgress(62);
            }
            System.gc();
            this.textScreen = new ReaderScreen();
            showProgress(64);
            this.popupManager = new PickerScreen();
            // Commands from the popup come back to handle, and selections in its list come back to
            // onSelect.
            this.popupManager.setListener((Handler) this);
            this.popupManager.getList().addListener(this);
            showProgress(66);
            this.screenStack = new Stack();
            this.optionsScreen = new OptionsScreen(this);
            showProgress(68);
            // The catalog tree from data file 23 becomes the root of the list that command 13
            // opens on page 0.
            this.catalogTree = XmlParser.parseTree(pageFilePath(23));
            showProgress(72);
            Navigator navigator = new Navigator();
            searchScreen = new SettingsScreen(navigator);
            showProgress(74);
            this.display = new HomeScreen();
            this.display.content.field.addListener(this);
            showProgress(76);
            // Pushed onto the display here, but added to screenStack only after the switch below,
            // as its bottom entry.
            this.screenNavigator = new ListScreen();
            this.screenNavigator.pushOnto(this.display);
            this.screenNavigator.chapterView.addListener(this);
            showProgress(78);
            this.display.refreshOverlays(true);
            this.screenNavigator.loadItems(archive);
            showProgress(90);
            archive.load();
            // Close failures are ignored.
            try {
                archive.unload(); archive.close();
            } catch (IOException ex) {
            }
            System.gc();
            showProgress(100);
            Thread.sleep(200L);
            this.display.switchToDisplayable();
            this.screenStack.push(this.screenNavigator);
            this.display.setKeyHandler(this);
            // From here on, showProgress does nothing.
            progressBar = null;
            return;
        } catch (Exception exception) {
            PersiaMidlet.logError(getClass().getName(),
                    exception);
        }
    }

    public static void showProgress(int percent) {
        // Does nothing before the bar is created and after startup clears it.
        if (progressBar != null)
            progressBar.setValue(percent);
    }

    /** Builds the resource path of a numbered data file, zero-padded to four digits. */
    public static String pageFilePath(int number) {
        // Example: 1 gives "1", padding "000" and the path /files/dat0001.psd, and 23 gives
        // /files/dat0023.psd. A number with five or more digits makes the substring end negative,
        // so substring throws.
        String digits = Integer.toString(number);
        String name = new String("0000").substring(0, 4 - digits.length());
        name = name + digits + ".psd";
        return "/files/dat" + name;
    }

    /** Whether a resource is there; the stream opened to see is closed again. */
    private boolean hasResource(String path) {
        // getResourceAsStream returns null for a missing resource, which is the only false case.
        InputStream in = getClass().getResourceAsStream(path);
        if (in == null) return false;
        try {
            in.close();
        } catch (IOException ignored) {
        }
        return true;
    }

    private void pushDocument(StringSource source) {
        // Each call builds a fresh screen, so screens already on screenStack stay as they are. The
        // source is set only if it differs, the layout is redone for it, and this object listens
        // to its list.
        OptionsScreen2 screen = new OptionsScreen2(true);
        if (source != screen.menuList.getSource()) {
            screen.menuList.setSource(source);
        }
        screen.relayout(true);
        screen.pushOnto(this.display);
        this.screenStack.push(screen);
        screen.menuList.addListener(this);
    }

    private void pushLoadedPage(ItemProvider provider, String title) {
        XmlContentScreen screen = new XmlContentScreen(title);
        // The document is set only when it differs from the screen's own. The page is then shown
        // and recorded on screenStack for the back command.
        if (screen.contentView.getDocument() != provider) {
            screen.contentView.setDocument(provider, true);
        }
        screen.pushOnto(this.display);
        this.screenStack.push(screen);
    }

    public void pauseApp() {
    }

    public void destroyApp(boolean unconditional) {
    }

    /**
     * Event 512 from a scroll panel becomes the left (-6) or right (-7) soft key for detail 101 or
     * 102. This happens only when the shown root panel does not take that key itself. Event 512
     * from any LoadingList or Dialog becomes key 8.
     */
    public final void onSelect(Container source, int event,
                               int detail) {
        if ((source instanceof ScrollPanel)) {
            if (event == 512) {
                if (detail == 101) {
                    if (!this.display.getRootPanel().canMove(-6))
                        canMove(-6);
                } else if ((detail == 102) && (!this.display.getRootPanel().canMove(-7))) {
                    canMove(-7);
                }
            }
        } else if (((source instanceof LoadingList)) || ((source instanceof Dialog))) {
            if (event == 512)
                canMove(8);
        }
    }

    /**
     * Commands that return here are finished. Those that reach the end are forwarded to the shown
     * root panel if it is a Handler: 4 or 6 on a list not backed by nodes, 13 and 18 when their
     * screen is not shown, and every unlisted number.
     */
    public final void handle(int command) {
        switch (command) {
            case 1:
                // This object is passed as the box's handler, and the box's two choice labels are
                // set right after.
                MessageBox.show(this.display,
                        HomeScreen.lookupText("GSRJMVQI\\MX"), 10,
                        this);
                this.display.content.setValues(
                        HomeScreen.lookupText("RS"), HomeScreen.lookupText("]IW"));
                return;
            case 2:
                // Pops down to the last remaining entry and shows it again.
                while (this.screenStack.size() > 1)
                    this.screenStack.pop();
                StackedScreen top;
                if ((top = (StackedScreen) this.screenStack.peek()) != null)
                    top.pushOnto(this.display);
                return;
            case 3:
                // Drops the top screen and shows the one below, unless the picker popup is the
                // root panel.
                if (!(this.display.getRootPanel() instanceof PickerScreen)) {
                    this.screenStack.pop();
                    ((StackedScreen) this.screenStack.peek()).pushOnto(this.display);
                }
                return;
            case 4:
            case 6:
                if ((this.display.getRootPanel() instanceof OptionsScreen2)) {
                    OptionsScreen2 screen = (OptionsScreen2) this.display.getRootPanel();
                    StringSource source = screen.menuList.getSource();
                    int index = screen.menuList.getSelected();
                    // Unwrap mapped sources, translating the selected index at each level
                    while ((source instanceof MappedSource)) {
                        index = ((MappedSource) source).mapIndex(index);
                        source = ((MappedSource) source).getSource();
                    }
                    // Only node-backed lists carry the type attribute read below. Any other source
                    // falls through to forwarding.
                    if (!(source instanceof NodeStringSource))
                        break;
                    NodeStringSource nodeSource = (NodeStringSource) source;
                    TreeNode node = nodeSource.getCurrentNode().getChild(index);
                    String type;
                    // The type attribute picks the action. One type opens a sub-list parsed from
                    // the data file numbered by another attribute. A second opens a text page
                    // titled with the node's text. A third opens the reader at a page of the book
                    // named on the parent node. A missing file does nothing, and a non-numeric
                    // number throws NumberFormatException.
                    if ((type = node.getAttribute("MRJS")).equals("FSSO8EFPI")) {
                        String path = pageFilePath(
                                Integer.valueOf(
                                        Localizer.localize(node.getAttribute("FSSO-H"))));
                        if (hasResource(path)) {
                            pushDocument(new NodeStringSource(XmlParser.parseTree(path)));
                        }
                        return;
                    }
                    if (type.equals("XI\\X")) {
                        String path = pageFilePath(Integer.valueOf(
                                Localizer.localize(node.getAttribute("PMRO"))));
                        String title = node.toString();
                        if (hasResource(path)) {
                            pushLoadedPage(XmlContentScreen.parse(path, Registry.getStyle("HIJEYPX"), Registry.getItem("HIJEYPX")), title);
                        }
                        return;
                    }
                    String bookPath;
                    if (type.equals("FSSO8MXPI")
                            && (bookPath = Localizer.localize(node.getParent().getAttribute("FSSO-H"))).length() > 0) {
                        // A wait box is shown before the book is opened, and the menu is reset
                        // after the reader is pushed.
                        MessageBox.show(this.display,
                                HomeScreen.lookupText("[EMX"), 0, null);
                        ReaderScreen reader = this.textScreen;
                        int page = Integer.parseInt(
                                Localizer.localize(node.getAttribute("TEVEK-H")));
                        reader.view.activate(true);
                        // The document is replaced only when open succeeds. Otherwise the reader
                        // keeps its previous document.
                        if (reader.session.open(bookPath))
                            reader.view.setDocument(reader.session, false);
                        reader.position = reader.session.toAbsoluteIndex(page);
                        if (reader.isShown())
                            reader.view.moveTo(
                                    reader.session.toAbsoluteIndex(reader.position), 0, (byte) 2);
                        this.textScreen.bookTitle = node.getParent().toString();
                        this.textScreen.pushOnto(this.display);
                        this.screenStack.push(this.textScreen);
                        MessageBox.resetMenu();
                    }
                }
                return;
            case 7:
                return;
            case 9:
                if ((this.display.getRootPanel() instanceof ReaderScreen)) {
                    // Page stream 0 of the shown reader's book is parsed into a fresh item list
                    // and shown. The reader is closed only after parsing, and close failures are
                    // ignored.
                    Reader reader = new LineReader(
                            ((ReaderScreen) this.display.getRootPanel()).session.openPageStream(0));
                    String title = HomeScreen.lookupText("EFSYXFSSO");
                    ItemList items = new ItemList();
                    XmlContentScreen.parseStream(reader, Registry.getStyle("HIJEYPX"), Registry.getItem("HIJEYPX"), items);
                    pushLoadedPage(items, title);
                    try {
                        reader.close();
                    } catch (IOException ex) {
                    }
                }
                return;
            case 13:
                if ((this.display.isShown()) && ((this.display.getRootPanel() instanceof ListScreen))) {
                    // The chapter view's page index picks the entry. 0 opens the catalog list and
                    // 1 pushes the options screen behind the display. 2 to 4 open text pages whose
                    // file depends on language 1 versus any other: 12/11, 14/13 and 16/15.
                    switch (((ListScreen) this.display.getRootPanel()).chapterView.getPageIndex()) {
                        case 0:
                            pushDocument(new NodeStringSource(this.catalogTree));
                            return;
                        case 1:
                            this.optionsScreen.pushBehind(this.display);
                            return;
                        case 2:
                            MessageBox.show(this.display,
                                    HomeScreen.lookupText("[EMX"), 0, null);
                            // Only this help page is cached. Pages 3 and 4 are parsed again on
                            // every visit.
                            if (this.helpPage == null)
                                this.helpPage = XmlContentScreen.parse(
                                        pageFilePath(AppConfig.getLanguage() == 1 ? 12 : 11),
                                        Registry.getStyle("HIJEYPX"), Registry.getItem("HIJEYPX"));
                            pushLoadedPage(this.helpPage, HomeScreen.lookupText("EFSYXMRWXMXYXI"));
                            MessageBox.resetMenu();
                            return;
                        case 3:
                            MessageBox.show(this.display,
                                    HomeScreen.lookupText("[EMX"), 0, null);
                            pushLoadedPage(XmlContentScreen.parse(
                                    pageFilePath(AppConfig.getLanguage() == 1 ? 14 : 13),
                                    Registry.getStyle("HIJEYPX"), Registry.getItem("HIJEYPX")),
                                    HomeScreen.lookupText("EFSYXTVSKVEQ"));
                            MessageBox.resetMenu();
                            return;
                        case 4:
                            MessageBox.show(this.display,
                                    HomeScreen.lookupText("[EMX"), 0, null);
                            pushLoadedPage(XmlContentScreen.parse(
                                    pageFilePath(AppConfig.getLanguage() == 1 ? 16 : 15),
                                    Registry.getStyle("HIJEYPX"), Registry.getItem("HIJEYPX")),
                                    HomeScreen.lookupText("LIPT"));
                            MessageBox.resetMenu();
                            break;
                        default:
                            break;
                    }
                    return;
                }
                break;
            case 18:
                if ((this.display.isShown()) && ((this.display.getRootPanel() instanceof ReaderScreen))) {
                    pushLoadedPage(((ReaderScreen) this.display.getRootPanel()).collectText(), HomeScreen.lookupText("JSSXRSXIW"));
                    return;
                }
                break;
            default:
                break;
        }
        if ((this.display.isShown()) && ((this.display.getRootPanel() instanceof Handler)))
            ((Handler) this.display.getRootPanel()).handle(command);
    }

    /**
     * Index 2 saves the settings and shows a LogoItem. The next key that reaches canMove while it
     * is shown ends the application.
     */
    public final void onIndexChanged(int index) {
        if (index == 2) {
            AppConfig.instance.saveSettings();
            new LogoItem(this).pushOnto(this.display);
        }
    }

    public final boolean canMove(int key) {
        Display.getDisplay(this).getCurrent();
        // While a LogoItem is the shown root panel, any key ends the application. The switch below
        // still dispatches the key after notifyDestroyed.
        if ((this.display.isShown()) && ((this.display.getRootPanel() instanceof LogoItem))) {
            destroyApp(false);
            notifyDestroyed();
        }
        switch (key) {
            // Keys -11 and 8 only run the command in the left or right soft-key node's MH
            // attribute. Keys -6 and -7 do the same for a leaf node but open the popup for a
            // non-leaf node. All four return true even when nothing ran, and a non-numeric
            // attribute throws NumberFormatException.
            case -11: {
                String command;
                if (this.display.isShown() && this.display.leftText != null
                        && (command = Localizer.localize(this.display.leftText.getAttribute("MH"))).length() > 0)
                    handle(Integer.parseInt(command));
                return true;
            }
            case -6: {
                TreeNode node;
                if (this.display.isShown() && (node = this.display.leftText) != null) {
                    if (node.isLeaf()) {
                        String command;
                        if ((command = Localizer.localize(node.getAttribute("MH"))).length() > 0)
                            handle(Integer.parseInt(command));
                    } else {
                        // The popup lists the node's children, and a choice there comes back
                        // through handle.
                        this.popupManager.setSource(new NodeStringSource(node));
                        this.popupManager.pushBehind(this.display);
                    }
                }
                return true;
            }
            case -7: {
                TreeNode node;
                if (this.display.isShown() && (node = this.display.rightText) != null) {
                    if (node.isLeaf()) {
                        String command;
                        if ((command = Localizer.localize(node.getAttribute("MH"))).length() > 0)
                            handle(Integer.parseInt(command));
                    } else {
                        this.popupManager.setSource(new NodeStringSource(node));
                        this.popupManager.pushBehind(this.display);
                    }
                }
                return true;
            }
            case 8: {
                String command;
                if (this.display.isShown() && this.display.rightText != null
                        && (command = Localizer.localize(this.display.rightText.getAttribute("MH"))).length() > 0)
                    handle(Integer.parseInt(command));
                return true;
            }
            default:
                // Other keys are left to the caller.
                return false;
        }
    }

    public final boolean isFinished() {
        return false;
    }

    public final boolean canSelect(int index) {
        return false;
    }
}
