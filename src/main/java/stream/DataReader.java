package stream;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Reads big-endian numbers and bytes from a byte source, and can seek in it.
 */
public final class DataReader extends DataInputStream {
    private final ByteSource source;
    private boolean open = true;

    public DataReader(ByteSource source) {
        super(source);
        this.source = source;
    }

    public final void seek(long pos) throws IOException { source.seek(pos); }

    /** True until close() is called. */
    public final boolean isOpen() { return open; }

    public final void close() throws IOException {
        open = false;
        super.close();
    }
}
