/*
 * Visitor for TreeNode.traverseNode whose return codes steer the walk: go on, stop everything, or
 * skip this node's children.
 */
package nortavik.core.tree;

public interface TreeCallback<T> {

    int CONTINUE = 1;

    int STOP = -1;

    int CONTINUE_SIBLING = 2;

    int handleNode(TreeNode<T> node);

}
