/*
 * Menu screen showing five image-and-caption entries in a reader view. The constructor builds the
 * view with an empty list. loadItems then reads images from archive entries 11 to 15 and calls
 * buildItems, which fills the list with localized captions. buildItems can also run on its own,
 * reusing the loaded images and taking the current language and text direction each time.
 */
import app.element.ImageElement;
import app.element.StreamImage;
import app.layout.FontStyle;
import app.layout.Registry;
import app.layout.Style;
import app.layout.TextDocument;
import app.ui.Labeled;
import app.ui.ReaderView;
import app.ui.ScreenManager;
import app.ui.StackedScreen;
import stream.ResourceArchive;
import text.ItemList;

public final class ListScreen extends StackedScreen implements Labeled {
	private ItemList tree;
	private ImageElement[] items;
	ReaderView chapterView;

	public ListScreen() {
		setTitle("iocsc");
		chapterView = new ReaderView();
		chapterView.setPaging(false);
		chapterView.markDirty(true);
		chapterView.setBackgroundShown(true);
		chapterView.addListener(this);
		chapterView.setWrap(true);
		chapterView.getBar(false).setSelected(false);
		addChild(chapterView);
		ScreenManager.show(chapterView);
		chapterView.setBackground("ftsl");
		tree = new ItemList();
		chapterView.setDocument(tree, false);
		layoutContent();
	}

	protected final void layoutContent() {
		setSize(3, AppConfig.getLineHeight(), -3, -AppConfig.getLineHeight());
	}

	public final String getLabel() {
		return "I\\MX";
	}

	public final String getDescription() {
		return "WIPIGX";
	}

	public final String getValue() {
		return HomeScreen.lookupText("VILEF");
	}

	public final void handle(int command) {
	}

	/**
	 * Must run before buildItems, which reads items[0] to items[4]. Progress goes 80, 82, 84, 86,
	 * 88 for i from 0 to 4.
	 */
	public final void loadItems(ResourceArchive pack) {
		items = new ImageElement[5];
		for (int i = 0; i < items.length; ++i) {
			items[i] = new StreamImage(pack.getEntry(i + 11));
			MainMidlet.showProgress(80 - 2 + 2 * (i + 1));
		}
		buildItems();
	}

	public final void buildItems() {
		// Clearing first keeps repeated builds from adding duplicate entries.
		tree.clear();
		Style itemStyle;
		FontStyle font;
		TextDocument curTree;
		itemStyle = Registry.getStyle("dlttf");
		// Direction is recomputed from the current language on every build.
		itemStyle.rightToLeft = AppConfig.usesRtlLayout(AppConfig.getLanguage());
		font = Registry.getItem("HIJEYPX");
		curTree = tree.addItem(itemStyle);
		curTree.addImage(items[0]);
		curTree.appendText(HomeScreen.lookupText("GSRXIRX"), font);
		curTree = tree.addItem(itemStyle);
		curTree.addImage(items[1]);
		curTree.appendText(HomeScreen.lookupText("WIXXMRK"), font);
		curTree = tree.addItem(itemStyle);
		curTree.addImage(items[2]);
		curTree.appendText(
				HomeScreen.lookupText("EFSYXMRWXMXYXI"), font);
		curTree = tree.addItem(itemStyle);
		curTree.addImage(items[3]);
		curTree.appendText(
				HomeScreen.lookupText("EFSYXTVSKVEQ"), font);
		curTree = tree.addItem(itemStyle);
		curTree.addImage(items[4]);
		curTree.appendText(HomeScreen.lookupText("LIPT"), font);
		chapterView.activate(true);
	}
}
