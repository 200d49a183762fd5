/*
 * Mutable tree node holding a value, an optional parent link, a depth and an ordered child list.
 * addChild links both directions, while depth is left for the caller to set, as TreeBuilder does.
 * traverseNode walks the subtree depth-first in pre-order and lets a TreeCallback either end the
 * whole walk or skip a node's children.
 */
package nortavik.core.tree;

import nortavik.core.annotations.NotNull;
import nortavik.core.annotations.Nullable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class TreeNode<T> implements Serializable {

    private static final long serialVersionUID = -2166579858893534148L;

    private String nodeId;

    @NotNull
    private T nodeValue;

    @SuppressWarnings("unchecked")
    @Nullable
    private TreeNode parent;

    private int depth;

    @NotNull
    private List<TreeNode<T>> children;

    public TreeNode() {
        children = new LinkedList<TreeNode<T>>();
    }

    public TreeNode(T value) {
        this();
        this.nodeValue = value;
    }

    public List<TreeNode<T>> getChildren() {
        return children;
    }

    public int getDepth() {
        return depth;
    }

    public void setDepth(int depth) {
        this.depth = depth;
    }

    public T getNodeValue() {
        return nodeValue;
    }

    public TreeNode<T> getParent() {
        return parent;
    }

    public void setParent(TreeNode<T> parent) {
        this.parent = parent;
    }

    public boolean hasChild() {
        return children.size() > 0;
    }

    @SuppressWarnings("unchecked")
    public TreeNode addChild(TreeNode child) {
        children.add(child);
        child.setParent(this);
        return this;
    }

    @SuppressWarnings("unchecked")
    public TreeNode removeChild(TreeNode child) {
        // Removes only the first element equal to child; the removed child's parent field is left
        // unchanged.
        children.remove(child);
        return this;
    }

    /**
     * Pre-order visit: the callback sees this node first; STOP propagates up and ends the whole
     * walk, CONTINUE_SIBLING skips this node's children yet reports CONTINUE so the parent moves
     * on to the next sibling, and any other code descends.
     */
    public int traverseNode(TreeCallback callback) {
        int result = callback.handleNode(this);
        if (result == TreeCallback.STOP) {
            return result;
        } else if (result == TreeCallback.CONTINUE_SIBLING) {
            return TreeCallback.CONTINUE;
        }

        // Iterating a copy lets the callback add or remove children of this node during the walk
        // without disturbing the loop.
        List<TreeNode> temp = new ArrayList<TreeNode>(children);
        for (TreeNode child : temp) {
            result = child.traverseNode(callback);
            if (result == TreeCallback.STOP) {
                return TreeCallback.STOP;
            }
        }

        return TreeCallback.CONTINUE;
    }

}
