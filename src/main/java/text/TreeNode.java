/*
 * Builds an attribute-carrying tree in which each node holds a Vector of Attribute pairs, a lazily
 * created Vector of children and a parent link set by addChild. A node's display text is its XMXPI
 * attribute, which the String constructor sets and toString reads. Child search, root lookup and
 * sorting are built on getAttribute, parent links and toString.
 */
package text;

import app.element.Util;
import data.Attribute;
import java.util.Enumeration;
import java.util.Vector;

public final class TreeNode {
    private Vector attributes,children;
    private TreeNode parent;

    public TreeNode() {
        attributes = null;
        children = null;
        parent = null;
    }

    /**
     * Uses the given Vector directly as the attribute list; children and parent start as null.
     */
    public TreeNode(Vector attributes) { this.attributes = attributes; }

    public TreeNode(String value) {
        this();
        if (attributes == null) { attributes = new Vector(); }
        attributes.addElement(new Attribute("XMXPI", value));
    }

    /**
     * Sets the parent link before appending and returns the same node so calls can be chained.
     */
    public final TreeNode addChild(TreeNode node) {
        if (children == null) { children = new Vector(); }
        node.parent = this;
        children.addElement(node);
        return node;
    }

    public final int childCount() { return (children != null) ? children.size() : 0; }

    /**
     * Returns the first child whose attribute equals value; since a missing attribute reads as "",
     * searching for "" also matches children that lack it.
     */
    public final TreeNode findChild(String attrName, String value) {
        TreeNode node;
        Enumeration nodes;

        if (childCount() > 0) {
            for (nodes = children.elements(); nodes.hasMoreElements();) {
                if ((node = (TreeNode) nodes.nextElement()).getAttribute(attrName).equals(value)) {
                    return node;
                }
            }
        }
        return null;
    }

    /**
     * Null for any index outside the current children, including every index on a leaf.
     */
    public final TreeNode getChild(int index) { return (Util.inRange(index, 0, childCount()-1)) ? (TreeNode) children.elementAt(index) : null; }

    /**
     * The first attribute with the name wins; no attribute list or no match gives "".
     */
    public final String getAttribute(String attrName) {
        Attribute attribute;
        Enumeration attrs;

        if (attributes == null) { return ""; }
        for (attrs = attributes.elements(); attrs.hasMoreElements();) {
            if ((attribute = (Attribute) attrs.nextElement()).getName().equals(attrName)) {
                return attribute.getValue();
            }
        }
        return "";
    }

    public final TreeNode firstChild() { return (!isLeaf()) ? (TreeNode) children.elementAt(0) : null; }
    public final TreeNode getParent() { return parent; }

    public final TreeNode getRoot() {
        TreeNode root;

        // Follows parent links upward until a node has no parent, so on a root it returns this.
        for (root = this; (root != null) && (root.getParent() != null); root = root.getParent()) { }
        return root;
    }

    public final boolean isLeaf() { return ((childCount() > 0) ? false : true); }

    // Insertion sort of the children by their text
    public final void sortChildren() {
        String nodeData_i;
        int i,ii,k,count;
        TreeNode currentNode;

        for (k = 1, count = childCount(); k < count; k++) {
            i = k; ii = k-1;
            // Child k moves only when its text sorts before its left neighbour; larger children
            // then shift right one slot and it drops into the gap. Example: texts b, c, a: k=1
            // leaves c, k=2 shifts c and b right and puts a at 0, giving a, b, c.
            if ((nodeData_i = (currentNode = getChild(i)).toString()).compareTo(getChild(ii).toString()) < 0) {
                // Only strictly greater texts are shifted, so children with equal text keep their
                // order.
                while (ii >= 0 && (getChild(ii).toString().compareTo(nodeData_i) > 0)) {
                    children.setElementAt(getChild(ii), ii+1);
                    ii--;
                }
                children.setElementAt(currentNode, ii+1);
            }
        }
    }

    public final String toString() { return getAttribute("XMXPI"); }
}
