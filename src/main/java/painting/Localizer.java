package painting;

import java.io.IOException;
import search.Match;
import stream.DataReader;
import stream.StreamSource;

/**
 * Language services: the device's localised digits read from the language file, turned into
 * ASCII digits, and plain text search.
 */
public final class Localizer {
    /** digits[i] is a localised form of the digit '0' + i % 10. */
    private static char[] digits = new char[0];

    /**
     * Reads the language file: a big-endian int count, then count ints, each the character code
     * of a localised digit. A missing or short file leaves the digits unchanged.
     */
    public static void setLanguageFile(String path) {
        DataReader in = new DataReader(new StreamSource(path));
        try {
            char[] d = new char[in.readInt()];
            for (int i = 0; i < d.length; i++) { d[i] = (char) in.readInt(); }
            digits = d;
        } catch (Exception e) {
        } finally {
            try { in.close(); } catch (IOException e) { }
        }
    }

    public static String translate(String text) { return text; }

    /** The text with every localised digit replaced by its ASCII digit. */
    public static String localize(String text) {
        StringBuffer sb = new StringBuffer(text);
        for (int i = 0; i < sb.length(); i++) {
            for (int k = 0; k < digits.length; k++) {
                if (sb.charAt(i) == digits[k]) { sb.setCharAt(i, (char) ('0' + k % 10)); }
            }
        }
        return sb.toString();
    }

    /** The first occurrence of query in text at or after from; an empty Match when there is none. */
    public static Match findMatch(String text, String query, int from) {
        int i;
        if (text == null || query.length() == 0 || (i = text.indexOf(query, from)) < 0) { return new Match(); }
        return new Match(i, i + query.length());
    }
}
