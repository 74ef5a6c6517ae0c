package navigator;

/**
 * Receives the progress of a search: 1 started, 2 next item, 4 match found, 8 wrapped to the
 * start without a match.
 */
public interface Observer {
    void onSearchEvent(Searchable source, int event);
}
