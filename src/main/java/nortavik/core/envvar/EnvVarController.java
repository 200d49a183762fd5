/*
 * Web action that loads the env var trees for the requested root keys, through a service looked up
 * by name. It flattens them into one nested map keyed by prop code: a node with children becomes a
 * map of its children, and a leaf becomes its value. Every tree is merged into the same result
 * map, so a prop code repeated across roots is overwritten by the later tree.
 */
package nortavik.core.envvar;

import com.opensymphony.xwork2.ActionSupport;

import nortavik.core.envvar.impl.EnvVarVo;
import nortavik.core.service.MapResult;
import nortavik.core.service.ServiceLocator;
import nortavik.core.tree.Tree;
import nortavik.core.tree.TreeNode;

import java.util.HashMap;
import java.util.Map;

public class EnvVarController extends ActionSupport {

    private String[] keys;

    private Map result;

    public Map<String, String> getResult() {
        return result;
    }

    public void setKeys(String[] keys) {
        this.keys = keys;
    }

    public String query() {
        MapResult<String, Tree<EnvVarVo>>[] forest = getService().findMultipleTree(keys);
        // The result is rebuilt on every `query` call, so nothing from an earlier request is kept.
        result = new HashMap();
        for (MapResult<String, Tree<EnvVarVo>> mapResult : forest) {
            Tree<EnvVarVo> tree = mapResult.getValue();
            intoMap(tree, result);
        }
        return SUCCESS;
    }


    void intoMap(Tree<EnvVarVo> tree, Map map) {
        TreeNode<EnvVarVo> root = tree.getRoot();
        buildMap(root, map);
    }

    /**
     * A node with children puts a fresh map under its own prop code in `current` and fills it. For
     * a child that has children, the recursive call already stores that child's map in `map`, and
     * the put here stores the same map again. For example, root a with children b=1 and c(d=2)
     * gives {a:{b:1,c:{d:2}}}. A leaf root puts its value straight into `current` and returns
     * `current`.
     */
    private Map buildMap(TreeNode<EnvVarVo> treeNode, Map current) {
        if (treeNode.hasChild()) {
            Map map = new HashMap();
            current.put(treeNode.getNodeValue().getPropCode(), map);
            for (TreeNode<EnvVarVo> node : treeNode.getChildren()) {
                EnvVarVo vo = node.getNodeValue();
                if (node.hasChild()) {
                    map.put(vo.getPropCode(), buildMap(node, map));
                } else {
                    map.put(vo.getPropCode(), vo.getValue());
                }
            }
            return map;
        } else {
            EnvVarVo nodeValue = treeNode.getNodeValue();
            current.put(nodeValue.getPropCode(), nodeValue.getValue());
            return current;
        }
    }

    private EnvVarService getService() {
        return ServiceLocator.lookup(EnvVarService.class, "component.envServiceFacade");
    }
}
