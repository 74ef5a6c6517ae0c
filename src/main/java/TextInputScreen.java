import app.layout.Registry;
import app.ui.ScreenItem;
import app.ui.ScrollPanel;
import geometry.Dimension;

public final class TextInputScreen extends ScreenItem {

	ScrollPanel field;

	public TextInputScreen() {
        setGravity((byte) 1, 32);
        setTitle("iobsc");
        field = new ScrollPanel(true, (byte) 8, Registry.getItem("drib"));
        field.setViewSize(new Dimension(70, 0));
        field.setHighlighted(false);
        addChild(field);
	}

	public final void setValues(String leftLabel, String rightLabel) {
		// Clearing first makes repeated calls replace the two rows instead of appending. The left
		// label row gets id 101 and the right label row 102.
		field.clearItems();
		field.addItem(leftLabel, 101, (byte) 1);
		field.addItem(rightLabel, 102, (byte) 2);
		repaintSelf();
	}
}
