/*
 * Builds a stacked screen whose list shows one fixed first row followed by labels from the item
 * catalog, and acts as that list's string source. The constructor links a scroll bar to the list.
 * onActivate loads the labels on first activation. On a select command, handle pushes either the
 * intro screen or a game screen, built from the chosen catalog node, above the current screen.
 */
import app.ui.Labeled;
import app.ui.LoadingList;
import ui.MessageBox;
import app.ui.ScreenManager;
import app.ui.ScrollBar;
import app.ui.StackedScreen;
import catalog.ItemCatalog;
import painting.Localizer;
import text.NodeStringSource;
import text.StringSource;
import text.TreeNode;

public final class MainMenuScreen extends StackedScreen implements Labeled, StringSource {
	private LoadingList menu;
	private String[] itemLabels;
	String messageText;
	private GameScreen contactList;
	public static MainMenuScreen instance;
	private IntroScreen numberScreen;
	
	public MainMenuScreen() {
		setTitle("iocsc");
		ScrollBar bar = new ScrollBar(false);
		bar.setTitle("blrcs");
		bar.setLabel("tlrcs");
		bar.setThumbSize(25, 25);
		bar.setSize(1, 2, 6, -1);
		bar.setGravity((byte) 2, 4);
		addChild(bar);
		this.menu = new LoadingList();
		this.menu.setBar(false, bar);
		this.menu.setColumnWidth(0, 0, (byte) 100, (byte) 4);
		this.menu.setAnimated(true);
		this.menu.setSelectionSkin("ftsl");
		this.menu.setSize(7, 1, -1, -30);
		addChild(this.menu);
		ScreenManager.show(this.menu);
		// The list reads its rows back through getText and getLength below, so row 0 is the fixed
		// entry and row n maps to itemLabels[n - 1].
		this.menu.setSource((StringSource) this);
		this.contactList = new GameScreen();
		this.numberScreen = new IntroScreen();
		collectText();
	}
	
	private void collectText() {
		// Sizes the screen with margins of 3 and one line height from AppConfig; onScreenChanged
		// calls this again so the size follows screen changes.
		setSize(3, AppConfig.getLineHeight(), -3, -AppConfig.getLineHeight());
	}
	
	public final String getLabel() {
		return "VIXYVR";
	}
	
	public final String getDescription() {
		return (getLength() > 0) ? "WIPIGX" : "";
	}
	
	public final String getValue() {
		return "";
	}
	
	/**
	 * Command 13 acts on the selected row and command 52 dismisses this screen; other codes do
	 * nothing.
	 */
	public final void handle(int cmdCode) {
		switch (cmdCode) {
		case 13:
			int selection;
			// Row 0 opens numberScreen. The other rows open the command list only when the catalog
			// node exists and has children.
			if ((selection = this.menu.getSelected()) == 0) {
				this.numberScreen.messageText = this.messageText;
				this.numberScreen.pushBehind(getScreen());
			} else if (selection > 0) {
				// The message box is shown before the catalog lookup and reset afterwards, whether
				// or not a screen was pushed.
				MessageBox.show(getScreen(), HomeScreen.lookupText("[EMX"), 0, null);
				TreeNode nextNode;
				if ((nextNode = ItemCatalog.findNode(this.itemLabels[selection - 1])) != null && nextNode.childCount() > 0) {
					this.contactList.messageText = this.messageText;
					this.contactList.menuModel = new NodeStringSource(nextNode);
					this.contactList.itemList.setSource(this.contactList.menuModel);
					this.contactList.pushBehind(getScreen());
				}
				MessageBox.resetMenu();
			}
			break;
		case 52:
			dismiss();
			break;
		}
	}
	
	public final String getText(int index, int flags) {
		return (index == 0) ? HomeScreen.lookupText("IRXIVTLSRI2S") : ((this.itemLabels == null) ? "" : 
			Localizer.localize(this.itemLabels[index - 1]));
	}
	
	protected final void onScreenChanged() {
		super.onScreenChanged();
		collectText();
	}
	
	public final int getLength() {
		// One fixed row plus one per label, so before the labels load the list has just the fixed
		// row.
		return (this.itemLabels == null) ? 1 : (1 + this.itemLabels.length);
	}
	
	protected final void onActivate() {
		super.onActivate();
		// Labels load only on the first activation; later activations reuse them.
		if (this.itemLabels == null) {
			this.itemLabels = ItemCatalog.loadLabels();
			this.menu.barBounds(true);
			((HomeScreen) getScreen()).refreshLabels();
		}
	}
}
