package token;

import data.Attribute;
import java.util.Vector;

/**
 * One event of the XML lexer: a start tag (64), an end tag (16), character data (128) or the end
 * of the document (8).
 */
public final class XmlToken {
    private final int type;
    private final String name;
    private final String body;
    private final Vector attributes;

    public XmlToken(int type, String name, String body, Vector attributes) {
        this.type = type;
        this.name = name;
        this.body = body;
        this.attributes = (attributes != null) ? attributes : new Vector();
    }

    public final int getType() { return type; }

    public final String getName() { return name; }

    /** The character data of a type 128 token. */
    public final String getBody() { return body; }

    /** The attributes of a start tag, in the order read. */
    public final Vector getAttributes() { return attributes; }

    /** The first attribute with this name, or null when the tag has none. */
    public final Attribute getAttribute(String attrName) {
        Attribute a;
        for (int i = 0; i < attributes.size(); i++) {
            if ((a = (Attribute) attributes.elementAt(i)).getName().equals(attrName)) { return a; }
        }
        return null;
    }
}
