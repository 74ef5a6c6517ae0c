/*
 * Loads a multi-tap key mapping from a named stream, turning each line read into the text for one
 * key id, stored in a Hashtable keyed by Integer. The reading constructor reads until readLine
 * returns null and closes the reader in a finally block. The query methods then look text up per
 * key and return 0, null or '\0' for keys that were never filled.
 */
package input;

import app.element.Util;
import java.io.IOException;
import java.util.Hashtable;
import stream.LineReader;
import stream.StreamSource;

public final class FileKeyMap extends KeyMap {
    private Hashtable entries;

    public FileKeyMap(String name) {
        this();
        LineReader reader;
        String input;
        int key;

        reader = new LineReader(new StreamSource(name));
        reader.setLineSeparator("\03\02");
        input = null;
        key = '#';
        try {
            // Lines are assigned to the keys '#', '*', '0', '1', ... in that order
            do {
                if ((input = reader.readLine()) != null) {
                    putEntry(key, input);
                }
                // Example: the first three lines go to '#', '*' and '0'; after '0' the key just
                // increments by character code, so the fourth line goes to '1'.
                if (key == '#') { key = '*'; }
                else if (key == '*') { key = '0'; }
                else { key++; }
            } while (input != null);
        } catch (IOException e) {
            putEntry(key, input);
        } finally {
            try { reader.close(); } catch (IOException e) { }
        }
    }

    /**
     * Starts with an empty table; the reading constructor chains here first so entries exists
     * before putEntry runs.
     */
    public FileKeyMap() { entries = new Hashtable(15); }

    public final int getLength(int keyId) {
        String text;

        // The key is boxed to Integer so the lookup matches the Integers putEntry stored; an
        // absent key yields length 0.
        if ((text = (String) entries.get(new Integer(keyId))) != null) {
            return text.length();
        }
        return 0;
    }

    public final String getText(int keyId) { return (String) entries.get(new Integer(keyId)); }

    public final char charAt(int keyId, int index) {
        String text;

        // Returns '\0' both for an unmapped key and for an index outside the range checked against
        // 0 and length-1, such as index 3 on the text "abc".
        if (((text = (String) entries.get(new Integer(keyId))) != null) && Util.inRange(index, 0, text.length()-1)) {
            return text.charAt(index);
        }
        return '\0';
    }

    private void putEntry(int key, String data) { entries.put(new Integer(key), data); }
}
