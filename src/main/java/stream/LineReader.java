package stream;

import java.io.EOFException;
import java.io.IOException;
import java.io.Reader;

/**
 * Reads lines of text from the underlying byte source.
 <p>
 The default line separator is "\r\n"; it can be changed with
 setLineSeparator.

 This reader has no thread safety. Use external synchronization if needed.
 */
public final class LineReader extends Reader {
    private DataReader source;
    private String lineSeparator = "\r\n";

    public LineReader(ByteSource byteSource) {
        source = new DataReader(byteSource);
    }

    public LineReader(DataReader source) {
        this.source = source;
    }

    /** closes the line reader. */
    public final void close() throws IOException {
        source.close();
    }

    /** reads up to "length" bytes into "buff" array beginning at offset "offset"
     *  returns the number of characters read or "-1" if end of file has reached already
     */
    public final int read(char[] buff, int offset, int length) throws IOException {
        // Each byte becomes one char in 0..255, and no character decoding is done.
        int index = offset;
        if (source.isOpen())
            try {
                while (length > 0) {
                    buff [index] = (char)source.readUnsignedByte();
                    index++;
                    length--;
                }
            }
            catch (EOFException eof) {
                // End of file after some bytes returns the partial count, and -1 only when nothing
                // was read. A closed source gives 0.
                if (index == offset)
                    return -1;
            }
        return index - offset;
    }
    /** reads a line of characters ending with the line separator, which is not returned.
     *	Returns null when no more characters are available.
     */
    public final String readLine() throws IOException {
        int c ;
        boolean lineFeeded = false;
        int count = 0;
        StringBuffer strBuff = new StringBuffer();
        while (lineFeeded == false && (c = source.read()) != -1) {
            // count is how many leading separator characters have matched in a row; any other
            // character resets it, and may itself start the separator again. The separator needs
            // at least one character.
            if (c == lineSeparator.charAt(count)) {
                count++;
                if (count >= lineSeparator.length())
                    lineFeeded = true;
            }
            else
                count = (c == lineSeparator.charAt(0)) ? 1 : 0;
            strBuff.append((char)c);
        }
        // An empty line still holds its separator here, so it comes back as an empty string; null
        // is returned only at end of input. A last line without a separator is returned whole.
        if (strBuff.length() > 0) {
            if (lineFeeded)
                strBuff.delete(
                    strBuff.length() - lineSeparator.length(),
                    strBuff.length());
            return strBuff.toString();
        }
        return null;
    }
    public final void setLineSeparator(String separator) {
        lineSeparator = separator;
    }
}
