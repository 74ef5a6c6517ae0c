/*
 * Keeps an ordered Vector of TextDocument items and exposes them by index through ItemProvider.
 */
package text;

import app.element.Util;
import app.layout.Style;
import app.layout.TextDocument;
import java.util.Vector;

public class ItemList implements ItemProvider {
    private Vector items;

    public ItemList() { items = new Vector(); }

    /**
     * Creates the document with the given style, appends it and hands it back so the caller can
     * fill it in place.
     */
    public final TextDocument addItem(Style style) {
        TextDocument doc;

        doc = new TextDocument(style);
        items.addElement(doc);
        return doc;
    }

    public final void clear() { if (items.size() > 0) { items.removeAllElements(); } }
    /**
     * An index out of range yields null, and on an empty list that is every index, because the
     * upper bound is -1.
     */
    public final TextDocument getItem(int index) { return ((Util.inRange(index, 0, items.size()-1)) ? (TextDocument) items.elementAt(index) : null); }

    public final int size() { return items.size(); }
}
