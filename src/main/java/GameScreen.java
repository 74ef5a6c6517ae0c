/*
 * A stacked screen that pairs a scrolling LoadingList and its scroll bar with a text editor used
 * as a button bar, an icon, and a caption set as the editor's hint. Text from the editor is loaded
 * into the list. The selected row is traced back through any MappedSource wrappers to a child of
 * menuModel's current node. That child is then either sent by SMS with messageText or expanded
 * into a choice screen. The language setting decides which side the scroll bar sits on, and
 * applyLayout reapplies the editor's key map and alignment from AppConfig.getSoundLevel.
 */
import app.ui.ScrollPanel2;
import app.layout.Registry;
import app.ui.Caption;
import app.ui.Container;
import app.ui.ImageView;
import app.ui.ScreenManager;
import app.ui.Labeled;
import app.ui.LoadingList;
import app.ui.ScrollBar;
import app.ui.StackedScreen;
import app.ui.TextEditor;
import app.element.Util;
import painting.Localizer;
import sms.SmsSender;
import text.MappedSource;
import text.NodeStringSource;
import text.StringSource;
import text.TreeNode;

public final class GameScreen extends StackedScreen implements Labeled {
    private Caption titleLabel;
    /**
     * Reloaded from the editor's text on event 128. Its source may be wrapped in MappedSource
     * layers, which handle(19) unwraps.
     */
    LoadingList itemList;
    private TextEditor buttonBar;
    /**
     * Must be set before command 19 runs, because handle reads its current node.
     */
    NodeStringSource menuModel;
    private ScrollBar topPanel;
    /**
     * Message body that handle(19) passes to SmsSender or to the choice screen.
     */
    String messageText;

    public GameScreen() {
        setTitle("iocsc");
        this.topPanel = new ScrollBar(false);
        this.topPanel.setTitle("blrcs");
        this.topPanel.setLabel("tlrcs");
        this.topPanel.setThumbSize(25, 25);
        addChild(this.topPanel);
        ImageView iconView;
        (iconView = new ImageView()).setTitle("sin");
        iconView.setBounds(4, 32, 4, 32);
        iconView.setAnchor(20);
        iconView.setSize(2, -AppConfig.getLineHeight() - 4, 40, -2);
        addChild(iconView);
        this.buttonBar = new TextEditor();
        this.buttonBar.setGravity((byte) 1, 32);
        this.buttonBar.setFont(Registry.getItem("QIRY"));
        this.buttonBar.setTitle("btd");
        this.buttonBar.setPadding(2, 0, 2, 0);
        this.buttonBar.addListener(this);
        addChild(this.buttonBar);
        ScreenManager.show(this.buttonBar);
        this.titleLabel = new Caption(Registry.getItem("DCSTS"));
        this.titleLabel.setBounds(4, 32, 8, 32);
        addChild(this.titleLabel);
        this.buttonBar.setHint(this.titleLabel);
        this.itemList = new LoadingList();
        this.itemList.setBar(false, this.topPanel);
        this.itemList.setColumnWidth(0, 0, (byte) 100, (byte) 4);
        this.itemList.setSelectionSkin("ftsl");
        this.itemList.addListener(this);
        addChild(this.itemList);
        setSize(3, AppConfig.getLineHeight(), -3, -AppConfig.getLineHeight());
        // The caption's box sits one unit inside the editor's box on each side (41 vs 40, -5 vs
        // -4), which fits its use as the editor's hint.
        if (this.buttonBar != null) {
            this.buttonBar.setSize(40, -AppConfig.getLineHeight() - 4, -4, -2);
            this.titleLabel.setSize(41, -AppConfig.getLineHeight() - 4, -5, -2);
        }
        // Languages 0 and 1 place the bar from offset 1 and the list just past the bar's
        // thickness. Language 2 mirrors the horizontal offsets. Example: with thickness 6, the bar
        // spans 1 to 7 and the list starts at 8, so they never overlap. Any other value skips both
        // sizing and applyLayout.
        switch (AppConfig.getLanguage()) {
            case 0:
            case 1:
                this.topPanel.setBounds(4, 16, 4, 32);
                if (this.buttonBar != null) {
                    this.topPanel.setSize(1, 2, 1 + ScrollPanel2.getBarThickness(), -AppConfig.getLineHeight() - 5);
                    this.itemList.setSize(2 + ScrollPanel2.getBarThickness(), 1, -1, -AppConfig.getLineHeight() - 5);
                    // Runs only after buttonBar and titleLabel exist, since applyLayout uses both.
                    applyLayout();
                } else {
                    this.topPanel.setSize(1, 2, 1 + ScrollPanel2.getBarThickness(), -2);
                    this.itemList.setSize(2 + ScrollPanel2.getBarThickness(), 1, -1, -1);
                }
                break;
            case 2:
                this.topPanel.setBounds(8, 16, 8, 32);
                if (this.buttonBar != null) {
                    this.topPanel
                            .setSize(-1 - ScrollPanel2.getBarThickness(), 2, -1, -AppConfig.getLineHeight() - 5);
                    this.itemList
                            .setSize(1, 1, -2 - ScrollPanel2.getBarThickness(), -AppConfig.getLineHeight() - 5);
                    applyLayout();
                } else {
                    this.topPanel.setSize(-1 - ScrollPanel2.getBarThickness(), 2, -1, -1);
                    this.itemList.setSize(1, 1, -2 - ScrollPanel2.getBarThickness(), -1);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Reads the sound level on every call. The editor's key map is rebuilt from it. Levels 0 and 1
     * turn on highlighting with alignment 2 and caption format 1. Level 2 turns it off with
     * alignment 1 and format 2. Any other level keeps the earlier alignment and format.
     */
    private void applyLayout() {
        this.buttonBar.setKeyMap(AppConfig.createSkin(AppConfig.getSoundLevel()));
        switch (AppConfig.getSoundLevel()) {
            case 0:
            case 1:
                this.buttonBar.setHighlighted(true);
                this.buttonBar.setAlignment((byte) 2);
                this.titleLabel.setFormat(true, (byte) 1);
                break;
            case 2:
                this.buttonBar.setHighlighted(false);
                this.buttonBar.setAlignment((byte) 1);
                this.titleLabel.setFormat(true, (byte) 2);
                break;
            default:
                break;
        }
    }

    public final String getLabel() {
        return "VIXYVR";
    }

    public final String getDescription() {
        // Counts the rows the filter leaves, so an empty list offers no send.
        if (this.itemList.getSource().getLength() > 0) {
            return "GSRXEGXWQSVI";
        }
        return "GSRXEGXWIQTX]QSVI";
    }

    public final String getValue() {
        return "TLSRIRYQFIV";
    }

    /**
     * Both handled events cast getScreen() to HomeScreen, so this screen must be shown on one. Any
     * other source or event goes to the superclass.
     */
    public final void onSelect(Container source, int event,
                                   int detail) {
        if ((source == this.buttonBar) && (event == 128)) {
            this.itemList.loadText(this.buttonBar.getText());
            ((HomeScreen) getScreen()).repaint();
        } else if ((source == this.itemList) && (event == 256)) {
            ((HomeScreen) getScreen()).refreshLabels();
        } else {
            super.onSelect(source, event, detail);
        }
    }

    public final void handle(int command) {
        switch (command) {
            case 13:
                break;
            case 19:
                StringSource source = this.itemList.getSource();
                int index = this.itemList.getSelected();
                // Unwrap mapped sources, translating the selected index at each level
                while ((source instanceof MappedSource)) {
                    index = ((MappedSource) source).mapIndex(index);
                    source = ((MappedSource) source).getSource();
                }
                // The unwrapped index must name an existing child of menuModel's current node.
                TreeNode node = this.menuModel.getCurrentNode().getChild(index);
                int count;
                String text;
                // No children does nothing. One child sends that child's text, and only if it is
                // numeric. More children open a choice screen.
                if ((count = node.childCount()) > 0)
                    if (count == 1) {
                        // The text is localized before the numeric check, so the check and the
                        // send both see the localized form.
                        text = Localizer.localize(node.firstChild().toString());
                        if (Util.isNumeric(text))
                            SmsSender.INSTANCE.send(this.messageText, text);
                    } else {
                        String[] choices = new String[count];
                        for (int i = 0; i < count; i++)
                            choices[i] = node.getChild(i).toString();
                        PageListScreen.open(getScreen(), this.messageText, choices);
                    }
                break;
            case 52:
                dismiss();
                break;
            case 60:
                // Math.min keeps the more negative top offset. Example: height 320 and line height
                // 20 give min(-240, -175) = -240. The info list then forwards its keys to the
                // editor.
                InfoScreen infoScreen;
                (infoScreen = new InfoScreen(this.buttonBar.getKeyMap().getKeyMap()))
                        .setSize(3, Math.min(-3 * getScreen().getHeight() / 4, -130 - 2 * AppConfig.getLineHeight() - 5), -3, -2 * AppConfig.getLineHeight() - 5);
                infoScreen.pushBehind(getScreen());
                infoScreen.itemList.setKeyListener(this.buttonBar);
                break;
            case 78:
                break;
            case 79:
                // The input mode changes before the layout is reapplied.
                AppConfig.setSoundLevel(0);
                applyLayout();
                break;
            case 80:
                AppConfig.setSoundLevel(2);
                applyLayout();
                break;
            default:
                break;
        }
    }

    /**
     * Keys 1 and 6 are answered by the list alone. All other keys go to the superclass.
     */
    public final boolean canMove(int key) {
        switch (key) {
            case 1:
            case 6:
                return this.itemList.canMove(key);
            default:
                return super.canMove(key);
        }
    }
}
