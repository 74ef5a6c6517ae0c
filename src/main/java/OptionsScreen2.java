/*
 * Screen with a scrolling LoadingList and its scroll bar. When built with admin true, it also
 * shows an icon and a text field with a hint caption, and the field's text is loaded into the
 * list. Label, description and value are read from the tree node behind the selected row, so the
 * home screen labels follow the selection. Layout mirrors between languages 0 and 1 and language
 * 2. Command 60 opens a keypad panel that feeds the text field.
 */
import app.layout.Registry;
import app.ui.Caption;
import app.ui.ImageView;
import app.ui.Labeled;
import app.ui.LoadingList;
import app.ui.ScreenManager;
import app.ui.ScrollBar;
import app.ui.ScrollPanel2;
import app.ui.StackedScreen;
import app.ui.TextEditor;
import app.ui.Container;
import text.MappedSource;
import text.NodeStringSource;
import text.StringSource;
import text.TreeNode;

public final class OptionsScreen2 extends StackedScreen implements Labeled {
	LoadingList menuList;
	private Caption hintCaption;
	private TextEditor toggle;
	private ScrollBar layout;

	public OptionsScreen2() {
		this(false);
	}

	/**
	 * Only the admin form gives focus to the text field; otherwise the list gets it.
	 */
	public OptionsScreen2(boolean admin) {
		setTitle("iocsc");
		layout = new ScrollBar(false);
		layout.setTitle("blrcs");
		layout.setLabel("tlrcs");
		layout.setThumbSize(25, 25);
		addChild(layout);
		if (admin) {
			ImageView icon = new ImageView();
			icon.setTitle("sin");
			icon.setBounds(4, 32, 4, 32);
			icon.setAnchor(20);
			icon.setSize(2, -AppConfig.getLineHeight() - 4, 40, -2);
			addChild(icon);
			toggle = new TextEditor();
			toggle.markDirty(true);
			toggle.setGravity((byte) 1, 32);
			toggle.setFont(Registry.getItem("QIRY"));
			toggle.setTitle("btd");
			toggle.setPadding(2, 0, 2, 0);
			toggle.addListener(this);
			toggle.setKeyMap(AppConfig.createSkin(AppConfig.getLanguage()));
			addChild(toggle);
			ScreenManager.show(toggle);
			hintCaption = new Caption(Registry.getItem("DCSTS"));
			hintCaption.setBounds(4, 32, 8, 32);
			addChild(hintCaption);
			toggle.setHint(hintCaption);
		}
		menuList = new LoadingList();
		menuList.setBar(false, layout);
		menuList.setAnimated(true);
		menuList.setSelectionSkin("ftsl");
		menuList.addListener(this);
		addChild(menuList);
		if (!admin)
			ScreenManager.show(menuList);
		// Without admin, toggle is null and the list and bar keep the full height. With admin,
		// they stop a line height plus 5 short of it to leave room for the field.
		setSize(3, AppConfig.getLineHeight(), -3, -AppConfig.getLineHeight());
		if (toggle != null) {
			toggle.setSize(40, -AppConfig.getLineHeight() - 4, -4,
					-2);
			hintCaption.setSize(41, -AppConfig.getLineHeight() - 4, -5,
					-2);
		}
		switch (AppConfig.getLanguage()) {
		case 0:
		case 1:
			// Bar width comes from the thickness applyFontLevel set for this screen height, and
			// the list starts one pixel past the bar's far edge.
			layout.setBounds(4, 16, 4, 32);
			if (toggle != null) {
				layout.setSize(1, 2,
						1 + ScrollPanel2.getBarThickness(), -AppConfig
								.getLineHeight()
								- 5);
				menuList.setSize(2 + ScrollPanel2.getBarThickness(),
						1, -1, -AppConfig.getLineHeight() - 5);
				toggle.setHighlighted(true);
				toggle.setAlignment((byte) 2);
				hintCaption.setFormat(true, (byte) 1);
			} else {
				layout.setSize(1, 2,
						1 + ScrollPanel2.getBarThickness(), -2);
				menuList.setSize(2 + ScrollPanel2.getBarThickness(),
						1, -1, -1);
			}
			break;
		case 2:
			layout.setBounds(8, 16, 8, 32);
			if (toggle != null) {
				layout.setSize(-1 - ScrollPanel2.getBarThickness(), 2,
						-1, -AppConfig.getLineHeight() - 5);
				menuList.setSize(1, 1, -2 - ScrollPanel2
						.getBarThickness(), -AppConfig.getLineHeight()
						- 5);
				toggle.setHighlighted(false);
				toggle.setAlignment((byte) 1);
				hintCaption.setFormat(true, (byte) 2);
			} else {
				layout.setSize(-1 - ScrollPanel2.getBarThickness(), 2,
						-1, -1);
				menuList.setSize(1, 1, -2 - ScrollPanel2
						.getBarThickness(), -1);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Each MappedSource is unwrapped with the selected index translated at every level; for
	 * example, row 3 of a filter that maps it to 7 reads child 7 of the current node. From that
	 * child, the walk goes up through the parents and returns the first non-empty attribute. The
	 * fallback string is returned when no node has one or the source is not node-based.
	 */
	public final String getLabel() {
		StringSource src = menuList.getSource();
		int selected = menuList.getSelected();
		// unwrap mapped sources down to the node source
		while (src instanceof MappedSource) {
			selected = ((MappedSource) src).mapIndex(selected);
			src = ((MappedSource) src).getSource();
		}
		if (src instanceof NodeStringSource) {
			TreeNode selectedNode = ((NodeStringSource) src)
					.getCurrentNode().getChild(selected);
			String value;
			while ((selectedNode != null)) {
				value = selectedNode.getAttribute("PQIRY");
				if (value.length() > 0)
					return value;
				selectedNode = selectedNode.getParent();
			}
		}
		return "FEGO";
	}

	/**
	 * Same walk as getLabel, reading a different attribute and falling back to its own string.
	 */
	public final String getDescription() {
		StringSource src = menuList.getSource();
		int selected = menuList.getSelected();
		while (src instanceof MappedSource) {
			selected = ((MappedSource) src).mapIndex(selected);
			src = ((MappedSource) src).getSource();
		}
		if (src instanceof NodeStringSource) {
			TreeNode selectedNode = ((NodeStringSource) src)
					.getCurrentNode().getChild(selected);
			String value;
			while ((selectedNode != null)) {
				value = selectedNode.getAttribute("VQIRY");
				if (value.length() > 0)
					return value;
				selectedNode = selectedNode.getParent();
			}
		}
		return "OI]FSEVH";
	}

	/**
	 * Returns the parent node's string form, or empty when the source is not node-based or the
	 * index has no child.
	 */
	public final String getValue() {
		String ret = "";
		StringSource src = menuList.getSource();
		int selected = menuList.getSelected();
		while (src instanceof MappedSource) {
			selected = ((MappedSource) src).mapIndex(selected);
			src = ((MappedSource) src).getSource();
		}
		if (src instanceof NodeStringSource) {
			TreeNode selectedNode = ((NodeStringSource) src)
					.getCurrentNode().getChild(selected);
			if (selectedNode != null) {
				ret = selectedNode.getParent().toString();
			}
		}
		return ret;
	}

	/**
	 * Event 128 from the text field reloads the list with the typed text. Event 256 from the list
	 * refreshes the home screen labels so they follow the new row. Other list events are dropped,
	 * and events from any other container go to the superclass.
	 */
	public final void onSelect(Container src, int event, int value) {
		if (src == toggle && event == 128) {
			menuList.loadText(toggle.getText());
		} else if (src == menuList) {
			switch (event) {
			case 256:
				((HomeScreen) getScreen()).refreshLabels();
				break;
			}
		} else {
			super.onSelect(src, event, value);
		}
	}

	public final void handle(int command) {
		switch (command) {
		case 60:
			final InfoScreen info = new InfoScreen(toggle.getKeyMap().getKeyMap());
			info.setSize(3, Math.min(-3 * getScreen().getHeight() / 4, -130 - 2 * AppConfig.getLineHeight() - 5), -3, -2 * AppConfig.getLineHeight() - 5);
			info.pushBehind(getScreen());
			info.itemList.setKeyListener(toggle);
			break;
		}
	}

	/**
	 * Directions 1 and 6 are answered by the list; all other directions are answered by the
	 * superclass.
	 */
	public final boolean canMove(int direction) {
		switch (direction) {
		case 1:
		case 6:
			return menuList.canMove(direction);
		default:
			return super.canMove(direction);
		}
	}
}
