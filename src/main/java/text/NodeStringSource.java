/*
 * Serves text for the children of a current TreeNode, one entry per child, and can descend the
 * tree one level at a time with moveTo. Once an attribute name is stored in the first insert slot,
 * getText returns that attribute of each child instead of the child's toString text.
 */
package text;

import app.element.Util;
import collections.TypedList;

public final class NodeStringSource implements StringSource {
    private TreeNode currentNode;
    private TypedList inserts;

    public NodeStringSource(TreeNode initialNode) {
        currentNode = initialNode;
        inserts = new TypedList();
    }
    
    /**
     * Descends only into a child that itself has children and returns its child count; a leaf or
     * missing child returns 0 and leaves the current node unchanged.
     */
    public final int moveTo(int nodeIndex) {
        TreeNode node;
        int length;

        length = 0;
        if ((node = currentNode.getChild(nodeIndex)) != null) {
            if (!node.isLeaf()) {
                currentNode = node;
                length = currentNode.childCount();
            }
        }
        return length;
    }
    
    public final TreeNode getCurrentNode() { return currentNode; }
    
    public final String getText(int nodeIndex, int insertIndex) {
        String attrName;

        // Both indexes are checked against the current node's child count, so insertIndex must
        // also lie in that range.
        if (!Util.inRange(insertIndex, 0, getLength()-1)) { return ""; }
        if (!Util.inRange(nodeIndex, 0, getLength()-1)) { return ""; }
        attrName = (Util.inRange(insertIndex, 0, inserts.size()-1)) ? (String) inserts.get(insertIndex) : "";
        // Example with inserts empty: getText(2, 0) returns child 2's toString text; once
        // insertText has stored "name", it returns that child's name attribute, while getText(2,
        // 1) returns "" because slot 1 holds nothing.
        return (!attrName.equals("")) ? currentNode.getChild(nodeIndex).getAttribute(attrName)
                                      : (inserts.size() == 0)
                                        ? currentNode.getChild(nodeIndex).toString()
                                        : "";
    }
    
    // Always operates on the first insert slot
    public final boolean insertText(int insertIndex, String attrName) {
        if (!Util.inRange(0, 0, inserts.size())) { return false; }
        // The stored name is replaced if one exists and added otherwise, so inserts never holds
        // more than one entry.
        if (0 < inserts.size()) {
            inserts.set(attrName, 0);
        } else {
            inserts.add(attrName);
        }
        return true;
    }

    /**
     * Zero when there is no current node.
     */
    public final int getLength() { return (currentNode != null) ? currentNode.childCount() : 0; }
}
