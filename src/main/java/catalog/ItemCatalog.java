package catalog;

import app.element.XmlParser;
import text.TreeNode;

/**
 * The phone book for sending text by message, read once from file 17: groups, each with contacts,
 * each with one or more numbers. Every node's text is its "XMXPI" attribute.
 */
public final class ItemCatalog {
    private static TreeNode root;

    private static TreeNode getRoot() {
        if (root == null) { root = XmlParser.parseTree("/files/dat0017.psd"); }
        return root;
    }

    /** The group labels in file order; none when the file cannot be read. */
    public static String[] loadLabels() {
        TreeNode r = getRoot();
        String[] labels = new String[(r != null) ? r.childCount() : 0];
        for (int i = 0; i < labels.length; i++) { labels[i] = r.getChild(i).toString(); }
        return labels;
    }

    /** The group with this label, or null. */
    public static TreeNode findNode(String label) {
        TreeNode r = getRoot();
        return (r != null) ? r.findChild("XMXPI", label) : null;
    }
}
