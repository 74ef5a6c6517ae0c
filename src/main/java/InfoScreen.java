/*
 * Panel showing a keypad whose key labels come from the given key map, drawn with three named
 * skins. Command 73 dismisses it, and its Labeled methods return fixed texts.
 */
import app.element.SkinRegistry;
import app.layout.Registry;
import app.ui.KeypadPanel;
import app.ui.Labeled;
import app.ui.StackedScreen;
import input.KeyMap;

public final class InfoScreen extends StackedScreen implements Labeled {
	KeypadPanel itemList;

	public InfoScreen(KeyMap keyMap) {
		setTitle("bopc");
		setGravity((byte) 1, 32);
		itemList = new KeypadPanel();
		itemList.setSkins(SkinRegistry.lookup("ndrbk"),
				SkinRegistry.lookup("ftsl"),
				SkinRegistry.lookup("fdrbk"));
		itemList.setKeyLabels(keyMap);
		itemList.setLabelFont(Registry.getItem("DCSTS"));
		addChild(itemList);
	}

	public final String getLabel() {
		return "GPSWI";
	}

	public final String getDescription() {
		return "";
	}

	public final String getValue() {
		return "";
	}

	public final void handle(int command) {
		switch (command) {
		case 73:
			dismiss();
			break;
		}
	}
}
