package stream;

/**
 * Bytes from a window of an array. Positions count from the start of the window; a null array
 * reads as empty.
 */
public final class ByteArraySource extends ByteSource {
    private byte[] data;
    private int start;
    private int end;
    private int pos;

    public ByteArraySource(byte[] data) {
        this(data, 0, (data != null) ? data.length : 0);
    }

    public ByteArraySource(byte[] data, int offset, int length) {
        this.data = data;
        start = offset;
        end = offset + length;
        pos = offset;
    }

    public final int read() {
        return (pos < end) ? (data[pos++] & 0xFF) : -1;
    }

    public final int read(byte[] b, int off, int len) {
        if (pos >= end) { return -1; }
        if (len > end - pos) { len = end - pos; }
        System.arraycopy(data, pos, b, off, len);
        pos += len;
        return len;
    }

    public final int available() { return end - pos; }

    public final void seek(long p) {
        pos = (int) Math.min(Math.max(start + p, start), end);
    }

    public final void close() { pos = end; }
}
