/*
 * Static shortcuts that forward each call to an `EnvVarService` obtained from `ServiceLocator`.
 * The service is looked up again on every call rather than kept in a field. Overloads without a
 * party id reach the service methods that, in the implementation shown, use the global party id.
 */
package nortavik.core.envvar;

import nortavik.core.envvar.impl.EnvVarVo;
import nortavik.core.service.MapResult;
import nortavik.core.service.ServiceLocator;
import nortavik.core.tree.Tree;

public class EnvVarUtils {

    public static String findByKey(String key) {
        return getService().findByKey(key);
    }

    /**
     * Makes the same call as `findMultipleByKey(String[])`, so results are parallel to `keys`.
     */
    public static String[] findByKey(String[] keys) {
        return getService().findMultipleByKey(keys);
    }

    /**
     * The lookup uses the type alone, unlike the controller, which asks for a named component.
     */
    private static EnvVarService getService() {
        return ServiceLocator.lookup(EnvVarService.class);
    }

    public static String findByKeyAndPartyId(String key, String partyId) {
        return getService().findByKeyAndPartyId(key, partyId);
    }

    public static String[] findByKeyAndPartyId(String[] keys, String partyId) {
        return getService().findMultipleByKeyAndPartyId(keys, partyId);
    }

    /**
     * In the implementation shown, this throws `ApplicationException` when no var with this key
     * exists for the global party.
     */
    public static void updateByKey(String key, String value) {
        getService().updateEnvVar(key, value);
    }

    public static void updateByKeyAndPartyId(String key, String value, String partyId) {
        getService().updateEnvVar(key, value, partyId);
    }

    public static String[] findMultipleByKey(String[] keys) {
        return getService().findMultipleByKey(keys);
    }

    public static String[] findMultipleByKeyAndPartyId(String[] keys, String partyId) {
        return getService().findMultipleByKeyAndPartyId(keys, partyId);
    }

    /**
     * Returns one key-tree pair per root key; a missing root aborts the whole call.
     */
    public static MapResult<String, Tree<EnvVarVo>>[] findMultipleTree(String[] rootKeys) {
        return getService().findMultipleTree(rootKeys);
    }

    public static MapResult<String, Tree<EnvVarVo>>[] findMultipleTree(String[] rootKeys, String partyId) {
        return getService().findMultipleTree(rootKeys, partyId);
    }

    public static Tree<EnvVarVo> findTree(String rootKey) {
        return getService().findTree(rootKey);
    }

    public static Tree<EnvVarVo> findTree(String rootKey, String partyId) {
        return getService().findTree(rootKey, partyId);
    }


}
