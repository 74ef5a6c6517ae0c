package stream;

import java.io.IOException;
import java.io.InputStream;

/**
 * Bytes of a resource on the class path, e.g. "/files/dat0001.psd". A missing resource reads as
 * empty. Seeking back opens the resource again.
 */
public final class StreamSource extends ByteSource {
    private final String path;
    private InputStream in;
    private long pos;

    public StreamSource(String path) {
        this.path = path;
        open();
    }

    private void open() {
        in = getClass().getResourceAsStream(path);
        pos = 0;
    }

    public final int read() throws IOException {
        int c = (in != null) ? in.read() : -1;
        if (c >= 0) { pos++; }
        return c;
    }

    /** Reads until len bytes are read or the resource ends. */
    public final int read(byte[] b, int off, int len) throws IOException {
        int total = 0, n;
        while (in != null && total < len && (n = in.read(b, off + total, len - total)) > 0) { total += n; }
        pos += total;
        return (total == 0 && len > 0) ? -1 : total;
    }

    public final void seek(long target) throws IOException {
        if (target < pos) {
            close();
            open();
        }
        long n;
        while (in != null && pos < target && (n = in.skip(target - pos)) > 0) { pos += n; }
        while (pos < target && read() >= 0) { }
    }

    public final void close() throws IOException {
        if (in != null) {
            InputStream s = in;
            in = null;
            s.close();
        }
    }
}
