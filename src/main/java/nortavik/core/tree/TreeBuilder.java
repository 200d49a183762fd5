/*
 * Builds a Tree from any source hierarchy by recursing depth-first through a Transformer, which
 * maps each source node to a value and supplies its children. Each resulting TreeNode records its
 * depth, with the root at 0, and the finished root is wrapped in a Tree. A shared instance is
 * exposed, while the protected constructor still permits subclasses.
 */
package nortavik.core.tree;

import java.util.Collection;

public class TreeBuilder {

    private static final TreeBuilder INSTANCE = new TreeBuilder();

    public static TreeBuilder getInstance() {
        return INSTANCE;
    }

    protected TreeBuilder() {
    }

    public <SRC, TARGET> Tree<TARGET> buildTree(SRC root, Transformer<SRC, TARGET> transformer) {
        TreeNode<TARGET> treeRoot = build(root, transformer, 0);
        return new Tree<TARGET>(treeRoot);
    }

    private <SRC, TARGET> TreeNode<TARGET> build(SRC src,
                                                 Transformer<SRC, TARGET> transformer,
                                                 int depth) {
        // transform runs on a node before getChildren is asked for its children, so parents are
        // always converted before their descendants.
        TreeNode<TARGET> temp = new TreeNode<TARGET>(transformer.transform(src));
        temp.setDepth(depth);

        // Recursion depth equals the height of the source hierarchy; addChild also sets each built
        // child's parent to temp.
        for (SRC e : transformer.getChildren(src)) {
            TreeNode<TARGET> node = build(e, transformer, depth + 1);
            temp.addChild(node);
        }

        return temp;
    }

    public interface Transformer<SRC, TARGET> {

        TARGET transform(SRC src);

        Collection<SRC> getChildren(SRC src);

    }

}
