/*
 * Data access for env var rows of `core_EnvVar`; every query is restricted to one party id. Single
 * rows are found by prop code. Batch lookups and subtree loads match on node code, which for a var
 * created without a parent equals its prop code and for a child is the parent's node code plus a
 * dot and the key. Subtrees are loaded with a prefix LIKE match, and deletion goes through a prior
 * unique lookup.
 */
package nortavik.core.envvar.impl;

import nortavik.core.annotations.Nullable;
import nortavik.core.persistence.impl.BaseBoDao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class EnvVarDao extends BaseBoDao<EnvVarBo> {

    private static final String HQL_FIND_VALUE_EQ_PROPCODE_AND_PARTYID = "from core_EnvVar where propCode = :PROPCODE and partyId = :PARTYID";

    private static final String HQL_FIND_VALUE_LIKE_NODECODE_AND_PARTYID = "from core_EnvVar where nodeCode like :NODECODE and partyId = :PARTYID";

    private static final String HQL_FIND_MULTIPLE_BY_PROPCODE_AND_PARTYID = "from core_EnvVar where nodeCode in (:PROPCODES) and partyId = :PARTYID";

    @Nullable
    EnvVarBo findUnique(final String propCode, final String partyId) {
        // Parameters are passed in an anonymous `HashMap` subclass whose initializer fills it,
        // which is why the arguments are final.
        return (EnvVarBo) persistenceManager.findUniqueResult(HQL_FIND_VALUE_EQ_PROPCODE_AND_PARTYID, new HashMap() {
            {
                put("PROPCODE", propCode);
                put("PARTYID", partyId);
            }
        });
    }

    /**
     * The result is keyed by node code; codes with no matching row are simply absent from the map,
     * and an empty input gives an empty map.
     */
    Map<String, EnvVarBo> findMultiple(final String[] propCodes, final String partyId) {
        List<EnvVarBo> list = persistenceManager.find(HQL_FIND_MULTIPLE_BY_PROPCODE_AND_PARTYID, new HashMap() {
            {
                put("PROPCODES", propCodes);
                put("PARTYID", partyId);
            }
        });
        Map<String, EnvVarBo> result = new HashMap<String, EnvVarBo>();
        for (EnvVarBo envVarBo : list) {
            result.put(envVarBo.getNodeCode(), envVarBo);
        }
        return result;
    }

    List<EnvVarBo> loadSubTreeByNodeCode(final String nodeCode, final String partyId) {
        return persistenceManager.find(HQL_FIND_VALUE_LIKE_NODECODE_AND_PARTYID, new HashMap() {
            {
                // The appended % makes this a prefix match, so the root itself and every node code
                // beginning with it, such as db and db.url for db, are returned.
                put("NODECODE", nodeCode + "%");
                put("PARTYID", partyId);
            }
        });
    }

    /**
     * Runs one query per node code; a repeated code is queried again and its entry replaced.
     */
    Map<String, List<EnvVarBo>> loadMultipleSubTreeByNodeCode(String[] nodeCodes, String partyId) {
        Map<String, List<EnvVarBo>> result = new HashMap<String, List<EnvVarBo>>();
        for (String nodeCode : nodeCodes) {
            result.put(nodeCode, loadSubTreeByNodeCode(nodeCode, partyId));
        }
        return result;
    }

    /**
     * Does nothing when no row matches the prop code and party.
     */
    public void deleteByKeyAndPartyId(String propCode, String partyId) {
        EnvVarBo bo = findUnique(propCode, partyId);
        if (bo != null) {
            persistenceManager.delete(bo);
        }
    }

}
