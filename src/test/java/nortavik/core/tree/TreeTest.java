/*
 * Builds a small string tree with TreeBuilder, whose transformer upper-cases each value and takes
 * children from a map. It then checks parent links, depth, leaves, and how the code each
 * TreeCallback returns steers a pre-order traversal.
 */
package nortavik.core.tree;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import static org.junit.Assert.*;

public class TreeTest {

    /**
     * a -> (b -> (d), c)
     */
    private static Tree<String> buildTree() {
        final Map<String, List<String>> children = new HashMap<String, List<String>>();
        children.put("a", Arrays.asList("b", "c"));
        children.put("b", Arrays.asList("d"));
        return TreeBuilder.getInstance().buildTree("a", new TreeBuilder.Transformer<String, String>() {
            public String transform(String s) {
                return s.toUpperCase();
            }

            public Collection<String> getChildren(String s) {
                // A value with no map entry is a leaf and gets an empty list, not null.
                return children.containsKey(s) ? children.get(s) : Collections.<String>emptyList();
            }
        });
    }

    /**
     * Visits the tree from its root, records each value, and returns the given answer at the named
     * node and CONTINUE everywhere else.
     */
    private static List<String> walk(Tree<String> tree, final String node, final int answer) {
        final List<String> visited = new ArrayList<String>();
        tree.getRoot().traverseNode(new TreeCallback<String>() {
            public int handleNode(TreeNode<String> treeNode) {
                visited.add(treeNode.getNodeValue());
                // The name is matched against the transformed value, so callers pass upper-case
                // names such as "B".
                return treeNode.getNodeValue().equals(node) ? answer : CONTINUE;
            }
        });
        return visited;
    }

    @Test
    public void buildsNestedNodesAndTraversesInPreOrder() {
        Tree<String> tree = buildTree();
        TreeNode<String> root = tree.getRoot();
        assertEquals("A", root.getNodeValue());
        TreeNode<String> b = root.getChildren().get(0);
        assertSame(root, b.getParent());
        // D sits two levels below the root, A to B to D, giving depth 2.
        assertEquals(2, b.getChildren().get(0).getDepth());
        assertFalse(root.getChildren().get(1).hasChild());

        assertEquals(Arrays.asList("A", "B", "D", "C"), walk(tree, "none", TreeCallback.CONTINUE));
        // CONTINUE_SIBLING at B skips B's child D but goes on to B's sibling C.
        assertEquals(Arrays.asList("A", "B", "C"), walk(tree, "B", TreeCallback.CONTINUE_SIBLING));
        // STOP at D ends the whole walk, so C is never visited.
        assertEquals(Arrays.asList("A", "B", "D"), walk(tree, "D", TreeCallback.STOP));
    }
}
