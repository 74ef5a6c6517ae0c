import app.element.TextUtil;
import app.layout.Registry;
import app.ui.Caption;
import app.ui.Component;
import app.ui.ImageView;
import app.ui.InputManager;
import app.ui.Labeled;
import app.ui.LoadingList;
import app.ui.ScrollBar;
import app.ui.StackedScreen;
import app.ui.TextEditor;
import app.element.Util;
import app.ui.Widget;
import painting.Localizer;
import service.ActionService;
import text.MappedSource;
import text.NodeStringSource;
import text.StringSource;
import text.TreeNode;

public final class GameScreen extends StackedScreen implements Labeled {
    private Caption titleLabel;
    LoadingList itemList;
    private TextEditor buttonBar;
    NodeStringSource menuModel;
    private ScrollBar topPanel;
    String pageKey;

    public GameScreen() {
        setStyle("iocsc");
        this.topPanel = new ScrollBar(false);
        this.topPanel.setStyle("blrcs");
        this.topPanel.setLabel("tlrcs");
        this.topPanel.setThumbSize(25, 25);
        addChild(this.topPanel);
        ImageView iconView;
        (iconView = new ImageView()).setStyle("sin");
        iconView.setEdges(4, 32, 4, 32);
        iconView.handle(20);
        iconView.setBounds(2, -AppConfig.getLineHeight() - 4, 40, -2);
        addChild((Widget) iconView);
        this.buttonBar = new TextEditor();
        this.buttonBar.edit((byte) 1, 32);
        this.buttonBar.setFont(Registry.getItem("QIRY"));
        this.buttonBar.setStyle("btd");
        this.buttonBar.setPadding(2, 0, 2, 0);
        this.buttonBar.setListener(this);
        addChild(this.buttonBar);
        InputManager.register(this.buttonBar);
        this.titleLabel = new Caption(Registry.getItem("DCSTS"));
        this.titleLabel.setEdges(4, 32, 8, 32);
        addChild(this.titleLabel);
        this.buttonBar.setCaption(this.titleLabel);
        this.itemList = new LoadingList();
        this.itemList.setScroll(false, this.topPanel);
        this.itemList.configure(0, 0, (byte) 100, (byte) 4);
        this.itemList.setLoadText("ftsl");
        this.itemList.setListener(this);
        addChild((Widget) this.itemList);
        setBounds(3, AppConfig.getLineHeight(), -3, -AppConfig.getLineHeight());
        if (this.buttonBar != null) {
            this.buttonBar.setBounds(40, -AppConfig.getLineHeight() - 4, -4, -2);
            this.titleLabel.setBounds(41, -AppConfig.getLineHeight() - 4, -5, -2);
        }
        // Languages 0 and 1 put the side panel on the left with the list after it, and language 2
        // mirrors this. For other languages these bounds and applyLayout are never set here.
        switch (AppConfig.getLanguage()) {
            case 0:
            case 1:
                this.topPanel.setEdges(4, 16, 4, 32);
                if (this.buttonBar != null) {
                    this.topPanel.setBounds(1, 2, 1 + Util.getCounter(), -AppConfig.getLineHeight() - 5);
                    this.itemList.setBounds(2 + Util.getCounter(), 1, -1, -AppConfig.getLineHeight() - 5);
                    applyLayout();
                } else {
                    this.topPanel.setBounds(1, 2, 1 + Util.getCounter(), -2);
                    this.itemList.setBounds(2 + Util.getCounter(), 1, -1, -1);
                }
                break;
            case 2:
                this.topPanel.setEdges(8, 16, 8, 32);
                if (this.buttonBar != null) {
                    this.topPanel
                            .setBounds(-1 - Util.getCounter(), 2, -1, -AppConfig.getLineHeight() - 5);
                    this.itemList
                            .setBounds(1, 1, -2 - Util.getCounter(), -AppConfig.getLineHeight() - 5);
                    applyLayout();
                } else {
                    this.topPanel.setBounds(-1 - Util.getCounter(), 2, -1, -1);
                    this.itemList.setBounds(1, 1, -2 - Util.getCounter(), -1);
                }
                break;
            default:
                break;
        }
    }

    /**
     * The style is set for any mode, but input and alignment change only for modes 0, 1 and 2.
     */
    private void applyLayout() {
        this.buttonBar.setStyle(AppConfig.getStyle(AppConfig.getMode()));
        switch (AppConfig.getMode()) {
            case 0:
            case 1:
                this.buttonBar.setNumeric(true);
                this.buttonBar.setAlignment((byte) 2);
                this.titleLabel.setFormat(true, (byte) 1);
                break;
            case 2:
                this.buttonBar.setNumeric(false);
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
        // menuModel must be assigned before this is asked for.
        if (this.menuModel.getLength() > 0) {
            return "GSRXEGXWQSVI";
        }
        return "GSRXEGXWIQTX]QSVI";
    }

    public final String getValue() {
        return "TLSRIRYQFIV";
    }

    public final void onChildEvent(Component source, int event,
                                   int detail) {
        // Event 128 from the input field refilters the list as the text changes. getScreen must be
        // a HomeScreen here.
        if ((source == this.buttonBar) && (event == 128)) {
            this.itemList.setFilter(this.buttonBar.getText());
            ((HomeScreen) getScreen()).redraw();
        } else {
            super.onChildEvent(source, event, detail);
        }
    }

    public final void handle(int command) {
        switch (command) {
            case 13:
                break;
            case 19:
                StringSource source = this.itemList.getSource();
                int index = this.itemList.getIndex();
                // Unwrap mapped sources, translating the selected index at each level
                while ((source instanceof MappedSource)) {
                    index = ((MappedSource) source).mapIndex(index);
                    source = ((MappedSource) source).getSource();
                }
                TreeNode node = this.menuModel.getRoot().getChild(index);
                int count;
                String text;
                // No children does nothing. One child sends the node's own text, and only if it is
                // numeric. More children open a choice screen.
                if ((count = node.childCount()) > 0)
                    if (count == 1) {
                        text = Localizer.getText(node.getText().toString());
                        if (TextUtil.isNumeric(text))
                            ActionService.instance.perform(this.pageKey, text);
                    } else {
                        String[] choices = new String[count];
                        for (int i = 0; i < count; i++)
                            choices[i] = node.getChild(i).toString();
                        ChoiceScreen.open(getScreen(), this.pageKey, choices);
                    }
                break;
            case 52:
                resetView();
                break;
            case 60:
                InfoScreen infoScreen;
                (infoScreen = new InfoScreen(this.buttonBar.getTarget().getText()))
                        .setBounds(3, Math.min(-3 * getScreen().getHeight() / 4, -130 - 2 * AppConfig.getLineHeight() - 5), -3, -2 * AppConfig.getLineHeight() - 5);
                infoScreen.showPopup(getScreen());
                infoScreen.content.setListener(this.buttonBar);
                break;
            case 78:
                break;
            case 79:
                // The font level changes before the layout is reapplied.
                AppConfig.setFontLevel(0);
                applyLayout();
                break;
            case 80:
                AppConfig.setFontLevel(2);
                applyLayout();
                break;
            default:
                break;
        }
    }

    public final boolean canMove(int key) {
        switch (key) {
            case 1:
            case 6:
                // Keys 1 and 6 go to the list, and all other keys go to the base screen.
                return this.itemList.canMove(key);
            default:
                return super.canMove(key);
        }
    }
}
