/*
 * Parses a line-read byte source into this item list with the style and item registered under one
 * shared key, records the page index, then closes the reader and ignores close failures.
 */
import app.ui.BaseCanvas;
import app.layout.Registry;
import stream.ByteSource;
import stream.LineReader;
import text.ItemList;

import java.io.IOException;
import java.io.Reader;

public final class CachedPage extends ItemList {
    int pageIndex;

    public CachedPage(ByteSource source, int pageIndex) {
        this.pageIndex = pageIndex;
        Reader reader;
        XmlContentScreen.parseStream(reader = new LineReader(source),
                Registry.getStyle("HIJEYPX"), Registry.getItem("HIJEYPX"), this);
        try {
            reader.close();
        } catch (IOException e) {
        }
    }
}
