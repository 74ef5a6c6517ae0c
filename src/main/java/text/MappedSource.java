/*
 * Presents a chosen subset of another StringSource's entries as a new, densely numbered source,
 * where position i maps to the i-th source index added.
 */
package text;

import app.element.Util;
import collections.TypedList;

public final class MappedSource implements StringSource {
    private StringSource source;
    private TypedList indexes;

    public MappedSource() { indexes = new TypedList(); }

    public MappedSource(StringSource source) {
        this();
        this.source = source;
    }

    /**
     * Keeps each source index once; a repeat returns false and leaves the order unchanged.
     */
    public final boolean addIndex(int sourceIndex) {
        if (indexes.indexOf(new Integer(sourceIndex)) == -1) {
            indexes.add(new Integer(sourceIndex));
            return true;
        }
        return false;
    }

    /**
     * Example: after addIndex(7) and addIndex(3), mapIndex(1) is 3 and mapIndex(2) is -1.
     */
    public final int mapIndex(int index) { return (Util.inRange(index, 0, indexes.size()-1)) ? ((Integer) indexes.get(index)).intValue() : -1; }
    /**
     * Without a wrapped source the result is an empty string.
     */
    public final String getText(int nodeIndex, int index) { return (source != null) ? source.getText(mapIndex(nodeIndex), index) : ""; }

    public final StringSource getSource() { return source; }
    /**
     * Counts mapped positions, not the entries of the wrapped source.
     */
    public final int getLength() { return indexes.size(); }
}
