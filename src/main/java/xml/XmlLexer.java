/*
 * Reads XML from a Reader through a 256-character look-ahead buffer. fill compacts and refills the
 * buffer; peek and startsWith inspect it without consuming anything; read consumes one character
 * and counts line and column for the positions in LocatedIOException. next looks at the upcoming
 * characters to choose between text, CDATA, skipped markup and a tag. readTag reads a tag up to
 * its unquoted '>' and splits off the name, and entities resolves references in both attribute
 * values and text. begin may be called first to pass over a prolog.
 */
package xml;

import app.parse.LocatedIOException;
import data.Attribute;
import java.io.IOException;
import java.io.Reader;
import java.util.Vector;
import token.XmlToken;

/**
 * Splits XML text into tokens: start tag 64, end tag 16, character data 128, end of document 8.
 * An empty-element tag gives a start and an end token. A tag's name is the characters before the
 * first blank, which may be none. Characters are taken as the reader gives them; comments,
 * processing instructions and declarations are skipped.
 */
public final class XmlLexer {
    public static String prefix;

    private final Reader in;
    /**
     * Look-ahead window: len counts the valid characters and index is the next one to read. fill
     * must hold the whole string that startsWith compares, so no probe may be longer than 256.
     */
    private final char[] buf = new char[256];
    private int len, index;
    /**
     * Position of the last character read. A '\n' moves to the next line with column 0; any other
     * character, '\r' too, adds one to column.
     */
    private int line = 1, column;
    private boolean trim;
    /**
     * End token of an empty-element tag, handed out by the following call to next before any more
     * input is read.
     */
    private XmlToken pending;
    /**
     * Made once, so every call after the input ends returns the same object.
     */
    private XmlToken end;

    public XmlLexer(Reader in) { this.in = in; }

    /** Whether whitespace runs in character data are collapsed to one blank and blank data dropped. */
    public final void setTrimText(boolean trim) { this.trim = trim; }

    /** Skips blanks, comments, processing instructions and declarations before the next tag. */
    public final void begin() throws IOException {
        while (true) {
            // startsWith is false when fewer characters remain than the probe, so the loop also
            // stops near the end of the input.
            while (peek() >= 0 && isBlank((char) peek())) { read(); }
            // A CDATA section is kept out of the '<!' case, so begin stops before it and next
            // returns it as text.
            if (!startsWith("<?") && !startsWith("<!--") && !(startsWith("<!") && !startsWith("<![CDATA["))) { return; }
            skipMarkup();
        }
    }

    /** The next token; at the end of the input a type 8 token, again on every later call. */
    public final XmlToken next() throws IOException {
        XmlToken t;
        if ((t = pending) != null) {
            pending = null;
            return t;
        }
        while (peek() >= 0) {
            if (peek() != '<') {
                String text = readText();
                // With trimming on, data made only of blanks comes back as "", so no token is made
                // and the loop reads on.
                if (text.length() > 0) { return new XmlToken(128, null, text, null); }
            } else if (startsWith("<![CDATA[")) {
                // Passes the 9 characters of "<![CDATA["; the content is taken literally, with no
                // entity replacement, and readOrFail throws if "]]>" never comes.
                skip(9);
                StringBuffer sb = new StringBuffer();
                while (!startsWith("]]>")) { sb.append(readOrFail()); }
                skip(3);
                return new XmlToken(128, null, sb.toString(), null);
            } else if (startsWith("<?") || startsWith("<!")) {
                // Reached only after the CDATA test has failed, so a '<!' here is a comment or a
                // declaration; it yields no token.
                skipMarkup();
            } else {
                return readTag();
            }
        }
        if (end == null) { end = new XmlToken(8, null, null, null); }
        return end;
    }

    /**
     * Called with '<' next. Reads to the first '>' outside quotes: for <a t='x>y'> the first quote
     * sets quote, the inner '>' is kept, and the second quote clears it.
     */
    private XmlToken readTag() throws IOException {
        read();
        boolean closing = false;
        if (peek() == '/') {
            read();
            closing = true;
        }
        StringBuffer sb = new StringBuffer();
        char quote = 0, c;
        while ((c = readOrFail()) != '>' || quote != 0) {
            if (quote == 0 && (c == '"' || c == '\'')) { quote = c; }
            else if (c == quote) { quote = 0; }
            sb.append(c);
        }
        String tag = sb.toString();
        // A trailing '/' marks an empty element, so <br/> gives the name "br" plus a pending end
        // token.
        boolean empty = tag.endsWith("/");
        if (empty) { tag = tag.substring(0, tag.length() - 1); }
        int i = 0;
        while (i < tag.length() && !isBlank(tag.charAt(i))) { i++; }
        String name = tag.substring(0, i);
        // For a closing tag anything after the name is read but not parsed.
        if (closing) { return new XmlToken(16, name, null, null); }
        XmlToken start = new XmlToken(64, name, null, readAttributes(tag, i));
        if (empty) { pending = new XmlToken(16, name, null, null); }
        return start;
    }

    /**
     * Parses name="value" pairs starting at i, the index just past the name; blanks may stand
     * around '='. For " b = 'c' d=\"e\"" it gives b=c and d=e. Errors carry the reader's position,
     * which is past the tag's '>'.
     */
    private Vector readAttributes(String tag, int i) throws IOException {
        Vector attrs = new Vector();
        int n = tag.length();
        while (true) {
            while (i < n && isBlank(tag.charAt(i))) { i++; }
            if (i >= n) { return attrs; }
            int s = i;
            while (i < n && tag.charAt(i) != '=' && !isBlank(tag.charAt(i))) { i++; }
            String name = tag.substring(s, i);
            while (i < n && isBlank(tag.charAt(i))) { i++; }
            // A name with no '=' after it throws.
            if (i >= n || tag.charAt(i) != '=') { throw error("attribute without value"); }
            i++;
            while (i < n && isBlank(tag.charAt(i))) { i++; }
            if (i >= n || (tag.charAt(i) != '"' && tag.charAt(i) != '\'')) { throw error("attribute value not quoted"); }
            char q = tag.charAt(i++);
            s = i;
            // The value runs to the same quote character, so the other kind of quote may appear
            // inside it.
            while (i < n && tag.charAt(i) != q) { i++; }
            if (i >= n) { throw error("attribute value not closed"); }
            attrs.addElement(new Attribute(name, entities(tag.substring(s, i++))));
        }
    }

    /**
     * With trimming on, each run of blanks becomes one ' ' before the next other character, and a
     * trailing run becomes one ' ' when any text was kept. So "  a \n b  " gives " a b " and
     * blanks alone give "". Entities are resolved afterwards.
     */
    private String readText() throws IOException {
        StringBuffer sb = new StringBuffer();
        boolean blank = false;
        int c;
        while ((c = peek()) >= 0 && c != '<') {
            read();
            if (trim && isBlank((char) c)) {
                blank = true;
                continue;
            }
            if (blank) { sb.append(' '); }
            blank = false;
            sb.append((char) c);
        }
        if (trim && blank && sb.length() > 0) { sb.append(' '); }
        return entities(sb.toString());
    }

    /**
     * Each '&' needs a later ';'. The name in between must be one of five named entities, a
     * decimal "#n" or a hex "#xn". "a&lt;b&#x41;" gives "a<bA": "lt" becomes '<', and "41" read in
     * base 16 is 65.
     */
    private String entities(String s) throws IOException {
        int amp = s.indexOf('&');
        if (amp < 0) { return s; }
        StringBuffer sb = new StringBuffer();
        int from = 0, semi;
        while (amp >= 0) {
            if ((semi = s.indexOf(';', amp)) < 0) { throw error("entity not closed"); }
            sb.append(s.substring(from, amp));
            String e = s.substring(amp + 1, semi);
            if (e.equals("lt")) { sb.append('<'); }
            else if (e.equals("gt")) { sb.append('>'); }
            else if (e.equals("amp")) { sb.append('&'); }
            else if (e.equals("quot")) { sb.append('"'); }
            else if (e.equals("apos")) { sb.append('\''); }
            else if (e.startsWith("#")) {
                try {
                    sb.append((char) (e.startsWith("#x") ? Integer.parseInt(e.substring(2), 16) : Integer.parseInt(e.substring(1))));
                } catch (NumberFormatException x) { throw error("bad character reference"); }
            } else { throw error("unknown entity"); }
            from = semi + 1;
            amp = s.indexOf('&', from);
        }
        sb.append(s.substring(from));
        return sb.toString();
    }

    private void skipMarkup() throws IOException {
        // The terminator depends on the opener: "-->" for a comment, "?>" for a processing
        // instruction, otherwise the first '>'. readOrFail throws if the terminator never comes.
        String close = startsWith("<!--") ? "-->" : startsWith("<?") ? "?>" : ">";
        skip(2);
        while (!startsWith(close)) { readOrFail(); }
        skip(close.length());
    }

    /**
     * Only these four characters count as blanks.
     */
    private static boolean isBlank(char c) { return c == ' ' || c == '\t' || c == '\r' || c == '\n'; }

    private LocatedIOException error(String message) { return new LocatedIOException(message, null, line, column); }

    /**
     * Makes sure at least need unread characters are buffered. It moves the unread tail to the
     * front, then reads until there are enough or the reader gives no more. false means the input
     * ends too soon, which is how peek and startsWith see the end.
     */
    private boolean fill(int need) throws IOException {
        if (len - index >= need) { return true; }
        System.arraycopy(buf, index, buf, 0, len - index);
        len -= index;
        index = 0;
        int n;
        while (len < need && (n = in.read(buf, len, buf.length - len)) > 0) { len += n; }
        return len >= need;
    }

    private int peek() throws IOException { return fill(1) ? buf[index] : -1; }

    private boolean startsWith(String s) throws IOException {
        if (!fill(s.length())) { return false; }
        for (int i = 0; i < s.length(); i++) {
            if (buf[index + i] != s.charAt(i)) { return false; }
        }
        return true;
    }

    private int read() throws IOException {
        if (!fill(1)) { return -1; }
        char c = buf[index++];
        if (c == '\n') {
            line++;
            column = 0;
        } else { column++; }
        return c;
    }

    /**
     * Used wherever a construct must go on; running out of input there throws.
     */
    private char readOrFail() throws IOException {
        int c;
        if ((c = read()) < 0) { throw error("unexpected end of document"); }
        return (char) c;
    }

    private void skip(int n) throws IOException {
        while (n-- > 0) { read(); }
    }
}
