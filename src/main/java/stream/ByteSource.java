package stream;

import java.io.IOException;
import java.io.InputStream;

/**
 * A stream of bytes that can be moved to an absolute position.
 */
public abstract class ByteSource extends InputStream {
    /** Moves to the byte at pos, counted from the start of the source. */
    public abstract void seek(long pos) throws IOException;
}
