package data;

/**
 * A name and value pair read from a tag.
 */
public final class Attribute {
    private final String name;
    private final String value;

    public Attribute(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public final String getName() { return name; }

    public final String getValue() { return value; }
}
