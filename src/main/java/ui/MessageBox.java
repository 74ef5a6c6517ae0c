package ui;

import app.layout.FontStyle;
import app.ui.Dialog;
import app.ui.IndexListener;
import app.ui.MainCanvas;
import text.StringSource;

/**
 * The one message box, shown over the current screen. Type 0 is a wait box that the caller hides
 * with resetMenu; type 1 is a notice that any key closes; type 10 is a question whose answer goes
 * to the listener: 2 for the right soft key, 1 for the left one.
 */
public final class MessageBox extends Dialog implements StringSource {
	private static FontStyle font;
	private static String skin;
	private static MessageBox box;
	private String message;
	private int type;
	private IndexListener listener;

	private MessageBox() {
		super(font, null, null, null, null);
		setTitle(skin);
		getList().setSource(this);
	}

	/** Sets the font of the text and the skin of the box, before the first show. */
	public static void configure(FontStyle textFont, String boxSkin) {
		font = textFont;
		skin = boxSkin;
	}

	public static void show(MainCanvas screen, String text, int type, IndexListener l) {
		if (box == null)
			box = new MessageBox();
		box.message = text;
		box.type = type;
		box.listener = l;
		box.getList().barBounds(true);
		box.pushBehind(screen);
	}

	public static void resetMenu() {
		if (box != null)
			box.dismiss();
	}

	public final String getText(int index, int flags) {
		return message;
	}

	public final int getLength() {
		return 1;
	}

	/** No widget of the box takes focus, so every key, the arrows too, comes to canMove. */
	public final app.ui.Widget getMenu() {
		return null;
	}

	public final boolean canMove(int key) {
		// A question waits for a soft key; every other key is kept from the screens beneath.
		if (type != 10 || key == -6 || key == -7) {
			dismiss();
			if (listener != null)
				listener.onIndexChanged(key == -7 ? 2 : 1);
		}
		return true;
	}
}
