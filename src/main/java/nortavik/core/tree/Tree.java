package nortavik.core.tree;

import java.io.Serializable;

/**
 * A tree held by its root node.
 */
public class Tree<T> implements Serializable {

    private TreeNode<T> root;

    public Tree(TreeNode<T> root) {
        this.root = root;
    }

    public TreeNode<T> getRoot() {
        return root;
    }
}
