/*
 * Stores env vars through `EnvVarDao`. Each var is a row with a prop code, a value, a party id and
 * a dotted node code giving its place in a tree. Every overload without a party id delegates with
 * the global party id. Creation rejects an existing prop code for the party; update requires one.
 * Tree loading fetches the root, loads all rows whose node code starts with the root's, and lets
 * `TreeBuilder` pick each node's children by parent link from that list.
 */
package nortavik.core.envvar.impl;

import nortavik.core.envvar.EnvVarService;
import nortavik.core.envvar.EnvVarServiceFacade;
import nortavik.core.exceptions.ApplicationException;
import nortavik.core.internal.components.Assert;
import nortavik.core.service.MapResult;
import nortavik.core.service.impl.BaseServiceFacadeSupport;
import nortavik.core.tree.Tree;
import nortavik.core.tree.TreeBuilder;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class EnvVarServiceImpl extends BaseServiceFacadeSupport<EnvVarDao, EnvVarVo, EnvVarBo> implements EnvVarService {

    private static final String DOT = ".";

    public void createEnvVar(String key, String value) {
        createEnvVar(key, value, EnvVarServiceFacade.GLOBAL_VAR_PARTYID);
    }

    public void createEnvVar(Map<String, String> values, String parent) {
        createEnvVar(values, parent, EnvVarServiceFacade.GLOBAL_VAR_PARTYID);
    }

    public void createEnvVar(String key, String value, String partyId) {
        createImpl(key, value, partyId);
    }

    /**
     * Fails if the party already has a row with this prop code. Otherwise it saves a row whose
     * node code, node name, prop code and prop name all equal the key. It returns the saved object
     * so callers can adjust it further.
     */
    private EnvVarBo createImpl(String key, String value, String partyId) {
        EnvVarBo bo = dao.findUnique(key, partyId);
        if (bo != null) {
            throw new ApplicationException("env var with prop code:" + key + " and partyId:" + partyId + " already exists!");
        }
        bo = new EnvVarBo();
        bo.setNodeCode(key);
        bo.setNodeName(key);
        bo.setPropCode(key);
        bo.setPropName(key);
        bo.setValue(value);
        bo.setPartyId(partyId);
        dao.save(bo);
        return bo;
    }

    /**
     * The parent is found by prop code. Each entry is created through `createImpl`, so a key
     * already used anywhere in the party fails even under another parent. Its node code then
     * becomes the parent's node code plus a dot and the key: parent db with key url gives db.url.
     */
    public void createEnvVar(Map<String, String> values, String parent, String partyId) {
        EnvVarBo parentBo = dao.findUnique(parent, partyId);
        if (parentBo == null) {
            throw new ApplicationException("Parent Env Var with propCode : " + parent + " not found.");
        }
        Set<EnvVarBo> children = new HashSet<EnvVarBo>(values.size());
        for (String key : values.keySet()) {
            EnvVarBo bo = createImpl(key, values.get(key), partyId);
            String nodeCode = parentBo.getNodeCode() + DOT + key;
            bo.setNodeCode(nodeCode);
            bo.setNodeName(nodeCode);
            bo.setParent(parentBo);
            children.add(bo);
        }
        // The parent's children are set to exactly the set built in this call.
        parentBo.setChildren(children);
    }

    public void updateEnvVar(String key, String value) {
        updateEnvVar(key, value, EnvVarServiceFacade.GLOBAL_VAR_PARTYID);
    }

    public void updateEnvVar(String key, String value, String partyId) {
        EnvVarBo bo = dao.findUnique(key, partyId);
        if (bo == null) {
            throw new ApplicationException("Updates a non exists env var:" + key);
        }
        // Only the value changes; node code, names and parent stay as they were.
        bo.setValue(value);
    }

    public void delete(String key, String partyId) {
        dao.deleteByKeyAndPartyId(key, partyId);
    }

    public void delete(String key) {
        this.delete(key, EnvVarServiceFacade.GLOBAL_VAR_PARTYID);
    }

    public String findByKey(String key) {
        return findByKeyAndPartyId(key, EnvVarServiceFacade.GLOBAL_VAR_PARTYID);
    }

    public String findByKeyAndPartyId(String key, String partyId) {
        EnvVarBo bo = dao.findUnique(key, partyId);
        if (bo == null) {
            return null;
        }
        return bo.getValue();
    }

    public String[] findMultipleByKey(String[] keys) {
        return findMultipleByKeyAndPartyId(keys, EnvVarServiceFacade.GLOBAL_VAR_PARTYID);
    }

    /**
     * The result is parallel to `keys`, with null where no row exists: keys {a,b} with only a
     * stored give {value of a, null}. Matching is by node code, so a child var is found as db.url,
     * not url. A null array fails at `keys.length`.
     */
    public String[] findMultipleByKeyAndPartyId(final String[] keys, String partyId) {
        String[] result = new String[keys.length];
        Map<String, EnvVarBo> boMap = dao.findMultiple(keys, partyId);
        EnvVarBo bo;
        for (int i = 0; i < result.length; i++) {
            bo = boMap.get(keys[i]);
            if (bo != null) {
                result[i] = bo.getValue();
            } else {
                result[i] = null;
            }
        }
        return result;
    }

    public MapResult<String, Tree<EnvVarVo>>[] findMultipleTree(String[] rootKeys) {
        return findMultipleTree(rootKeys, EnvVarServiceFacade.GLOBAL_VAR_PARTYID);
    }

    public MapResult<String, Tree<EnvVarVo>>[] findMultipleTree(String[] rootKeys, String partyId) {
        // Trees are built one root at a time in input order; a missing root stops the whole batch
        // with no partial result.
        MapResult<String, Tree<EnvVarVo>>[] result = new MapResult[rootKeys.length];
        for (int i = 0; i < rootKeys.length; i++) {
            String key = rootKeys[i];
            result[i] = new MapResult<String, Tree<EnvVarVo>>(key, loadTree(key, partyId));
        }
        return result;
    }

    public Tree<EnvVarVo> findTree(String rootKey) {
        return loadTree(rootKey);
    }

    public Tree<EnvVarVo> findTree(String rootKey, String partyId) {
        return loadTree(rootKey, partyId);
    }

    Tree<EnvVarVo>[] loadMultipleTrees(String[] rootNodeCodes) {
        return loadMultipleTrees(rootNodeCodes, EnvVarServiceFacade.GLOBAL_VAR_PARTYID);
    }

    Tree<EnvVarVo>[] loadMultipleTrees(String[] rootNodeCodes, String partyId) {
        List<Tree<EnvVarVo>> result = new ArrayList<Tree<EnvVarVo>>(rootNodeCodes.length);
        for (String rootNodeCode : rootNodeCodes) {
            result.add(loadTree(rootNodeCode, partyId));
        }
        // `Array.newInstance` is used because a generic `Tree<EnvVarVo>[]` cannot be created with
        // `new`.
        return result.toArray((Tree<EnvVarVo>[]) Array.newInstance(Tree.class, result.size()));
    }

    Tree<EnvVarVo> loadTree(String rootKey, String partyId) {
        EnvVarBo root = dao.findUnique(rootKey, partyId);
        // Rejects a missing root before its node code is read below.
        Assert.notNull(root, "item with key:" + rootKey + " not found.");
        // The subtree is loaded once, including the root itself, and captured by the transformer
        // below, so no further queries run while building.
        final List<EnvVarBo> descendants = dao.loadSubTreeByNodeCode(root.getNodeCode(), partyId);
        return TreeBuilder.getInstance().buildTree(root, new TreeBuilder.Transformer<EnvVarBo, EnvVarVo>() {

            public EnvVarVo transform(EnvVarBo envVarBo) {
                EnvVarVo vo = createVoFromBo(envVarBo);
                // A node without a parent row gets a null parent id; otherwise it gets its
                // parent's id.
                if (envVarBo.getParent() == null) {
                    vo.setParentId(null);
                } else {
                    vo.setParentId(envVarBo.getParent().getId());
                }
                return vo;
            }

            // Scans the whole descendant list for every node, so the work grows with the number of
            // nodes times the number of descendants.
            public Collection<EnvVarBo> getChildren(EnvVarBo envVarBo) {
                List<EnvVarBo> result = new LinkedList<EnvVarBo>();
                for (EnvVarBo descendant : descendants) {
                    // Children are chosen by their parent reference using `EnvVarBo.equals`, not
                    // by node code prefix.
                    if (envVarBo.equals(descendant.getParent())) {
                        result.add(descendant);
                    }
                }
                return result;
            }
        });
    }

    Tree<EnvVarVo> loadTree(String rootKey) {
        return loadTree(rootKey, EnvVarServiceFacade.GLOBAL_VAR_PARTYID);
    }
}
