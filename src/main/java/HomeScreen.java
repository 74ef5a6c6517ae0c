/*
 * Main canvas holding a content area and a one-line menu bar, both sized from the line height. A
 * table of localized strings is parsed once, when the class loads. lookupText and setLabels fetch
 * entries from it by key, in the language AppConfig names. When the root panel changes, the left
 * and right texts and the title are taken from that panel's Labeled methods.
 */
import app.element.XmlParser;
import app.layout.TextFormat;
import app.layout.Registry;
import app.ui.Label;
import app.ui.Labeled;
import app.ui.MainCanvas;
import app.ui.ScreenItem;
import app.ui.StackedScreen;
import text.TreeNode;

public final class HomeScreen extends MainCanvas {
	private static TreeNode labelTable = XmlParser
			.parseTree(MainMidlet.pageFilePath(22));
	public TextInputScreen content;
	private ScreenItem menu;
	private Label titleLabel;
	TreeNode leftText, rightText;

	public HomeScreen() {
		showText("bopc");

		content = new TextInputScreen();
		content.pushOnto(this);
		menu = new ScreenItem();
		menu.setTitle("iotsc");
		menu.setGravity((byte) 3, 16);

		titleLabel = new Label();
		titleLabel.setStyle(Registry.getItem("DCSTS"));
		titleLabel.setFont(TextFormat.DEFAULT);
		titleLabel.setScrollable(true);
		menu.addChild(titleLabel);

		menu.pushOnto(this);
		layoutControls();
	}

	/**
	 * Both sizes depend on AppConfig.getLineHeight, so this must run again after the font level
	 * changes for the layout to follow the new height.
	 */
	public final void layoutControls() {
		content
				.setSize(1, -AppConfig.getLineHeight()
						+ 1, -1,
						-1);
		menu
				.setSize(1, 1, -1,
						AppConfig.getLineHeight()
								- 1);
	}

	public final void onOverlayAdded(final ScreenItem item) {
		if (item != null && item.equals(this.getRootPanel())) {
			refreshLabels();

			final StackedScreen screen = this.getRootPanel();
			Labeled labeled;
			String value;
			if ((this.getRootPanel()) instanceof Labeled) {
				labeled = (Labeled) screen;
				// The title is kept when the panel's value is empty and a previous screen exists;
				// an empty value with no previous screen still replaces it.
				if ((labeled != null)
						&& !((value = labeled.getValue()).equals("") && screen
								.hasPrevious())) {
					this.titleLabel.setText(value);
				}
			}
		}
	}

	public final void refreshLabels() {
		Labeled labeled;
		final StackedScreen rootPanel = this.getRootPanel();
		if ((rootPanel) instanceof Labeled) {
			labeled = (Labeled) rootPanel;
			if (labeled != null) {
				setLabels(((Labeled) rootPanel).getLabel(),
						(labeled).getDescription());
			}
		}
	}

	/**
	 * A key with no entry gives empty text on its side; with no table, nothing changes.
	 */
	public final void setLabels(String leftValue, String rightValue) {
		if (labelTable != null) {
			leftText = labelTable.findChild("QIRY", leftValue);
			rightText = labelTable.findChild("QIRY", rightValue);
			content
					.setValues(
							(leftText != null ? leftText.getAttribute(AppConfig
									.getLanguageName())
									: ""),
							(rightText != null ? rightText
									.getAttribute(AppConfig.getLanguageName())
									: ""));
		}
	}

	/**
	 * Returns an empty string when the table or the key is missing.
	 */
	public static String lookupText(String key) {
		if (labelTable != null) {
			final TreeNode topic = labelTable.findChild("QIRY", key);
			if (topic != null) {
				return topic.getAttribute(AppConfig.getLanguageName());
			}
		}
		return "";
	}
}
