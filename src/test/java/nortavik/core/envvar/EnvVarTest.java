/*
 * Runs the environment variable service and EnvVarUtils over one stored hierarchy: a global mail
 * root with host and port children, plus a separate copy of the tree for party p1. It checks that
 * creation is refused for duplicates and for unknown parents, then covers updates and lookups by
 * key, by party and by many keys. Later steps build single trees and a forest, and delete a
 * variable. Each step relies on the state the earlier ones left.
 */
package nortavik.core.envvar;

import nortavik.core.envvar.impl.EnvVarVo;
import nortavik.core.exceptions.ApplicationException;
import nortavik.core.service.MapResult;
import nortavik.core.service.ServiceLocator;
import nortavik.core.tree.Tree;
import nortavik.core.tree.TreeNode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import static org.junit.Assert.*;

public class EnvVarTest {

    /**
     * Sorts the nodeCode=value strings so the assertions do not depend on the order of children in
     * the tree.
     */
    private static List<String> codes(TreeNode<EnvVarVo> node) {
        List<String> codes = new ArrayList<String>();
        for (TreeNode<EnvVarVo> child : node.getChildren()) {
            codes.add(child.getNodeValue().getNodeCode() + "=" + child.getNodeValue().getValue());
        }
        java.util.Collections.sort(codes);
        return codes;
    }

    @Test
    public void variablesAreCreatedUpdatedFoundAsTreesAndDeletedPerParty() {
        EnvVarService service = ServiceLocator.lookup(EnvVarService.class);
        service.createEnvVar("mail", "on");
        Map<String, String> children = new LinkedHashMap<String, String>();
        children.put("host", "x");
        children.put("port", "25");
        // Creates host and port under the root mail, giving them the node codes mail.host and
        // mail.port.
        service.createEnvVar(children, "mail");
        // The same root key is accepted again for party p1, so keys are unique per party, not
        // globally.
        service.createEnvVar("mail", "party", "p1");
        service.createEnvVar(java.util.Collections.singletonMap("host", "y"), "mail", "p1");
        try {
            service.createEnvVar("mail", "again");
            fail();
        } catch (ApplicationException expected) {
        }
        try {
            service.createEnvVar(children, "none");
            fail();
        } catch (ApplicationException expected) {
        }

        // Updates by the short key port; findByKey reads it back by the same short key.
        service.updateEnvVar("port", "2525");
        assertEquals("2525", EnvVarUtils.findByKey("port"));
        EnvVarUtils.updateByKeyAndPartyId("host", "z", "p1");
        assertEquals("z", EnvVarUtils.findByKeyAndPartyId("host", "p1"));
        // The global host is still x, so the party update above touched only the party's row.
        assertEquals("x", service.findByKey("host"));
        assertNull(service.findByKey("none"));
        // Full node codes are used here; an unknown key yields a null slot in its place, and the
        // order of the input is kept.
        assertArrayEquals(new String[]{"x", null, "on"}, EnvVarUtils.findMultipleByKey(new String[]{"mail.host", "none", "mail"}));
        assertArrayEquals(new String[]{"z"}, service.findMultipleByKeyAndPartyId(new String[]{"mail.host"}, "p1"));

        Tree<EnvVarVo> tree = EnvVarUtils.findTree("mail");
        EnvVarVo root = tree.getRoot().getNodeValue();
        assertEquals("on", root.getValue());
        assertNull(root.getParentId());
        assertEquals(Arrays.asList("mail.host=x", "mail.port=2525"), codes(tree.getRoot()));
        // get(0) works whichever child comes first, since both children share the root as parent.
        assertEquals(root.getId(), tree.getRoot().getChildren().get(0).getNodeValue().getParentId());
        // The party tree holds only the party's own child, host=z, and not the global port.
        assertEquals(Arrays.asList("mail.host=z"), codes(service.findTree("mail", "p1").getRoot()));

        // The same key may be asked for twice; each slot pairs the key with the party's tree,
        // whose root value is party.
        MapResult<String, Tree<EnvVarVo>>[] forest = EnvVarUtils.findMultipleTree(new String[]{"mail", "mail"}, "p1");
        assertEquals("mail", forest[1].getKey());
        assertEquals("party", forest[1].getValue().getRoot().getNodeValue().getValue());

        service.delete("port");
        assertNull(service.findByKey("port"));
        // After the delete, the global tree has only host left.
        assertEquals(Arrays.asList("mail.host=x"), codes(service.findTree("mail").getRoot()));
        // Deleting a key that does not exist returns quietly, while the update below of the
        // deleted key throws.
        service.delete("none");
        try {
            service.updateEnvVar("port", "1");
            fail();
        } catch (ApplicationException expected) {
        }
    }
}
