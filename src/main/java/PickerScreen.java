/*
 * Dialog that walks a tree of menu nodes through a NodeStringSource. Confirming an item that has
 * children descends into it and re-sizes the dialog. Confirming a leaf closes the dialog and
 * passes the leaf's attribute, parsed as an int, to the registered Handler. Label and description
 * take the first non-empty attribute found from the selected child upward through its ancestors.
 */
import app.layout.Registry;
import app.ui.Dialog;
import app.ui.Labeled;
import geometry.Dimension;
import geometry.Rect;
import listener.Handler;
import painting.Localizer;
import text.NodeStringSource;
import text.StringSource;
import text.TreeNode;

/**
 * Экран выбора пункта из дерева меню.
 */
public final class PickerScreen extends Dialog implements Labeled {

    private Handler listener;

    /**
     * Конструктор по-умолчанию.
     */
    public PickerScreen() {
        super(Registry.getItem("QIRY"), null, "ftsl", null, null);
        setTitle("bnm");
        getList().getBar(false).setSelected(false);
        getList().setHighlighted(true);
        getList().setPadding(2, 2, 2, 2);
    }

    /** Раскладывает окно по размеру содержимого списка. */
    protected final void placeOnScreen() {

        // Sizing only happens while the dialog is attached to a screen; otherwise the call does
        // nothing.
        if (getScreen() != null) {
            setGravity((byte) 1, 32);
            Dimension preferredSize = getList().getContentSize();
            preferredSize.setSize(getList().getPadding().getRight(),
                getList().getPadding().getBottom());
            Rect bounds = getScreen().getBounds();
            int lineHeight = AppConfig.getLineHeight();
            setSpacing((byte) 3, -lineHeight);
            // The height is capped at three quarters of the screen. Worked example: screen height
            // 320, content height 100, line height 20 gives min(240, 120) = 120, applied as -120.
            setSpacing((byte) 1, -Math.min(3 * bounds.height / 4, preferredSize.height + lineHeight));
        }
    }

    public final String getLabel() {
        StringSource source = getList().getSource();
        if (!(source instanceof NodeStringSource)) return "";
        TreeNode node = ((NodeStringSource)source).getCurrentNode();
        if (node == null) return "";
        // The walk starts at the selected child, so its own attribute wins over its ancestors'. An
        // empty value keeps climbing, and reaching a null parent returns "".
        node = node.getChild(getList().getSelected());
        while (node != null) {
            String value = node.getAttribute("PQIRY");
            if (value.length() > 0) return value;
            node = node.getParent();
        }
        return "";
	}

	public final String getDescription() {
        StringSource source = getList().getSource();
        if (!(source instanceof NodeStringSource)) return "";
        TreeNode node = ((NodeStringSource)source).getCurrentNode();
        if (node == null) return "";
        node = node.getChild(getList().getSelected());
        while (node != null) {
            String value = node.getAttribute("VQIRY");
            if (value.length() > 0) return value;
            node = node.getParent();
        }
        return "";
	}

	public final String getValue() {
        return "";
	}

    /**
     * Выполняет действие по коду клавиши.
     * @param keyCode - код клавиши.
     */
    public final void handle(int keyCode) {

        switch (keyCode) {
            case 13: {
                // A null source ends the key handling without action. A non-null source must be a
                // NodeStringSource, as setSource guarantees.
                NodeStringSource source = (NodeStringSource) getList().getSource();
                if (source == null) break;
                TreeNode node = source.getCurrentNode();
                node = node.getChild(getList().getSelected());
                // A node with children is entered through moveTo. The list then shows different
                // rows, so the dialog is re-sized and repainted.
                if (node.childCount() > 0) {
                    source.moveTo(getList().getSelected());
                    placeOnScreen();
                    repaintSelf();
                } else {
	                // The dialog closes before the callback runs. An empty localized value or a
	                // missing listener means nothing is reported; otherwise the value goes through
	                // Integer.parseInt.
	                dismiss();
                    String value = Localizer.localize(node.getAttribute("MH"));
                    if (value.length() > 0 && listener != null) {
                        listener.handle(Integer.parseInt(value));
                    }
                }
                break;
            }
            case 17: {
                dismiss();
                break;
            }
        }
    }

    /**
     * Задаёт источник данных списка.
     * @param data - источник данных.
     */
    public final void setSource(NodeStringSource data) {
        // The language name is inserted at position 0 of the data on every call. The list source
        // is replaced only when a different instance is passed.
        data.insertText(0, AppConfig.getLanguageName());
        if (data != getList().getSource()) {
            getList().setSource(data);
        }
        repaintSelf();
    }

    public final void setListener(Handler listener) {
        this.listener = listener;
    }
}
