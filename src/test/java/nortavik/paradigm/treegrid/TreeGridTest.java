/*
 * Runs the tree service end to end against the database. A root row is inserted by SQL, four nodes
 * are saved under it through the service, and then the test checks the root lookup, the child
 * lookups, the grid queries and a subtree delete, in that order. Each step relies on the nodes
 * saved before it, so the counts asserted (two children of the root, one child of a, two nodes
 * left) hold only in this sequence.
 */
package nortavik.paradigm.treegrid;

import nortavik.core.container.Container;
import nortavik.core.exceptions.BusinessException;
import nortavik.core.service.ServiceLocator;

import java.util.Map;

import org.junit.Test;
import testapp.Nodes;
import testapp.vo.NodeVo;

import static org.junit.Assert.*;

public class TreeGridTest {

    @Test
    public void rootChildrenSavesAndSubtreeDeletes() {
        Nodes.NodeService nodes = ServiceLocator.lookup(Nodes.NodeService.class);
        // the one root has no parent, so the application stores it without the service
        Container.getInstance().getBean(org.springframework.jdbc.core.simple.SimpleJdbcTemplate.class)
                .update("insert into TEST_NODE (ID, NODE_NAME) values (100, 'root')");

        try {
            // A node with a null parent id is refused with a BusinessException carrying a fixed
            // message.
            nodes.doSave(new NodeVo("orphan", null));
            fail();
        } catch (BusinessException expected) {
            assertEquals("A node must have a parent.", expected.getMessage());
        }
        // Builds root with children a and b, and the chain a, a1, a11. Ids come back from doSave,
        // so later lookups use the generated keys, not fixed numbers.
        Long a = nodes.doSave(new NodeVo("a", 100L)).getId();
        Long b = nodes.doSave(new NodeVo("b", 100L)).getId();
        Long a1 = nodes.doSave(new NodeVo("a1", a)).getId();
        nodes.doSave(new NodeVo("a11", a1));

        NodeVo root = nodes.findRoot();
        assertEquals("root", root.getName());
        // The root's reference is its id as text. Its children field is Boolean.TRUE rather than a
        // list, which marks that children exist without loading them.
        assertEquals("100", root.get$ref());
        assertEquals(Boolean.TRUE, root.getChildren());

        // A null parent id asks for the root's children, wrapped in a node whose children field is
        // an array, here a then b.
        NodeVo top = nodes.findChildren(null);
        Object[] children = (Object[]) top.getChildren();
        assertEquals(2, children.length);
        NodeVo first = (NodeVo) children[0];
        NodeVo leaf = (NodeVo) children[1];
        assertEquals("a", first.getName());
        assertEquals(Long.valueOf(100), first.getParentId());
        assertEquals(String.valueOf(a), first.get$ref());
        assertEquals(Boolean.TRUE, first.getChildren());
        // b has no children, so its children field stays null, and its label is its id as text.
        assertEquals(String.valueOf(b), leaf.getLabel());
        assertNull(leaf.getChildren());
        assertEquals(1, ((Object[]) nodes.findChildren(a).getChildren()).length);

        // An empty Query and a null query both yield two rows out of the five stored nodes.
        Map<String, Object>[] rows = nodes.query(new nortavik.core.query.Query()).simpleGetItems();
        assertEquals(2, rows.length);
        // the first load of a tree sends no query
        assertEquals(2, nodes.query(null).simpleGetItems().length);

        // Deleting a also removes a1 and a11. Of the five nodes only root and b remain, so the
        // root has one child and findAll returns two.
        assertTrue(nodes.doDelete(a));
        assertEquals(1, ((Object[]) nodes.findChildren(100L).getChildren()).length);
        assertEquals(2, nodes.findAll().length);
    }
}
