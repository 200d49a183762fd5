/*
 * Public OidService that forwards each call unchanged to the manager injected under the name
 * component.oidManager. Which manager implementation serves the calls is therefore decided by
 * container wiring.
 */
package nortavik.core.oid.impl;

import nortavik.core.oid.OidService;

import javax.inject.Inject;
import javax.inject.Named;

public class OidServiceImpl implements OidService {

    @Inject
    @Named("component.oidManager")
    private OidManager oidManager;

    public String retrieveTableNameByOid(Long oid) {
        return oidManager.retrieveTableNameByOid(oid);
    }

    public long retrieveOid(String name) {
        return oidManager.retrieveOid(name);
    }

    public long[] retrieveOid(String name, int count) {
        return oidManager.retrieveOid(name, count);
    }

    public String retrieveTableNameByOidPrefix(String oidPrefix) {
        return oidManager.retrieveTableNameByOidPrefix(oidPrefix);
    }

}
