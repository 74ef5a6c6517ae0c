package navigator;

/**
 * A source of search events, told apart by identity.
 */
public interface Searchable {
}
