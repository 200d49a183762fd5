/*
 * Read side of env var access: values are looked up by key, either globally or per party, singly
 * or in batches, and trees of vars are loaded from given root keys.
 */
package nortavik.core.envvar;

import nortavik.core.annotations.Nullable;
import nortavik.core.envvar.impl.EnvVarVo;
import nortavik.core.service.BaseServiceFacade;
import nortavik.core.service.MapResult;
import nortavik.core.tree.Tree;

public interface EnvVarServiceFacade extends BaseServiceFacade<EnvVarVo> {

    /**
     * Party id the implementation substitutes whenever a method is called without one.
     */
    public static final String GLOBAL_VAR_PARTYID = "-1";

    @Nullable
    String findByKey(String key);

    @Nullable
    String findByKeyAndPartyId(String key, String partyId);

    /**
     *
     * @param keys
     * @return never null
     */
    String[] findMultipleByKey(String[] keys);

    /**
     *
     * @param keys
     * @return never null
     */
    String[] findMultipleByKeyAndPartyId(String[] keys, String partyId);

    /**
     * Each result pairs a root key with its tree, in the order of `rootKeys`; in the
     * implementation a missing root fails an assertion instead of producing an empty entry.
     */
    MapResult<String, Tree<EnvVarVo>>[] findMultipleTree(String[] rootKeys);

    MapResult<String, Tree<EnvVarVo>>[] findMultipleTree(String[] rootKeys, String partyId);

    Tree<EnvVarVo> findTree(String rootKey);

    Tree<EnvVarVo> findTree(String rootKey, String partyId);
}
