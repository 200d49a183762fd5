/*
 * Holds the oid settings: a map from target key to table prefix, the application prefix and an
 * optional reserve. After injection, init builds the reverse map from table prefix to target key,
 * which BasicOidManager uses to name the table of an id.
 */
package nortavik.core.oid.impl;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.PostConstruct;

public class OidConfiguration {

    private Map<String, Integer> targets;
    private Integer prefix;
    private Integer reserve;
    /**
     * Built by init, so targets must be set before it runs; if two targets share a prefix, the one
     * iterated later wins.
     */
    private Map<Integer, String> reverseMap;

    @PostConstruct
    void init() {
        reverseMap = new HashMap<Integer, String>(targets.size());
        for (String key : targets.keySet()) {
            reverseMap.put(targets.get(key), key);
        }
    }

    String getTableNameByOidPrefix(Integer oidPrefix) {
        return reverseMap.get(oidPrefix);
    }

    public Integer getPrefix() {
        return prefix;
    }

    public void setPrefix(Integer prefix) {
        this.prefix = prefix;
    }

    public Integer getReserve() {
        return reserve;
    }

    public void setReserve(Integer reserve) {
        this.reserve = reserve;
    }

    /**
     * Alias of getPrefix; both pairs of accessors read and write the same prefix field.
     */
    public Integer getApplicationPrefix() {
        return prefix;
    }

    public void setApplicationPrefix(Integer prefix) {
        this.prefix = prefix;
    }

    public Map<String, Integer> getTargets() {
        return targets;
    }

    public void setTargets(Map<String, Integer> targets) {
        this.targets = targets;
    }
}
