/*
 * Reads a paged archive of text documents and maps a flat object id to a page and an item within
 * it. open loads the archive for a numeric path and reads a table from entry 1: the page count, a
 * base index and each page's entry count. From these it builds GridPosition records with running
 * start offsets. findEntry and getItem binary-search these records, and getItem then fetches the
 * page through a ten-slot cache ordered by page index. When hasHeader is set, each page takes one
 * extra id, which maps to item 0 of that page.
 */
import java.io.IOException;

import app.element.Util;
import app.layout.TextDocument;
import stream.ByteSource;
import stream.DataReader;
import stream.ResourceArchive;
import stream.StreamSource;
import text.ItemProvider;

public final class PageIndex implements ItemProvider {
	private ResourceArchive stream;
	private int totalEntries;
	int pageCount;
	int baseIndex;
	private CachedPage[] pageCache;
	private GridPosition[] entries;
	private String fileId;
	private boolean hasHeader;
	
	public PageIndex() {
		this.fileId = null;
		this.stream = null;
		this.hasHeader = true;
	}
	
	private void reset() {
		this.totalEntries = 0;
		this.pageCount = 0;
		this.pageCache = null;
		this.entries = null;
		// The archive is unloaded before it is closed; once stream is null, openPageStream returns
		// null.
		if (this.stream != null) {
			this.stream.unload();
			try {
				this.stream.close();
			} catch (IOException io) {}
			this.stream = null;
		}
	}
	
	public final DataReader openPageStream(int pageIndex) {
		return (this.stream != null) ? new DataReader(this.stream.getEntry(pageIndex)) : null;
	}
	
	protected final int entryOffset(int pageId) {
		return entryStart(pageId, this.hasHeader);
	}
	
	/**
	 * With headers, page i starts i slots later. For example, a page with start 7 at index 2
	 * starts at id 9.
	 */
	private int entryStart(int pageId, boolean hasHeader) {
		return !Util.inRange(pageId, 0, this.pageCount - 1) ? -1 : (this.entries[pageId].start + (hasHeader ? pageId : 0));
	}
	
	public final int findEntry(int objectId) {
		return searchEntry(objectId, this.hasHeader);
	}
	
	// binary search for the page whose range of entries contains objectId
	private int searchEntry(int objectId, boolean hasPageId) {
		int lo = 0;
		for (int hi = this.pageCount - 1; lo <= hi; ) {
			int curIndex, curEntry;
			// Page curIndex covers ids from start up to start + length, exclusive, plus one more
			// id when headers count; for example start 9 and length 4 with headers covers ids 9 to
			// 13.
			if (objectId >= (curEntry = entryStart(curIndex = lo + hi >> 1, hasPageId))
					&& objectId < curEntry + (!Util.inRange(curIndex, 0, this.pageCount - 1) ? 0
							: this.entries[curIndex].length + (hasPageId ? 1 : 0))) return curIndex;
			if (objectId < curEntry) hi = curIndex - 1; else lo = curIndex + 1;
		}
		// -1 when no page holds the id, which includes the case where pageCount is 0.
		return -1;
	}
	
	public final TextDocument getItem(int objectId) {
		int pageIndex = searchEntry(objectId, this.hasHeader);
		// Without headers the offset is shifted by one, so a page's first entry is item 1 either
		// way; with headers the page's own id is item 0.
		int itemIndex = objectId - entryStart(pageIndex, this.hasHeader) + (this.hasHeader ? 0 : 1);
		return loadPage(pageIndex).getItem(itemIndex);
	}
	
	private CachedPage loadPage(int pageIndex) {
		CachedPage curPage;
		int it = 0;
		// The cache is kept sorted by page index with nulls at the end, so the scan stops at the
		// first empty slot, a match, or the first larger page index.
		while (it < 10) {
			CachedPage entry;
			if ((entry = this.pageCache[it]) == null) break;
			if (entry.pageIndex == pageIndex) return entry;
			if (pageIndex < entry.pageIndex || it >= 9) break;
			it++;
		}
		ByteSource stream;
		// Page i is read from archive entry i + 2.
		CachedPage page = new CachedPage(stream = this.stream.getEntry(pageIndex + 2), pageIndex);
		if (stream != null) {
			try {
				stream.close();
			} catch (IOException e) {}
		}
		// insert the new page at slot it, shifting the following ones back; the last one drops out
		for (int i = it;; i++) { curPage = this.pageCache[i]; this.pageCache[i] = page; page = curPage; if (i >= 9) break; }
		return this.pageCache[it];
	}
	
	public final int toAbsoluteIndex(int objectId) {
		int index = searchEntry(objectId, false);
		// With headers, one slot is added for each page up to and including the one holding the
		// id, so id 7 found in page 2 becomes 10; without headers the id comes back unchanged.
		return (this.hasHeader ? index + 1 : 0) + objectId;
	}
	
	public final int size() {
		// Counts one extra slot per page when headers are on.
		return this.totalEntries + (this.hasHeader ? this.pageCount : 0);
	}
	
	public final boolean open(String path) {
		// Returns false without reloading when the same path is already open.
		if (this.fileId != null && this.fileId.equals(path)) return false;
		reset();
		this.fileId = path;
		// path must parse as an integer; the archive file number is that value plus one.
		this.stream = new ResourceArchive(new StreamSource(MainMidlet.pageFilePath(1 + Integer.parseInt(path))));
		this.stream.load();
		DataReader sfd = openPageStream(1);
		try {
			int tableCount = sfd.readInt();
			int offset = 0;
			this.baseIndex = sfd.readInt();
			this.entries = new GridPosition[tableCount];
			// Each page starts at the sum of the lengths before it, so lengths 4, 3 and 5 give
			// starts 0, 4 and 7 and a totalEntries of 12.
			while (this.pageCount < tableCount) {
				int pageLen;
				this.entries[this.pageCount] = new GridPosition(this, offset, pageLen = sfd.readInt());
				offset += pageLen;
				this.totalEntries += pageLen;
				this.pageCount++;
			}
			this.pageCache = new CachedPage[10];
		} catch (IOException e) {
			reset();
			// forgotten, so opening the same path again reads it anew
			this.fileId = null;
		} finally {
			if (sfd != null)
				try {
					sfd.close();
				} catch (IOException io) {}
		}
		// Also true when reading the table failed; in that case no pages are loaded.
		return true;
	}
}
