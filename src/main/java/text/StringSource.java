/*
 * Supplies indexed text, taking an entry index and a second index, along with the number of
 * entries.
 */
package text;

public interface StringSource {
    String getText(int nodeIndex, int index);
    int getLength();
}
