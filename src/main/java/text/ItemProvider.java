/*
 * Gives read-only, index-based access to a sequence of TextDocument items and their count.
 */
package text;

import app.layout.TextDocument;

public interface ItemProvider {
    TextDocument getItem(int index);
    int size();
}
